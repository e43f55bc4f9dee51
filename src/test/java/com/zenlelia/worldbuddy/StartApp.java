package com.zenlelia.worldbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric is this app's host, so this launcher does the host's part and no more.
 * It grants the permissions the manifest asks for (as a user would), launches the launcher
 * activity, follows every activity that a screen starts as Android would, then prints the visible
 * texts of the screen in front and writes a screenshot. Run: mvn -q test -Dtest=StartApp
 * The backend stand-in (stubs/server) is started first, in-process on a free port, and the proxy
 * settings point the app's requests at it.
 * The user's taps, if any, are given as view id names: -Dtap=btn_skip,rb_main_mine taps each shown
 * view in turn on the screen in front, following the screens they start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int MAX_SCREENS = 10;

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new AssertionError("The manifest declares no launcher activity: the start is not built yet.");
        }
        List<Activity> screens = new ArrayList<>();
        screens.add(start(launch));
        follow(screens);
        String taps = System.getProperty("tap", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            Activity on = front(screens);
            int id = on.getResources().getIdentifier(tap.trim(), "id", on.getPackageName());
            View view = id == 0 ? null : on.findViewById(id);
            if (view == null || !view.isShown()) {
                throw new AssertionError(on.getClass().getSimpleName() + " shows no view " + tap);
            }
            System.out.println("Tapping " + tap);
            view.performClick();
            follow(screens);
        }
        Activity front = front(screens);
        System.out.println("Screen in front: " + front.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(front.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = front.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A first frame starts the layout animations; a manual draw has no frame clock to run
        // them on, so they are ended, as the screen shows them once they are over.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** Starts each activity that the screens start, as Android would, until none starts another. */
    private static void follow(List<Activity> screens) throws Exception {
        for (int i = 0; i < MAX_SCREENS; i++) {
            settle();
            Intent next = null;
            for (Activity a : screens) {
                Intent started = shadowOf(a).getNextStartedActivity();
                if (started != null) {
                    next = started;
                }
            }
            if (next == null) {
                break;
            }
            Activity started = start(next);
            if (started != null) {
                screens.add(started);
            }
        }
        settle();
    }

    /** The screen in front: the last started one that is not finishing. */
    private static Activity front(List<Activity> screens) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(screens.size() - 1);
    }

    /** Starts the activity an intent names, as Android would; null when it is not one of the app's. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            if (resolved == null) {
                System.out.println("Nothing here handles " + intent);
                return null;
            }
            ActivityInfo ai = resolved.activityInfo;
            component = new ComponentName(ai.packageName, ai.name);
        }
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("Starting " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run what is due, including work that background threads post. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
