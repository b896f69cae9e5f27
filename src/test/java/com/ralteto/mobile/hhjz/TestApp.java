package com.ralteto.mobile.hhjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nex3z.flowlayout2.R;
import com.umeng.commonsdk.UMConfigure;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.SyncService;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What the job tests share: the server stand-in, a user logged in through the app's LoginActivity, the home screen,
 * and the main looper run in real time while the app's requests (Rx io threads) come back.
 */
public final class TestApp {
    public static final String PASSWORD = "abc12345";
    private static Application servicesOf;

    private TestApp() {
    }

    /** For a test class's @BeforeClass: runs before the Application starts, so the app reaches the stand-in. */
    public static StubServer startServer() throws IOException {
        return StubServer.start();
    }

    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the number if it is new (register), then logs it in on LoginActivity with the password, as a user types
     * it; returns once the login screen has started HomeActivity.
     */
    public static User login(String mobile) {
        boolean umengStarted = UMConfigure.isInit;
        bindServices();
        register(mobile);
        LoginActivity login = open(new Intent(app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent home = nextStarted();
        assertNotNull("the login screen opened nothing", home);
        assertTrue(home.toString(), home.getComponent().getClassName().equals(HomeActivity.class.getName()));
        assertTrue(CurrentUser.isLoggedIn());
        // the Umeng SDK, started on its own thread once the agreement is taken, toasts once a process that its push SDK
        // is too old (README): a test's own toast is read after it
        waitFor(() -> umengStarted || new ArrayList<>(shadowOf(app()).getShownToasts()).stream()
                .anyMatch(t -> String.valueOf(ReflectionHelpers.<Object>getField(Shadow.extract(t), "text")).startsWith("基础组件库")));
        return CurrentUser.getUser();
    }

    /**
     * Registers the number with the code the server kept, through the app's own API, as a user who has picked a
     * character; false when it was registered.
     */
    public static boolean register(String mobile) {
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        if (api.sendVcode(mobile, "register", "86").blockingFirst().data.getCode() != 200) {
            return false;
        }
        api.registerMobile(mobile, server().lastCode(mobile), PASSWORD, "86").blockingFirst();
        // a user who went through the registration's character step (RegistrationTest does that on the screens)
        server().store.find("users", "mobile", mobile).addProperty("show_star_autokid", "1");
        return true;
    }

    /** HomeActivity as the splash and the login screen start it, set up, its first requests answered. */
    public static HomeActivity home() {
        HomeActivity home = open(new Intent(app(), HomeActivity.class));
        idle(Duration.ofMillis(500));
        return home;
    }

    /** Builds and sets up (create, start, resume, visible) the activity that the intent names. */
    public static <T extends Activity> T open(Intent intent) {
        bindServices();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(intent.toString(), e);
        }
    }

    /** Rebuilds the screen as a rotation does (its state saved, a new one restored from it) and returns the new one. */
    public static <T extends Activity> T rebuilt(T screen) {
        screen.recreate();
        idle(Duration.ofMillis(300));
        @SuppressWarnings("unchecked")
        T next = ((ActivityController<T>) ReflectionHelpers.getField(shadowOf(screen), "controller")).get();
        assertNotSame(screen, next);
        return next;
    }

    /**
     * Each test is a new process: the user cached in memory by the last one is gone. As Android does, binding
     * SyncService (the app's one bound service) hands its binder to the connection, and unbinding calls no
     * onServiceDisconnected (the push library's connection unbinds again there, which looped without end).
     */
    static void bindServices() {
        if (servicesOf != app()) {
            servicesOf = app();
            CurrentUser.clearCurrentUser();
            shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
            Intent sync = new Intent(app(), SyncService.class);
            shadowOf(app()).setComponentNameAndServiceForBindService(sync.getComponent(),
                    Robolectric.setupService(SyncService.class).onBind(sync));
        }
    }

    /** Runs the main looper, in real time too, until the app starts an activity; null when none comes within 6 s. */
    public static Intent nextStarted() {
        for (int wait = 0; wait < 60; wait++) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(Duration.ofMillis(100));
        }
        return null;
    }

    /**
     * The next screen the app starts, which must be the given one, past one start of HomeActivity before it: the
     * login screen enters home on login and again, later, when its start data has loaded.
     */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper, in real time too, until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int wait = 0; wait < 100; wait++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(Duration.ofMillis(100));
        }
        assertTrue("still waiting after 10 s", condition.getAsBoolean());
    }

    /** Lets the given time pass on the main looper's clock and in real time, running what comes due. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
