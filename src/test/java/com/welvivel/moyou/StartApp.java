/*
 * A single long test that plays through the app's first run. It starts a StandInServer, routes
 * http and https through it, stores the server's root address table where MainActivity reads it,
 * and seeds three anchors with one video each. It then takes the launcher intent and loops: it
 * builds the requested activity, runs the main looper until the next screen is asked for, and
 * records the screen's texts and drawing. When a screen opens nothing further, signUp plays a new
 * user's part on the login, phone binding and register screens. The loop ends when no next screen
 * comes, or after twelve.
 */
package com.welvivel.moyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jack.utils.SharedPreferenceTool;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.login.BindPhoneActivity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.register.EditDataActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.welcome.GuideVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import moyou.server.StandInServer;

/**
 * The start: runs the server stand-in, points the app at it, boots the app from its launcher as Android
 * would and follows the screens it opens, printing each and saving a PNG of it under target/screens.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This class does not extend AppTestBase, so it sets the proxies up itself.
        StandInServer server = new StandInServer().start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1"); // the licence service (https) refuses
        System.setProperty("https.proxyPort", String.valueOf(server.licence.port()));
        // Saved before any screen starts, so the app takes the server's addresses from its very
        // first request.
        SharedPreferenceTool.getInstance().saveString(MainActivity.URL_DOMAIN_key, server.rootUrlJson());
        // What the home shows: users who take one-to-one calls, and their short videos in the square.
        String[][] anchors = {{"小雨", "1"}, {"阿杰", "2"}, {"Lily", "0"}};
        for (String[] anchor : anchors) {
            // The second column is parsed and passed to addAnchor as it stands; the returned
            // object's uid names the video's owner.
            String uid = server.home.addAnchor(anchor[0], Integer.parseInt(anchor[1])).get("uid").getAsString();
            server.home.addVideo(uid, anchor[0] + "的小视频", 0);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try {
            // The launcher intent declared in the manifest, the same one a home screen would send.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // At most twelve screens, so a cycle of screens still ends the run.
            for (int n = 1; intent != null && n <= 12; n++) {
                // asSubclass throws if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(type, intent).setup().get();
                // Runs the looper first, so the screen is recorded after its first answers have
                // arrived.
                intent = waitForNextScreen();
                show(screen, dir);
                // The guide is closed only when it has started nothing by itself.
                if (intent == null && screen instanceof GuideVideoActivity) {
                    screen.finish(); // the user closes the first-run guide
                    intent = waitForNextScreen();
                }
                if (intent == null) {
                    // signUp returns null for any screen it does not handle, which ends the loop.
                    intent = signUp(screen, server, dir);
                }
            }
        } finally {
            // In finally, so the server stops even when a step throws.
            server.stop();
        }
    }

    /** What a new user does on the sign-up screens; answers the screen that comes next, or null. */
    private static Intent signUp(Activity screen, StandInServer server, File dir) throws Exception {
        if (screen instanceof LoginActivity) {
            screen.findViewById(R.id.login_weixin).performClick(); // WeChat's stand-in grants the sign-in
        } else if (screen instanceof BindPhoneActivity) {
            String phone = "13800138000";
            ((EditText) screen.findViewById(R.id.bindphoneEt)).setText(phone);
            screen.findViewById(R.id.getPhoneCodeBtn).performClick();
            waitUntil(() -> server.login.codes.containsKey(phone)); // the text message with the code
            ((EditText) screen.findViewById(R.id.authPhoneCodeEt)).setText(server.login.codes.get(phone));
            screen.findViewById(R.id.topRightBtn).performClick();
        } else if (screen instanceof RegisterActivity) {
            ViewGroup rows = (ViewGroup) screen.findViewById(R.id.register_rows);
            // Row 0 edits the nickname and row 2 the tags; each opens an EditDataActivity that is
            // built by hand from the intent it sent.
            EditDataActivity nickname = editField(rows, 0);
            ((EditText) nickname.findViewById(R.id.data_content)).setText("新朋友");
            saveField(nickname, dir);
            EditDataActivity tags = editField(rows, 2);
            GridView grid = (GridView) tags.findViewById(R.id.edit_tag_gridview);
            waitUntil(() -> grid.getAdapter() != null); // the tag choices come from the server
            // Clicks the first tag choice, position 0 with id 0.
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            saveField(tags, dir);
            screen.findViewById(R.id.topRightBtn).performClick();
        } else {
            return null;
        }
        // After the last click, the next screen's intent, or null if none comes.
        return waitForNextScreen();
    }

    private static EditDataActivity editField(ViewGroup rows, int row) throws InterruptedException {
        rows.getChildAt(row).performClick();
        return Robolectric.buildActivity(EditDataActivity.class, waitForNextScreen()).setup().get();
    }

    private static void saveField(EditDataActivity edit, File dir) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no double tap
        show(edit, dir);
        edit.findViewById(R.id.topRightBtn).performClick();
        // Saving finishes the edit screen, but waitUntil gives up silently if it never does.
        waitUntil(edit::isFinishing);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 100 passes of 50 ms of looper clock make 5 s for the app, with 30 ms of real sleep per
        // pass for other threads; the loop returns even if the condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    private static Intent waitForNextScreen() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The intent is removed as it is taken, so the same screen is never returned twice.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /**
     * Shared across the whole run, so screen files are numbered in the order they were shown.
     */
    private static int shown;

    private static void show(Activity screen, File dir) throws Exception {
        int n = ++shown;
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // For example the third screen, if it were LoginActivity, is saved as
        // 03-LoginActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName()));
        // At least 1x1, since createBitmap rejects a zero width or height and a view not yet laid
        // out measures 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + screen.getClass().getName() + texts + " -> " + png);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden and gone views and everything under them are skipped, unlike AppTestBase.find,
        // which searches them too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
