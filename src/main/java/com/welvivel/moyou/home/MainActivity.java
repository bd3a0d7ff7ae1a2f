/*
 * Acts as the launch screen: it decides between the first-run guide and a server sync, then routes
 * the user onward. Each resume calls init unless a sync is already underway, and init posts
 * GO_HOME or GO_GUIDE to mHandler after 150 ms. requestStep builds the sync URL from the stored
 * root-URL JSON, or from the built-in defaults when that is absent or unparsable. A successful
 * reply updates the bad-word list, gift data, patch, user and IM details, then leads to phone
 * binding, registration or a timed splash. If the first request fails, requestNewDomain stores a
 * replacement root-URL JSON and retries once. doFinalJump opens the home screen with the update,
 * patch and start-page entities as extras.
 */
package com.welvivel.moyou.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.lib.net.callback.StringCallback;
import com.jack.utils.JsonParser;
import com.jack.utils.MobileConfig;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseActivity;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.UidListEntity;
import com.welvivel.moyou.avsdk.badwordfilter.BadWordDownloadHelper;
import com.welvivel.moyou.avsdk.gift.entity.GiftAllEntity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.entity.StartPageEntity;
import com.welvivel.moyou.entity.UpdateApkEntity;
import com.welvivel.moyou.entity.UserInfo;
import com.welvivel.moyou.login.BindPhoneActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.welcome.GuideVideoActivity;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {

    /**
     * Message codes that init posts to mHandler with a 150 ms delay.
     */
    private static final int GO_HOME = 100;
    private static final int GO_GUIDE = 200;

    /**
     * Read from the "first_pref" preferences with a default of true, so a fresh install is sent to
     * the guide screen.
     */
    boolean isFirst = false;
    public static boolean SWITCH_USER = false;
    /**
     * Set on a successful sync from the per-uid preference "IS_OPEN_ONETONE"+uid; the server's
     * onetone == 1 is used only when no local value exists.
     */
    public static boolean OPEN_ONETOONE = false; // 是否开启一对一视频权限
    /**
     * Keeps "100" until a successful sync copies the server's mass_diamond into it.
     */
    public static String mass_diamond = "100";
    private MobileConfig config;

    /**
     * Preference key for the root-URL JSON. requestNewDomain writes its raw response here, and a
     * second sync failure writes the default JSON back.
     */
    public static String URL_DOMAIN_key = "URL_DOMAIN_key";
    /**
     * Static initializers run in textual order, so this "" is assigned first and then overwritten
     * by the getDefaultRootUrlEntity call on the next line.
     */
    public static String default_URL_DOMAIN_url = "";
    /**
     * Replaced at the start of every requestStep, so the defaults apply only until the first sync
     * attempt.
     */
    public static RootUrlEntity rootUrlEntity = MainActivity.getDefaultRootUrlEntity();

    public static String UPDATE_APK_KEY = "UPDATE_APK_KEY";//升级APK实体的Extra key
    public static String UPDATE_PATCH_KEY = "UPDATE_PATCH_KEY";//补丁实体的Extra key
    public static String start_from_mainactivity_key = "start_from_mainactivity_key";//启动页
    public static String INTENT_INVITE_CODE_KEY = "INTENT_INVITE_CODE_KEY";

    /**
     * getAttenList replaces the whole list on each stat-200 reply.
     */
    public static ArrayList<String> atten_uids = new ArrayList<>();//关注UID列表,list
    public static String START_PAGE_KEY = "START_PAGE_KEY";

    /**
     * Schedules the automatic splash exit. The skip button, a tap on the start image and onDestroy
     * all cancel it.
     */
    private Timer timer;
    /**
     * Set only in requestNewDomain and never reset here, so each instance fetches a replacement
     * domain at most once.
     */
    private boolean alreadyRequest;
    private boolean syncing; // from init until a failure ends the attempt; a resume then tries again

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity, the
     * main thread, which lets goHome and goGuide touch the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goGuide();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SWITCH_USER = true;
        setContentView(R.layout.activity_main);
        // When launched from a push-notification tap while other activities already exist in the
        // task, this instance finishes. The existing stack then shows instead of a second splash.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) { // 判断是否来自信鸽的打开方式
            if (!isTaskRoot()) { // 如果当前应用程序中的同一任务内没有之前的activity就要生成新的activity并且把这个intent传进去，不然被挤到后面了。
                // An activity that finishes inside onCreate goes straight to onDestroy, so
                // onResume and init never run for it.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the pending message or request from being restarted when the screen is paused and
        // resumed. After a failure has cleared syncing, the next resume starts a fresh attempt.
        if (!syncing) {
            init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until jumpHome runs. Cancelling it keeps a queued doFinalJump from
        // launching the home screen after this activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init() {
        // Set before the message is posted, so a quick pause and resume inside the 150 ms delay
        // cannot queue a second sync.
        syncing = true;
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        isFirst = preferences.getBoolean("isFirst", true);

        if (!isFirst) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, 150);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, 150);
        }
    }

    private void goHome() {
        requestStep();
    }

    /**
     * 第一次安装跳到引导页面
     */
    private void goGuide() {
        Intent intent = new Intent(MainActivity.this, GuideVideoActivity.class);
        startActivity(intent);
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so Back from the guide does not return
        // here.
        finish();
    }

    /**
     * Builds the fallback URL set. As a side effect it stores that set's JSON in
     * default_URL_DOMAIN_url, which requestStep uses as both the preference default and the parse
     * fallback.
     */
    public static RootUrlEntity getDefaultRootUrlEntity() {
        RootUrlEntity rootUrlEntity = new RootUrlEntity();
        rootUrlEntity.phone = "http://phone.liveapp.example";
        rootUrlEntity.img = "http://img.liveapp.example";
        rootUrlEntity.upimg = "http://upimg.liveapp.example/upload.php";
        rootUrlEntity.web = "http://web.liveapp.example";
        rootUrlEntity.domain = "liveapp.example";

        MainActivity.default_URL_DOMAIN_url = JsonParser.serializeToJson(rootUrlEntity);
        return rootUrlEntity;
    }

    /**
     * 检查版本号，进行url的切换
     */
    private void requestStep() {
        RequestInformation info = null;
        // The device configuration is read again on each call, including the retry after a domain
        // switch.
        config = MobileConfig.getMobileConfig(this);
        try {
            // The stored value may be the raw string requestNewDomain saved, so it is not
            // guaranteed to parse.
            String url_json = SharedPreferenceTool.getInstance().getString(URL_DOMAIN_key, default_URL_DOMAIN_url);
            rootUrlEntity = JsonParser.deserializeByJson(url_json, RootUrlEntity.class);
            // A null parse result, from a missing or malformed entry, falls back to the built-in
            // defaults, so rootUrlEntity.phone has a value.
            if (rootUrlEntity == null) {
                rootUrlEntity = JsonParser.deserializeByJson(default_URL_DOMAIN_url, RootUrlEntity.class);
            }
            Trace.d("****" + url_json);

            String url = rootUrlEntity.phone + "/index/sync?system_name=" + this.config.getOS()
                    + "&system_version=" + config.getMobileOsVersion() + "&platform="
                    + URLEncoder.encode(config.getMobileModel(), "utf-8") + "&carrier="
                    + URLEncoder.encode(config.getSimOperatorName(), "utf-8") + "&udid="
                    + config.getIemi() + "&app_version=" + config.getPkgVerCode() + "&app_channel="
                    + MobileConfig.getAppMetaData(MainActivity.this, "UMENG_CHANNEL")
                    + "&app=AULive";

            info = new RequestInformation(url,
                    "GET");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.setCallback(new JsonCallback<UserInfo>() {
            @Override
            public void onCallback(UserInfo info) {
                // A null reply ends this attempt. Clearing syncing lets the next resume retry.
                if (info == null) {
                    syncing = false;
                    Utils.showMessage(Utils.trans(R.string.get_info_fail));
                    return;
                }
                if (info.getStat() == 200) {
                    // Runs before the gift and followed-list requests below, which build their
                    // URLs from UrlHelper fields.
                    UrlHelper.upDateUrlToNew();
                    Trace.d("****网络请求" + UrlHelper.SERVER_URL);

                    //敏感词库
                    int localFilterVersion = SharedPreferenceTool.getInstance().getInt("BADWORD_VERSION", -1);
                    int serverFilterVersion = info.filter_version;
                    if (localFilterVersion < serverFilterVersion) {
                        Trace.d("****从服务器下载新版本敏感词库");
                        BadWordDownloadHelper.downFile2(info.filterurl, MainActivity.this, serverFilterVersion);//更新敏感词库
                    }
                    AULiveApplication.imtokengrade = info.imtokengrade;
                    AULiveApplication.imtokensendprice = info.imtokensendprice;

                    /**
                     * 保存礼物版本号
                     */
                    AULiveApplication.gift_version = info.gift_version;
                    // Must come after gift_version is assigned above, because checkGiftData
                    // compares that field with the stored version.
                    MainActivity.this.checkGiftData();

                    UpdateApkEntity upPatch = info.fixpatch;
                    if (upPatch != null) {
                        try {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int versionCode = packageInfo.versionCode;
                            // The patch is fetched only when its version code equals the installed
                            // one. For example, server 42 and installed 42 downloads; installed 43
                            // skips it.
                            if (upPatch.versonCode == versionCode) {
                                PatchDownloadHelper.downloadPatchFile(upPatch.updateUrl, MainActivity.this);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (info.getUserinfo() != null) {
                        OPEN_ONETOONE = SharedPreferenceTool.getInstance().getBoolean("IS_OPEN_ONETONE" + info.getUserinfo().getUid(), info.getUserinfo().getOnetone() == 1);
                        mass_diamond = info.getUserinfo().mass_diamond;
                        LoginUserEntity loginUserentity = info.getUserinfo();

                        // The reply's token is attached to the user entity before it is handed to
                        // the application.
                        loginUserentity.setDevice_token(info.getToken());
                        if (info.getUplive_url() != null) {
                            loginUserentity.setUpLiveUrl(info.getUplive_url());
                        }

                        // A user entry with an empty uid is handled like the no-user case: it is
                        // stored, and the activity ends unless Utils.isLogin reports a login.
                        if (loginUserentity == null || loginUserentity.getUid() == null || loginUserentity.getUid().equals("")) {

                            //没有uid的情况下
                            AULiveApplication.setUserInfo(loginUserentity);
                            if (!Utils.isLogin(MainActivity.this)) {
                                finish();
                                return;
                            }
                        } else {
                            //已有uid，以前已经登陆过了
                            AULiveApplication.setUserInfo(loginUserentity);
                            Trace.d("MainActivity准备连接融信connect");
                            /**
                             * 防止用户手机号的缓存问题
                             */
                            if (TextUtils.isEmpty(info.getUserinfo().phone) || info.getUserinfo().phone.length() < 5) {
                                startActivity(new Intent(MainActivity.this,
                                        BindPhoneActivity.class).putExtra(start_from_mainactivity_key, true));
                                MainActivity.this.finish();
                                return;
                            } else if (info.getUserinfo().step == 2) {
								/*进入填写用户基本资料的页面*/
                                startActivity(new Intent(MainActivity.this,
                                        RegisterActivity.class).putExtra(start_from_mainactivity_key, true));
                                finish();
                                return;
                            }
                        }
                    } else {
                        //没有cookie和uid的情况下
                        LoginUserEntity loginUserentity = new LoginUserEntity();
                        loginUserentity.setDevice_token("");
                        AULiveApplication.setUserInfo(loginUserentity);
                        // Ends without opening another screen.
                        if (!Utils.isLogin(MainActivity.this)) {
                            finish();
                            return;
                        }
                    }

                    // Reached only after the routing above has let a logged-in user through.
                    AULiveApplication.setMyselfUserInfo(info.getUserinfo().getUid(), info.getUserinfo().getNickname(), info.getUserinfo().getFace(), info.getUserSig());
                    // Any exception from the IM calls is swallowed, so an IM problem never blocks
                    // the jump to home.
                    try {
                        if (RongIM.getInstance() != null) {
                            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(info.getUserinfo().getUid(), info.getUserinfo().getNickname(), Uri.parse(info.getUserinfo().getFace())));
                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                        }
                    } catch (Exception e) {
                    }

                    /**
                     * 判断是否有新版本
                     */
                    UpdateApkEntity upnew = info.upnew;
                    // Hands the update, patch and start-page entities to the splash step, which
                    // passes them on to the home screen.
                    MainActivity.this.jumpHome(AULiveApplication.step + "", upnew, upPatch, info.startpage);

                } else {
                    // A non-200 status ends the attempt. It clears syncing and the cookies, blanks
                    // one stored string and shows the server's message.
                    syncing = false;
                    AULiveApplication.removeAllCookie();
                    SharedPreferenceTool.getInstance().saveString("phone.app100646015.twsapp.com", "");
                    Utils.showMessage(info.getMsg());
                }
            }

            @Override
            public void onFailure(AppException e) {
                Trace.d("****访问失败");
                // On the first failure, syncing stays true while the replacement domain is
                // fetched, so a resume cannot start a parallel sync.
                if (!alreadyRequest) {
                    requestNewDomain();
                } else {
                    syncing = false;
                    Utils.showMessage(Utils.trans(R.string.get_info_fail));
                    // On the second failure, the stored root URLs are reset to the defaults, so
                    // the next attempt starts from the built-in URLs.
                    SharedPreferenceTool.getInstance().saveString(URL_DOMAIN_key, MainActivity.default_URL_DOMAIN_url);
                }
            }
        }.setReturnType(UserInfo.class));
        info.execute();
    }

    /* 域名切换请求 */
    private void requestNewDomain() {
        // Set before the request, so a failure of the retried sync reaches the give-up branch
        // instead of fetching a domain again.
        alreadyRequest = true;
        RequestInformation info = new RequestInformation("https://203.0.113.10/?pf=wanke&sys=android", "GET");
        info.setCallback(new StringCallback() {
            @Override
            public void onCallback(String s) {
                // The raw response is stored as the root-URL JSON. If it does not parse,
                // requestStep falls back to the defaults.
                SharedPreferenceTool.getInstance().saveString(MainActivity.URL_DOMAIN_key, s);
                // Retries the whole sync with the new URLs.
                MainActivity.this.requestStep();
            }

            @Override
            public void onFailure(AppException e) {
                // A failed domain fetch ends the attempt, so the next resume starts over.
                syncing = false;
                Utils.showMessage(Utils.trans(R.string.get_info_fail));
            }
        });
        info.execute();
    }

    private void jumpHome(final String step, final UpdateApkEntity updateApkEntity, final UpdateApkEntity updatePatchEntity
            , final StartPageEntity start_pageEntity) {

        // Runs without waiting: atten_uids fills in asynchronously while the splash continues.
        MainActivity.getAttenList(AULiveApplication.getUserInfo().getUid());//获取关注uid列表,list


        // The splash waits 300 ms normally and 4000 ms when the server sent a start page.
        int loading_time = 300;
        if (start_pageEntity != null) {//有开机动画时，loading的时间更长
            loading_time = 4000;
            //加载图片的相关 setting
            DisplayImageOptions startPageImg_options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
            ImageView iv_start_page = (ImageView) findViewById(R.id.iv_start_page);
            ImageLoader.getInstance().displayImage(start_pageEntity.pic, iv_start_page, startPageImg_options);

            // Tapping the image cancels the timer and passes the start-page entity on to the home
            // screen; the skip button below passes null.
            iv_start_page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    doFinalJump(updateApkEntity, updatePatchEntity, start_pageEntity);
                }
            });


            Button m_ignore_adv_bt = (Button) findViewById(R.id.m_ignore_adv_bt);
            m_ignore_adv_bt.setVisibility(View.VISIBLE);
            m_ignore_adv_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    doFinalJump(updateApkEntity, updatePatchEntity, null);
                }
            });

        }

        // Created in both cases. The task runs on the timer's own thread, so it posts the jump
        // back to the UI thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doFinalJump(updateApkEntity, updatePatchEntity, null);
                    }
                });
            }
        };
        // A one-shot schedule: the jump fires once after loading_time milliseconds.
        timer.schedule(task, loading_time);
    }

    private void doFinalJump(UpdateApkEntity updateApkEntity, final UpdateApkEntity updatePatchEntity, StartPageEntity start_pageEntity) {
        // A tap or skip can race with the timer task. The first caller finishes the activity, so
        // later callers return here and the home screen opens only once.
        if (isFinishing()) { // a skip and the timer both ended the splash, or the user left it
            return;
        }
        // The entities travel as extras; null values are passed through as well.
        Intent intent = new Intent(MainActivity.this, AULiveHomeActivity.class);
        intent.putExtra(UPDATE_APK_KEY, updateApkEntity);//升级apk
        intent.putExtra(UPDATE_PATCH_KEY, updatePatchEntity);//补丁
        intent.putExtra(START_PAGE_KEY, start_pageEntity);//启动页

        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    /**
     * 保存关注的主播uid列表
     *
     * @param uid
     */
    public static void getAttenList(String uid) {
        // A null or empty uid sends no request and leaves atten_uids unchanged.
        if (uid == null || uid.equals("")) {
            return;
        }
        RequestInformation request = new RequestInformation(UrlHelper.ROOM_ATTEN_UID_LIST + "?liveuid=" + uid, "GET");
        request.setCallback(new JsonCallback<UidListEntity>() {
            @Override
            public void onCallback(UidListEntity info) {
                if (info != null) {
                    if (info.getStat() == 200) {
                        // The list is cleared and then refilled from the comma-separated string.
                        // For example, "12,34" becomes ["12","34"], and "" becomes a single empty
                        // entry.
                        atten_uids.clear();
                        String[] uidss = info.getUids().split(",");
                        for (String uid : uidss) {
                            atten_uids.add(uid);
                        }
                    } else {
                        Utils.showMessage(info.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showMessage("获取网络数据失败");
            }
        }.setReturnType(UidListEntity.class));
        request.execute();
    }

    /**
     * *********************************************
     * 打印出当前设备的所有相关信息
     *
     * @return void
     */
    public static void printDeviceInf() {
        // Collects one line per Build field and writes them all in a single debug log call.
        StringBuilder sb = new StringBuilder();
        sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
        sb.append("BOARD ").append(Build.BOARD).append("\n");
        sb.append("BOOTLOADER ").append(Build.BOOTLOADER).append("\n");
        sb.append("BRAND ").append(Build.BRAND).append("\n");
        sb.append("CPU_ABI ").append(Build.CPU_ABI).append("\n");
        sb.append("CPU_ABI2 ").append(Build.CPU_ABI2).append("\n");
        sb.append("DEVICE ").append(Build.DEVICE).append("\n");
        sb.append("DISPLAY ").append(Build.DISPLAY).append("\n");
        sb.append("FINGERPRINT ").append(Build.FINGERPRINT).append("\n");
        sb.append("HARDWARE ").append(Build.HARDWARE).append("\n");
        sb.append("HOST ").append(Build.HOST).append("\n");
        sb.append("ID ").append(Build.ID).append("\n");
        sb.append("MANUFACTURER ").append(Build.MANUFACTURER).append("\n");
        sb.append("MODEL ").append(Build.MODEL).append("\n");
        sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
        sb.append("RADIO ").append(Build.RADIO).append("\n");
        sb.append("SERIAL ").append(Build.SERIAL).append("\n");

        sb.append("TAGS ").append(Build.TAGS).append("\n");
        sb.append("TIME ").append(Build.TIME).append("\n");
        sb.append("TYPE ").append(Build.TYPE).append("\n");
        sb.append("USER ").append(Build.USER).append("\n");

        Trace.d(sb.toString());
    }

    private void checkGiftData() {
        // Both versions are compared as strings. The local default "" differs from any server
        // number, so a device with no stored version always updates. Server 5 against a stored "5"
        // skips the update.
        String gift_server_version = "" + AULiveApplication.gift_version;
        String gift_local_version = "" + SharedPreferenceTool.getInstance().getString("GIF_MALL_VERSION_KEY", "");
        if (!gift_server_version.equals(gift_local_version)) {
            Trace.d("更新礼物数据");
            updateGift();
        }
    }

    /**
     * 更新礼物数据,版本号不相等时更新礼物数据
     *
     * @return void
     */
    public void updateGift() {
        // This reads with a default of "0" and sends the old version to the server as the v
        // parameter.
        String oldVersion = SharedPreferenceTool.getInstance().getString("GIF_MALL_VERSION_KEY", "0");
        GiftAllEntity.getInstance();
        RequestInformation request = new RequestInformation(UrlHelper.getGiftUrl + "?v=" + oldVersion, "GET");
        Trace.d("get gift url:" + UrlHelper.getGiftUrl + "?v=" + oldVersion);
        request.setCallback(new StringCallback() {
            @Override
            public void onFailure(AppException e) {
                e.printStackTrace();
                Utils.showMessage("获取服务器数据失败");
            }

            @Override
            public void onCallback(String t) {
                Trace.d("callback:" + t);
                BaseEntity answer = JsonParser.deserializeByJson(t, BaseEntity.class);
                // The raw response is saved before the version. A failed or non-200 reply saves
                // neither, so stale data is never marked current.
                if (answer != null && answer.getStat() == 200) {
                    SharedPreferenceTool.getInstance().saveString("GIFT_MALL_LOCALE_DATA_KEY", t);
                    // Records the gift_version held when the reply arrives, which the next
                    // checkGiftData compares against.
                    SharedPreferenceTool.getInstance().saveString("GIF_MALL_VERSION_KEY", "" + AULiveApplication.gift_version);
                } else {
                    Utils.showMessage("获取礼物失败");
                }
            }
        });
        request.execute();
    }

}
