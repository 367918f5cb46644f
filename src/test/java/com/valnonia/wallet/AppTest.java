package com.valnonia.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valnonia.wallet.activity.SplashActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ServerConfig;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for every test: the server stand-in on 127.0.0.1, the app pointed at it (myTypes/type 3). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start();
        pointAppAt(server);
    }

    /** Activities started by follow(): destroyed after each test, so no timer or socket of theirs outlives it. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (Throwable alreadyGone) {
                // finished by the app itself
            }
        }
        STARTED.clear();
        server.shutdown();
    }

    /** What TestDialogUtil does for the dev plain-HTTP choice, with this machine's stand-in as its address. */
    public static void pointAppAt(StubServer server) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("myTypes", Context.MODE_PRIVATE).edit().putInt("type", 3).commit();
        ServerConfig.environment = 3;
        ServerConfig.devHttpUrl = server.url();
        ServerConfig.devSocketPlainUrl = server.socketUrl();
    }

    /** Runs the main looper (and its clock) until the condition holds, while replies come in from the stand-in. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** A tap on the view: ButterKnife's listeners take one click a frame, so the frame is run after it. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next Activity the app asked for, or null when it asks for none within the wait. */
    public static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Signs the seed user in as a person does: SplashActivity, then JK_SignInActivity's password login (the
     * password field's licence is refused, so the text is put in by code). Returns the Intent for MainActivity.
     */
    public static Intent signIn() throws Exception {
        return signIn("13800000000", "abc123");
    }

    /** The same for another user on record. */
    public static Intent signIn(String phone, String password) throws Exception {
        Activity signIn = follow(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        click(signIn, R.id.mmdl);
        ((TextView) signIn.findViewById(R.id.user_login_phone)).setText(phone);
        ((TextView) signIn.findViewById(R.id.user_login_pwd)).setText(password);
        click(signIn, R.id.btn_register);
        return nextStarted(signIn);
    }

    /** Starts the Activity the app asked for, from its own Intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }
}
