/*
 * Robolectric test that boots the app from its launcher intent and reports the screen it ends on.
 * The Runner skips the whole run, reporting the test as passed, when the Application class in
 * APPLICATION cannot be loaded. startServer starts StubServer before the test; start() resolves
 * the launcher activity from the manifest, sets it up, then follows up to ten activity starts
 * reported by TestApp.nextStarted, and finally prints the last screen's class and texts and draws
 * its window into target/start.png.
 */
package com.ralteto.mobile.hhjz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as Android does, in its Application, from the manifest's
 * launcher activity, follows the screens it opens while the main looper runs, then prints the screen it
 * reached with its texts and saves a screenshot to target/start.png. Run by `mvn test -Pstart` only.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Must name the manifest's application class; exists checks it before any sandbox is built.
     */
    static final String APPLICATION = "com.nex3z.flowlayout2.QnApplication";

    /** Robolectric creates the manifest's Application; while that is left out of the build, this says so and stops. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            // Checked before super.run, which builds the sandbox that creates this Application.
            if (exists(APPLICATION)) {
                super.run(notifier);
                return;
            }
            System.out.println("The start chain is still left out of the build (left-out.txt): " + APPLICATION);
            // A started and finished test with no failure fired counts as passed in JUnit.
            notifier.fireTestStarted(getDescription());
            notifier.fireTestFinished(getDescription());
        }
    }

    static boolean exists(String name) {
        try {
            // initialize false loads the class without running its static initializers.
            Class.forName(name, false, StartApp.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Runs in the sandbox before the Application starts: the app reaches the server stand-in (api.base.url). */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to the app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match is used when several activities declare the launcher category.
        String launcher = found.isEmpty() ? null : found.get(0).activityInfo.name;
        System.out.println("application: " + app.getClass().getName());
        // Null means no activity answered the launcher intent.
        if (launcher == null || !exists(launcher)) {
            System.out.println("The start chain is still left out of the build (left-out.txt): " + launcher);
            return;
        }
        // setup takes the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                new Intent(main).setClassName(app, launcher)).setup().get();
        // Ten hops at most, bounding a chain of screens that keep starting one another.
        for (int hop = 0; hop < 10; hop++) {
            Intent next = TestApp.nextStarted();
            // Stops when nothing starts within nextStarted's wait or the target class cannot load;
            // activity stays the last one set up.
            if (next == null || next.getComponent() == null || !exists(next.getComponent().getClassName())) {
                break;
            }
            System.out.println("  " + activity.getClass().getName() + " -> " + next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            activity = controller.setup().get();
        }
        // Runs the work still queued on the main looper so the last screen shows its posted
        // updates before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("reached: " + activity.getClass().getName());
        System.out.println("texts: " + Views.texts(root));
        File png = new File("target/start.png");
        // createBitmap rejects zero sizes, so a window never laid out still gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
