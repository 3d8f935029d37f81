package com.zc.hsxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import campusserver.CampusServer;
import com.elmevia.FrameActivity;
import com.model.DataLoader;
import com.model.LoginParamsItem;
import com.model.SharedPreferenceHandler;
import com.model.Task;
import com.model.TaskListener;
import com.model.TaskType;
import com.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app as Android does, against the school server's replacement: the manifest's
 * launcher activity, then every activity it starts, with the main looper run until it settles.
 */
public class AppDriver {

    /**
     * Started at most once per JVM by server() and shared by every driver; each new driver resets
     * its records.
     */
    private static CampusServer sServer;
    /**
     * Static, so the warm-up decode in warmUpImageDecoding() runs once per JVM, not once per
     * driver.
     */
    private static boolean sDecodingReady;
    /** The stored form of the demo accounts' password demo1234. */
    private static final String DEMO_PASSWORD = MD5.getStringMD5String(MD5.getStringMD5String("YOUR_PASSWORD_SALT" + "demo1234"));
    /**
     * Every activity start() created, oldest first, finishing ones included; current() reads it
     * from the end.
     */
    public final List<Activity> started = new ArrayList<Activity>();
    /** Started intents naming an activity class the app doesn't hold (yet). */
    public final List<Intent> unopened = new ArrayList<Intent>();
    /** The last intent of an activity start, opened or not. */
    public Intent lastIntent;
    /** The controllers of the activities started (and of hosts a test adds), for close(). */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
    /** settleQuietly() leaves a started activity whose class name ends so unopened (e.g. "LoginActivity"). */
    public String leaveUnopened;

    /** Each test starts against the server's seed records. */
    public AppDriver() {
        // Before the first server() call there is no server to reset, so the first driver skips
        // this.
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
            // Port 0 lets the system pick a free port. The property is set only here, so every
            // later lookup sees this one server.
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
        item.userPassword = DEMO_PASSWORD;
        SharedPreferenceHandler.saveLoginParams(app(), item);
    }

