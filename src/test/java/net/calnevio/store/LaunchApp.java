package net.calnevio.store;

import android.app.Activity;
import android.content.ClipData;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import com.tencent.mmkv.MMKV;


import androidx.lifecycle.MutableLiveData;

import net.calnevio.backend.BackendServer;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.base.TestTheApplication;
import net.calnevio.store.runtime.bean2.H5GameArgument;
import net.calnevio.store.runtime.helper.GamePlayTimeRecorder;
import net.calnevio.store.runtime.repo.H5GameRepo;
import net.calnevio.store.thread.ThreadUtils;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (start.sh runs it): boots the app under Robolectric as a device would, the
 * manifest's Application, then the launcher activity or the screen that a given aha:// URI or component
 * opens; follows each activity the app starts; performs the actions given; writes out/screen.png and
 * out/views.txt. It is not a test (surefire's default includes don't match its name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = TestTheApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    /** The home screen that `widget:` places a widget on, and that widget's id. */
    private android.widget.FrameLayout home;
    private int homeWidgetId;
    private PrintWriter log;
    private static BackendServer backend;

    /** The stand-in is up before the Application's onCreate, whose start work (the config sync, the login) already asks it. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(Integer.getInteger("backend.port", 8765), Paths.get("stubs/server/data")).start();
    }

    @Test
    public void launch() throws Exception {
        File out = new File(System.getProperty("launch.out", "out"));
        out.mkdirs();
        log = new PrintWriter(System.out, true);
        app = RuntimeEnvironment.getApplication();
        log.println("application: " + app.getClass().getName());
        log.println("backend stand-in: " + backend.baseUrl());
        // The app's own setting (app/config/HostConfig) points it at the stand-in on this machine.
        MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).encode("key.assetsDebug.env", "local:" + backend.port());
        log.println("installed package: " + installStore(app, backend));
        try {
            run(out);
        } finally {
            backend.stop();
        }
    }

    private void run(File out) throws Exception {
        String target = System.getProperty("launch.target", "launcher");
        Intent intent;
        if (target.equals("launcher")) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (target.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, target);
        }
        String actions = System.getProperty("launch.actions", "").trim();
        // config:<key>=<value> goes into the store the app's config modules read (aha_common), before the start
        for (String action : actions.split("\\s+")) {
            if (!action.startsWith("config:")) continue;
            String key = action.substring(7, action.indexOf('=')), value = action.substring(action.indexOf('=') + 1);
            MMKV store = MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE);
            if (value.equals("true") || value.equals("false")) store.encode(key, Boolean.parseBoolean(value)); else store.encode(key, value);
        }
        // extra:<key>=<value> goes into the start intent: `int:<n>` an int, `<fqcn>:<json>` that class made by Gson (`<fqcn>:[...]` a list of them), else a String
        for (String action : actions.split("\\s+")) {
            if (!action.startsWith("extra:")) continue;
            String key = action.substring(6, action.indexOf('=')), value = action.substring(action.indexOf('=') + 1);
            int colon = value.indexOf(':');
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (colon > 0 && value.indexOf('[') == colon + 1) { // `<fqcn>:[<json>,...]` a list of that Parcelable
                Class<?> type = Class.forName(value.substring(0, colon));
                java.util.ArrayList<android.os.Parcelable> list = new java.util.ArrayList<>();
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(value.substring(colon + 1)).getAsJsonArray()) {
                    list.add((android.os.Parcelable) new com.google.gson.Gson().fromJson(e, type));
                }
                intent.putParcelableArrayListExtra(key, list);
            } else if (colon > 0 && value.indexOf('{') == colon + 1) {
                Object o = new com.google.gson.Gson().fromJson(value.substring(colon + 1), Class.forName(value.substring(0, colon)));
                if (o instanceof android.os.Parcelable) intent.putExtra(key, (android.os.Parcelable) o); else intent.putExtra(key, (java.io.Serializable) o);
            } else intent.putExtra(key, value);
        }
        // login:<email> signs that user in by email code before the start, as the code screen does (BackendRule.logIn)
        for (String action : actions.split("\\s+")) {
            if (!action.startsWith("login:")) continue;
            BackendRule rule = new BackendRule();
            rule.backend = backend;
            log.println("logged in: " + action.substring(6) + " token " + rule.logIn(action.substring(6)));
        }
        // played:<game id> records that game as played on this install before the start, as the game screen does: the game
        // as it loads it from the stand-in (H5GameRepo.startLoad), then its play record with that game's data
        // (H5GameRepo.recordPlay: its play row, cached game and last-play time), once the start's own copy of the
        // last-play time is made
        for (String action : actions.split("\\s+")) {
            if (!action.startsWith("played:")) continue;
            BackendRule.await(() -> MMKV.mmkvWithID("aha_common", MMKV.MULTI_PROCESS_MODE).containsKey("key.game.lastPlayGameTime"));
            int id = Integer.parseInt(action.substring(7));
            H5GameRepo repo = new H5GameRepo();
            MutableLiveData<Game> loaded = new MutableLiveData<>();
            repo.startLoad(new H5GameArgument(id, null, null, null, null, null, null, null, 0), loaded);
            BackendRule.await(() -> loaded.getValue() != null);
            repo.recordPlay(loaded.getValue(), new GamePlayTimeRecorder(id, null, ThreadUtils.getExecutor(), null, null));
            log.println("played: " + id + " " + loaded.getValue().name + " " + loaded.getValue().link);
        }
        // mobiledata:<MB> is last month's mobile data as the app's traffic counter (TrafficManager) keeps it, as the recharge page reads it
        for (String action : actions.split("\\s+")) {
            if (!action.startsWith("mobiledata:")) continue;
            net.calnevio.store.widget.TrafficCacheStore.getTrafficCache().encode("key.traffic.not.wifi.bytes_" + net.calnevio.store.util.DateUtil.getLastMonthKey(),
                    Long.parseLong(action.substring(11)) * 1024 * 1024);
        }
        if (!start(intent)) return;
        for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
            if (action.startsWith("config:") || action.startsWith("extra:") || action.startsWith("login:") || action.startsWith("played:")
                    || action.startsWith("mobiledata:")) continue;
            log.println("action: " + action);
            act(action);
            settle();
        }
        snapshot(out);
    }

    private boolean start(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                log.println("no activity handles " + intent);
                return false;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            log.println(cn.getClassName() + " is not in the build yet (see not-built.txt)");
            return false;
        }
        log.println("start: " + cn.getClassName() + " " + intent);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent.setComponent(cn)).setup());
        settle();
        return true;
    }

    /** Runs the main looper and follows the activities the app starts or finishes, as a device would. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Deque<Intent> started = new ArrayDeque<>(); // Robolectric hands out the most recent start first
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.push(next);
            if (!started.isEmpty()) {
                for (Intent next : started) start(next);
                continue;
            }
            if (stack.size() > 1 && stack.peek().get().isFinishing()) {
                Activity done = stack.pop().pause().stop().destroy().get();
                try { // a screen started for a result hands it back to the one below, as on a device
                    shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notForResult) {
                }
                stack.peek().restart().resume();
                continue;
            }
            return;
        }
    }

    private View root() {
        if (home != null && home.getContext() == stack.peek().get()) {
            // the home screen shows the widget as the provider last updated it
            View widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(homeWidgetId);
            if (widget.getParent() != home) {
                if (widget.getParent() != null) ((ViewGroup) widget.getParent()).removeView(widget);
                home.removeAllViews();
                home.addView(widget);
            }
        }
        // the newest dialog still showing (a later one that the app made and dismissed, or never showed, is not on screen)
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        }
        return stack.peek().get().getWindow().getDecorView();
    }

    private View byId(String name) {
        return byId(name, false);
    }

    /**
     * With shownOnly, only the views on the screen count, as under a finger (not GONE or INVISIBLE, nor inside a hidden parent),
     * and null stands for a view of that id that is not shown.
     */
    private View byId(String name, boolean shownOnly) {
        // <id>#<n>: the n-th view with that id in layout order (the rows of a list share their ids)
        int nth = name.contains("#") ? Integer.parseInt(name.substring(name.indexOf('#') + 1)) : 1;
        name = name.contains("#") ? name.substring(0, name.indexOf('#')) : name;
        if (name.startsWith("text:") || name.startsWith("class:")) {
            // text:<words> (_ for a space), class:<simple name>: the n-th view showing that text, or of that class (a view with
            // neither id nor text, as the bottom bar's tabs); a finger on a label lands on the clickable view holding it
            List<View> shown = new ArrayList<>();
            withText(root(), name.startsWith("text:") ? name.substring(5).replace('_', ' ') : name, shown);
            View v = shown.size() < nth ? null : shown.get(nth - 1);
            if (v == null) throw new IllegalArgumentException("no view shows " + name);
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        if (id != 0) withId(root(), id, found);
        int all = found.size();
        if (shownOnly) found.removeIf(f -> !f.isShown());
        View v = found.size() < nth ? null : found.get(nth - 1);
        if (v == null && all >= nth) return null;
        if (v == null) throw new IllegalArgumentException("no view with id " + name);
        // a tap on a view that takes no clicks lands on the clickable child it holds, as a finger would
        while (!v.isClickable() && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) v = ((ViewGroup) v).getChildAt(0);
        return v;
    }

    private static void withText(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) || text.equals("class:" + v.getClass().getSimpleName())) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, found);
    }

    private static void withId(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, found);
    }

    private void act(String action) throws Exception {
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        switch (action.contains(":") ? action.substring(0, action.indexOf(':')) : action) {
            case "tap": {
                View v = byId(arg, true);
                // a finger's tap does nothing on a view that is not shown, is disabled or takes no clicks
                if (v == null || !v.isShown()) log.println("tap: " + arg + " is not shown, nothing happens");
                else if (v.isEnabled() && v.isClickable()) v.performClick();
                else log.println("tap: " + arg + " is " + (v.isEnabled() ? "not clickable" : "disabled") + ", nothing happens");
                break;
            }
            case "type": {
                View v = byId(arg.substring(0, arg.indexOf('=')));
                String text = arg.substring(arg.indexOf('=') + 1);
                // mailbox:<address> types the code that the backend stand-in mailed to that address
                if (text.startsWith("mailbox:")) text = backend.mailbox(text.substring(8));
                // a code row (SmsCodeInputView) takes its typing in its own EditText
                for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                    if (((ViewGroup) v).getChildAt(i) instanceof EditText) v = ((ViewGroup) v).getChildAt(i);
                }
                ((TextView) v).setText(text);
                break;
            }
            case "pull": {
                // a pull down on a SwipeRefreshLayout: its spinner shows and its listener hears the refresh, as at a gesture's end
                View v = byId(arg);
                while (!(v instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) v = (View) v.getParent();
                Screens.pull((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v);
                break;
            }
            case "scroll": {
                // a finger's swipe up on a list (the first view with that id): it moves on by the list's own height
                List<View> found = new ArrayList<>();
                withId(root(), app.getResources().getIdentifier(arg, "id", app.getPackageName()), found);
                if (found.isEmpty()) throw new IllegalArgumentException("no view with id " + arg);
                found.get(0).scrollBy(0, found.get(0).getHeight());
                break;
            }
            case "back":
                stack.peek().get().onBackPressed();
                break;
            case "pick": {
                // answers the picker the screen last opened for a result with those files, as content Uris of them (several
                // as ClipData, one as the data), as the system's picture picker does
                Activity top = stack.peek().get();
                ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
                if (asked == null) throw new IllegalStateException("no picker was opened for a result");
                Intent answer = new Intent();
                String[] files = arg.split(",");
                ClipData clip = null;
                for (int i = 0; i < files.length; i++) {
                    File file = new File(files[i]);
                    Uri uri = Uri.parse("content://launch.picker/" + i + "/" + file.getName());
                    byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
                    shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(bytes));
                    if (files.length == 1) answer.setData(uri);
                    else if (clip == null) clip = ClipData.newRawUri(null, uri);
                    else clip.addItem(new ClipData.Item(uri));
                }
                if (clip != null) answer.setClipData(clip);
                shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK, answer);
                break;
            }
            case "wait":
                // in steps of real time too, as on a device: answers come back on OkHttp's and paging's threads;
                // each step draws a frame, as a display does, so what animates as it is drawn (Glide's cross-fade
                // from placeholder to picture) runs its course instead of staying at its first frame
                for (long t = 0; t < Long.parseLong(arg); t += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                    for (String done : systemDownloads(app)) log.println("system download done: " + done);
                    frame();
                }
                break;
            case "broadcast":
                app.sendBroadcast(new Intent(arg).setPackage(app.getPackageName()));
                break;
            case "work":
                runWork();
                break;
            case "widget": {
                // widget:<provider class>=<layout>: the user places that provider's widget on the home screen (its provider
                // hears the update, as from a launcher), and the home screen with the widget comes to the front
                String provider = arg.substring(0, arg.indexOf('=')), layout = arg.substring(arg.indexOf('=') + 1);
                homeWidgetId = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(
                        Class.forName(provider).asSubclass(android.appwidget.AppWidgetProvider.class),
                        app.getResources().getIdentifier(layout, "layout", app.getPackageName()));
                if (!stack.isEmpty()) stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(Activity.class).setup());
                home = new android.widget.FrameLayout(stack.peek().get());
                stack.peek().get().setContentView(home);
                log.println("widget: " + provider + " placed, id " + homeWidgetId);
                break;
            }
            case "open":
                // the app opens another screen (a component or a URI), as a link or a notification would
                start(arg.contains("://") ? new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.getPackageName()) : new Intent().setClassName(app, arg));
                break;
            case "query":
                try (Cursor c = app.getContentResolver().query(Uri.parse(arg), null, null, null, null)) {
                    log.println("query " + arg + ": " + (c == null ? "null" : c.getCount() + " rows"));
                    while (c != null && c.moveToNext()) {
                        StringBuilder row = new StringBuilder();
                        for (int i = 0; i < c.getColumnCount(); i++) row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                        log.println("  " + row);
                    }
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /** Runs the work that the app enqueued with WorkManager now, as the system would once its constraints and delays are met. */
    private void runWork() throws Exception {
        WorkManagerImpl wm;
        try {
            wm = WorkManagerImpl.getInstance(app);
        } catch (IllegalStateException e) {
            log.println("work: the app has not initialized WorkManager, so no work is enqueued");
            return;
        }
        List<WorkInfo> infos = wm.getWorkInfos(WorkQuery.Builder.fromStates(Arrays.asList(WorkInfo.State.ENQUEUED)).build()).get();
        for (WorkInfo info : infos) {
            log.println("work: " + info.getId() + " " + info.getTags());
            wm.startWork(info.getId().toString());
        }
        for (int i = 0; i < 50 && !infos.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            boolean running = false;
            for (WorkInfo info : infos) {
                // work that re-enqueues itself under its unique name (REPLACE) leaves no record of the old id
                WorkInfo now = wm.getWorkInfoById(info.getId()).get();
                running |= now != null && now.getState() == WorkInfo.State.RUNNING;
            }
            if (!running) break;
        }
    }

    private void frame() {
        View root = root();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private void snapshot(File out) throws Exception {
        View root = root();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(new File(out, "screen.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        try (PrintWriter w = new PrintWriter(new File(out, "views.txt"), "UTF-8")) {
            w.println("activity: " + stack.peek().get().getClass().getName());
            dump(root, 0, w);
        }
        // the system's download queue (the self-update queues its package or patch there; the device fetches it during wait:)
        for (org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request : systemQueue(app).values()) {
            log.println("system download queue: " + request.getUri());
        }
        // the self-update's folder (its downloads, an unzipped patch and the package merged beside it), each file's MD5,
        // and the system package installer's sessions
        java.nio.file.Path apks = new File(app.getExternalFilesDir(null), "Apks").toPath();
        if (apks.toFile().isDirectory()) try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(apks)) {
            files.filter(java.nio.file.Files::isRegularFile).sorted().forEach(f -> log.println("self-update file: " + apks.relativize(f) + " md5 "
                    + net.calnevio.store.util.Md5Util.md5OfFile(f.toFile()) + (f.endsWith("config.json") ? " " + new String(readBytes(f), java.nio.charset.StandardCharsets.UTF_8) : "")));
        }
        for (android.content.pm.PackageInstaller.SessionInfo session : app.getPackageManager().getPackageInstaller().getAllSessions()) {
            log.println("system package installer: session " + session.getSessionId());
        }
        log.println("wrote " + new File(out, "screen.png") + " and " + new File(out, "views.txt")
                + " (top: " + stack.peek().get().getClass().getName() + ")");
    }

    /**
     * The device holds the installed store where its package manager says the app is (under the system's app folder, as
     * on a device; Robolectric's record names its own resources file): the stand-in's package of the installed version
     * (files/apk/store-<versionCode>.apk), when the stand-in has one. Returns where it put it, or why not.
     */
    public static String installStore(Application app, BackendServer backend) throws Exception {
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.baseUrl() + "files/apk/store-" + info.versionCode + ".apk").openConnection();
        if (c.getResponseCode() != 200) return "none (the stand-in has no package of version " + info.versionCode + ")";
        File apk = new File(app.getDataDir().getParentFile(), "app/" + app.getPackageName() + "-1/base.apk");
        apk.getParentFile().mkdirs();
        try (java.io.InputStream in = c.getInputStream()) {
            java.nio.file.Files.copy(in, apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        return apk + " (" + info.versionName + ", " + apk.length() + " bytes)";
    }

    /**
     * The system's download queue does its work, as a device's does: each download not yet ended is fetched into its
     * destination and ends successful, and the app hears of its end (ACTION_DOWNLOAD_COMPLETE). Returns what it fetched.
     */
    public static List<String> systemDownloads(Application app) throws Exception {
        List<String> done = new ArrayList<>();
        for (java.util.Map.Entry<Long, org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> queued : systemQueue(app).entrySet()) {
            long id = queued.getKey();
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = queued.getValue();
            if (request.getStatus() == android.app.DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == android.app.DownloadManager.STATUS_FAILED) continue;
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (java.io.InputStream in = new java.net.URL(request.getUri().toString()).openStream()) {
                java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
            request.setBytesSoFar(file.length());
            request.setTotalSize(file.length());
            request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
            done.add(request.getUri() + " -> " + file + " (" + file.length() + " bytes)");
        }
        return done;
    }

    /** The system's download queue, its requests by id in order (a download the app removed leaves a gap in the ids). */
    private static java.util.Map<Long, org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> systemQueue(Application app) {
        org.robolectric.shadows.ShadowDownloadManager queue = shadowOf((android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE));
        java.util.Map<Long, org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> requests = new java.util.LinkedHashMap<>();
        for (long id = 0; requests.size() < queue.getRequestCount(); id++) {
            if (queue.getRequest(id) != null) requests.put(id, shadowOf(queue.getRequest(id)));
        }
        return requests;
    }

    private static byte[] readBytes(java.nio.file.Path f) {
        try {
            return java.nio.file.Files.readAllBytes(f);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Where a device's WebView would take its page from: it asks the app's client first (a game's offline files answer there), else the network. */
    private static String pageSource(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        if (url == null || client == null) return "";
        android.webkit.WebResourceResponse page = client.shouldInterceptRequest(web, new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        return page == null ? " (page from the network)" : " (page from the app)";
    }

    private void dump(View v, int depth, PrintWriter w) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof WebView) line.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl()).append(pageSource((WebView) v));
        if (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null) line.append(" items=").append(((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount());
        w.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, w);
        }
    }
}
