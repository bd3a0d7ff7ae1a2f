package moyou.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static moyou.server.StandInServer.notSignedIn;

/**
 * Signing up: WeChat sign-in by token, the phone's text-message code, binding the phone, the tag choices
 * and saving the profile. A user signed in for the first time has no phone and step 2 until the profile
 * has a nickname.
 */
public class LoginApi {

    /** The profile fields that profile/save takes. */
    static final String[] FIELDS = {"nickname", "job", "tag", "weixin", "signature"};

    private final StandInServer server;
    private final Random random = new Random();

    /** WeChat token to uid. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** The code last texted to each phone number: what the user reads on the phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The tags a user can choose from. */
    public final List<String> tags = new ArrayList<>(Arrays.asList("阳光开朗", "幽默风趣", "文艺青年", "运动达人",
            "美食家", "旅行控", "音乐迷", "宅"));

    public LoginApi(StandInServer server) {
        this.server = server;
        server.route("/reg/weixin", this::signIn);
        server.route("/reg/code", this::sendCode);
        server.route("/reg/bindphone", this::bindPhone);
        server.route("/profile/tag", r -> StandInServer.ok(String.join("、", tags)));
        server.route("/profile/save", this::save);
    }

    private Object signIn(StandInServer.Request r) {
        String token = r.param("token");
        if (token == null || token.isEmpty()) {
            return StandInServer.fail(400, "微信授权失败");
        }
        String uid = accounts.computeIfAbsent(token, t -> {
            JsonObject u = server.addUser("", "");
            u.addProperty("step", 2);
            return u.get("uid").getAsString();
        });
        r.signIn(uid);
        return withUser(StandInServer.ok("登录成功"), server.users.get(uid));
    }

    private Object sendCode(StandInServer.Request r) {
        String phone = r.param("phone");
        if (phone == null || !phone.matches("\\d{11}|\\+\\d{3,}")) {
            return StandInServer.fail(400, "手机号不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        return StandInServer.ok("验证码已发送");
    }

    private Object bindPhone(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        String phone = r.param("phone");
        String code = r.param("code");
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return StandInServer.fail(400, "验证码错误");
        }
        for (JsonObject other : server.users.values()) {
            if (other != user && phone.equals(other.get("phone").getAsString())) {
                return StandInServer.fail(400, "该手机号已绑定其他帐号");
            }
        }
        codes.remove(phone);
        user.addProperty("phone", phone);
        return withUser(StandInServer.ok("绑定成功"), user);
    }

    private Object save(StandInServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return notSignedIn();
        }
        boolean saved = false;
        for (String field : FIELDS) {
            String value = r.param(field);
            if (value != null) {
                user.addProperty(field, value);
                saved = true;
            }
        }
        if (!saved) {
            return StandInServer.fail(400, "没有要保存的资料");
        }
        if (user.get("step").getAsInt() == 2 && !user.get("nickname").getAsString().trim().isEmpty()) {
            user.addProperty("step", 1);
        }
        JsonObject o = user.deepCopy();
        o.addProperty("stat", 200);
        o.addProperty("msg", "保存成功");
        return o;
    }

    /** An answer read as entity.UserInfo: the user under "userinfo". */
    private static JsonObject withUser(JsonObject answer, JsonObject user) {
        answer.add("userinfo", user.deepCopy());
        return answer;
    }
}