    /** Logs in with a demo account through the app's DataLoader, as the log-in screen does. */
    public static void logIn(String account, int sign) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("password", DEMO_PASSWORD);
        params.put("sign", sign);
        // The result goes only into the failure message. Success is judged by the DataLoader's
        // log-in state.
        Object result = request(TaskType.TaskOrMethod_UserLogin, params);
        if (!DataLoader.getInstance().isLogin()) {
            throw new AssertionError("no log-in: " + result);
        }
    }

    /** A request through the app's DataLoader, waited for; its result (data or Error), or null. */
    public static Object request(TaskType type, HashMap<String, Object> params) throws Exception {
        // A one-slot array, because the listener can only write to an effectively final local. A
        // null slot means no result yet.
        final Object[] result = new Object[1];
        DataLoader.getInstance().startTaskForResult(type, params, new TaskListener() {
            public void taskStarted(TaskType type) {
            }

            public void taskFinished(TaskType type, Object value, boolean isHistory) {
                result[0] = value;
            }

            public void taskIsCanceled(TaskType type) {
            }
        });
        // At most 300 rounds of 50 ms looper time plus 20 ms of real sleep: 15 s of looper clock.
        // A result that never comes, or is itself null, returns null after the last round.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return result[0];
    }

    /** The page at the url as the web view gets it; fails unless the server answers 200. */
    public static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getResponseCode() sends the request. Any status but 200 fails before the body is read.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(url + " answers " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server and what StartupActivity sets up before any screen talks to it, without a start. */
    public static void prepare() throws Exception {
        server();
        Task.setApplicationContext(app());
        DataLoader.setApplicationContext(app());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates and resumes the launcher activity named by the manifest, then settles. */
    public Activity launch() throws Exception {
        server();
        // setPackage keeps the query to this app's own launcher entries. The first one found is
        // started, and the query throws if there is none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app(), name);
        start(main);
        settle();
        return current();
    }

    /** Launches the app logged in with the account's saved credentials (account null: logged out). */
    public Activity launch(String account, int sign) throws Exception {
        if (account != null) {
            // The sign is saved as the user type, so the start logs in as that kind of user.
            saveLogin(account, sign);
        }
        return launch();
    }

    /** Opens the service as the hall does from the top activity, then settles. */
    public Activity openService(JSONObject service) throws Exception {
        DataLoader.getInstance().openNativeOrThirdWeb(current(), service, false);
        settle();
        return current();
    }

    /**
     * Opens the hall service carrying the code as a user does: the hall tab of the newest frame,
     * then the service in the list of its type (a type the hall shows) or in the hall's hot grids.
     */
    public Activity openService(String nativeCode) throws Exception {
        JSONObject service = null;
        JSONArray services = server().list("hall_services");
        for (int i = 0; i < services.length(); i++) {
            // With several services carrying the same code, the last one in the list is taken.
            if (services.getJSONObject(i).optString("nativeCode").equals(nativeCode)) {
                service = services.getJSONObject(i);
            }
        }
        if (service == null) {
            // a centre's own entries (e.g. ZXJX, XNZZ) are no hall services: opened as the centre's grid does
            return openService(new JSONObject().put("nativeCode", nativeCode));
        }
        Activity frame = null;
        // The frame is the newest FrameActivity that is not finishing.
        for (Activity activity : started) {
            if (activity instanceof FrameActivity && !activity.isFinishing()) {
                frame = activity;
            }
        }
        ((ViewGroup) frame.findViewById(R.id.view_channel_tabbar)).getChildAt(1).performClick();
        settle();
        String name = service.getString("name");
        String type = server().findById("hall_serviceTypes", service.getString("typeId")).getString("name");
        View types = first(frame, R.id.view_hotservicetype);
        // The type list is opened only when the hot type strip shows the type's name. Otherwise
        // the service is looked for in the hot grids.
        if (find(types, type) != null) {
            clickText(types, type);
            settle();
            Activity list = current();
            AbsListView rows = (AbsListView) first(list.getWindow().getDecorView(), AbsListView.class);
            // scrolled down as a user does until the row shows
            while (find(rows, name) == null && rows.getLastVisiblePosition() < rows.getCount() - 1) {
                rows.setSelection(rows.getLastVisiblePosition() + 1);
                settleQuietly();
            }
            click(rowOf(list, name));
        } else {
            // the hot grids cut names longer than five characters
            clickText(frame, name.length() > 5 ? name.substring(0, 5) + "..." : name);
        }
        settle();
        return current();
    }

    /**
     * Decodes an image file once on the main thread: run first by several image loader threads at
     * once, the native decoder's set-up may abort the JVM (JniConstants: Class not found: java/nio/...).
     */
    private static void warmUpImageDecoding() throws Exception {
        if (sDecodingReady) {
            return;
        }
        // A 1x1 PNG is the smallest file that sends a decode through the native decoder.
        File png = File.createTempFile("warm", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(png.getAbsolutePath());
        png.delete();
        sDecodingReady = true;
    }

    /** Creates and resumes the activity the intent names; one the app doesn't hold goes to unopened. */
    public Activity start(Intent intent) throws Exception {
        warmUpImageDecoding();
        // Set before the class lookup, so an intent for an activity the app doesn't hold is still
        // the last one.
        lastIntent = intent;
        Class<? extends Activity> cls;
        try {
            // An intent without a component throws here; settle() and settleQuietly() pass only
            // intents with one.
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            unopened.add(intent);
            return null;
        }
        // setup() takes the activity through create, start and resume and makes it visible before
        // it is recorded.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        started.add(controller.get());
        return controller.get();
    }

    /** Closes the activities started, newest first, so the app's message buses stop calling them. */
    public void close() {
        // Newest first, so an activity is torn down before the one that started it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (Throwable e) {
                // already closed
            }
        }
    }

    /** Runs the main looper (advancing its clock) while requests finish and activities start. */
    public void settle() throws Exception {
        // The loop ends only after 60 rounds of 100 ms looper time pass with no activity start.
        // Each start restarts the count.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                // After this, i++ makes it 1, so 59 more quiet rounds follow a start.
                i = 0;
            }
            Thread.sleep(15);
        }
    }

    /**
     * Runs the main looper until nothing happened for 12 rounds of 100 ms, creating the activities
     * started. Tasks run one by one with the clock 1 ms on after each, so an animation that posts
     * itself again at once (a Gallery fling) ends as on a device instead of holding the clock still.
     */
    public void settleQuietly() throws Exception {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // At least 12 rounds of 100 ms clock (1.2 s) must pass without an activity start. After 20
        // starts in one call it fails rather than run forever.
        for (int quiet = 0, starts = 0; quiet < 12; quiet++) {
            long end = SystemClock.uptimeMillis() + 100;
            // A zero duration means the queue holds no task.
            Duration next = looper.getNextScheduledTaskTime();
            while (!next.isZero() && next.toMillis() <= end) {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                next = looper.getNextScheduledTaskTime();
            }
            // Moves the clock on to the round's end, so every round advances it by at least 100 ms
            // even when nothing is queued.
            if (SystemClock.uptimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
            }
            // This local shadows the started list. start() still adds the new activity to the
            // list.
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                if (++starts >= 20) {
                    throw new AssertionError("activities keep starting: " + started);
                }
                if (leaveUnopened != null && started.getComponent().getClassName().endsWith(leaveUnopened)) {
                    unopened.add(started);
                } else {
                    start(started);
                }
                quiet = 0;
            }
            Thread.sleep(20);
        }
    }

    /** A tap: the view's own or an ancestor's click listener, or the item click of its list; then settleQuietly. */
    public void click(View view) throws Exception {
        // The walk goes up to the window's root, whose parent is not a View. If nothing on the way
        // takes the tap, nothing is clicked but the looper still settles.
        for (View cell = view; cell != null; cell = cell.getParent() instanceof View ? (View) cell.getParent() : null) {
            // A listener on the row itself, or on one of its children, is preferred over the
            // list's item click.
            if (cell.hasOnClickListeners()) {
                cell.performClick();
                break;
            }
            if (cell.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) cell.getParent();
                int position = list.getPositionForView(cell);
                list.performItemClick(cell, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        settleQuietly();
    }

    public void clickText(Activity activity, String text) throws Exception {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown view showing the text. */
    public void clickText(View root, String text) throws Exception {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        click(view);
    }

    /** The shown text view showing the text (no-break spaces read as spaces), or null. */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The shown text view whose text contains the text, or null. */
    public static View findPart(View view, String text) {
        return find(view, text, true);
    }

    private static View find(View view, String text, boolean part) {
        // An invisible view hides its whole subtree, even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            // Only the shown text is normalised, so the wanted text must use plain spaces.
            String shown = ((TextView) view).getText().toString().replace('\u00a0', ' ');
            if (part ? shown.contains(text) : shown.equals(text)) {
                return view;
            }
        }
        // Depth first: a view's own text is checked before its children, and the first match in
        // child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    public static View rowOf(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        // Climbs from the matching text to the direct child of its AdapterView.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view with the id in the activity's window, or null. */
    public static View first(Activity activity, int id) {
        return first(activity.getWindow().getDecorView(), id);
    }

    public static View first(View view, int id) {
        // An invisible view with the id is skipped, but its children are still searched, unlike
        // find().
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type, shown or not, or null. */
    public static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The class name of the next started activity not yet taken, or null. */
    public static String nextStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Each call takes the intent from the queue, so settle() will not start that activity
        // again.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The top activity's screen as text. */
    public String screen() {
        return screenText(current());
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
        // Only the latest dialog is checked. An older dialog still showing beneath it is not
        // printed.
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
        // Empty text views add no line, and images only when they have an id whose resource name
        // can be printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            line = "[image " + view.getResources().getResourceEntryName(view.getId()) + "]";
        }
        if (line != null) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            // Newlines are flattened so each view stays on one line of the dump.
            out.append(line.replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children go one level deeper only under a view that printed a line, so layout
                // containers add no indent.
                dump(group.getChildAt(i), line != null ? depth + 1 : depth, out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenPng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, as a window that was never laid out
        // would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
