package com.zc.hsxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import campusserver.CampusServer;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does, against the school server's replacement: the manifest's
 * launcher activity, then every activity it starts, with the main looper run until it settles.
 */
public class AppDriver {

    private static CampusServer sServer;
    public final List<Activity> started = new ArrayList<Activity>();
    /** Started intents naming an activity class the app doesn't hold (yet). */
    public final List<Intent> unopened = new ArrayList<Intent>();
    /** The last intent of an activity start, opened or not. */
    public Intent lastIntent;

    /** Each test starts against the server's seed records. */
    public AppDriver() {
        if (sServer != null) {
            try {
                sServer.reset();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One server for the JVM; the app finds it through the campus.server setting. */
    public static synchronized CampusServer server() throws Exception {
        if (sServer == null) {
            sServer = CampusServer.start(0);
            System.setProperty("campus.server", "http://localhost:" + sServer.port() + "/");
        }
        return sServer;
    }

    /** Saves a demo account's credentials (password demo1234) as a log-in does, so the start logs in. */
    public static void saveLogin(String account, int userType) throws Exception {
        LoginParamsItem item = new LoginParamsItem();
        item.userAccount = account;
        item.userType = userType;
        item.userPassword = MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234"));
        SharedPreferenceHandler.saveLoginParams(app(), item);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and resumes the launcher activity named by the manifest, then settles. */
    public Activity launch() throws Exception {
        server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app(), name);
        start(main);
        settle();
        return current();
    }

    /** Creates and resumes the activity the intent names; one the app doesn't hold goes to unopened. */
    public Activity start(Intent intent) throws Exception {
        lastIntent = intent;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            unopened.add(intent);
            return null;
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        started.add(activity);
        return activity;
    }

    /** Runs the main looper (advancing its clock) while requests finish and activities start. */
    public void settle() throws Exception {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                i = 0;
            }
            Thread.sleep(15);
        }
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).isFinishing()) {
                return started.get(i);
            }
        }
        return null;
    }

    /** The screen as text: each visible text and image, indented by depth; then a showing dialog. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + "\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            dump(dialog.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    /** The text of every dialog shown so far, showing or not (e.g. of a finished activity). */
    public static String shownDialogsText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            out.append("== dialog\n");
            dump(dialog.getWindow().getDecorView(), 0, out);
        }
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            line = "[image " + view.getResources().getResourceEntryName(view.getId()) + "]";
        }
        if (line != null) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(line.replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), line != null ? depth + 1 : depth, out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenPng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
