package com.valnonia.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valnonia.wallet.activity.MainActivity;
import com.valnonia.wallet.activity.SplashActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;
import unnamed.ServerConfig;

import static org.junit.Assert.assertTrue;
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
        long end = System.currentTimeMillis() + 20000;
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

    /** The seed user, real-named (张三), with the pay password "123456" and this balance. */
    public State.User payer(String balance) {
        State.User u = server.state().user("13800000000");
        u.idCardName = "张三";
        u.idCardNo = "11010519491231002X";
        u.payPwdHash = State.md5("123456");
        u.balance = new BigDecimal(balance);
        return u;
    }

    /** Binds a 中国工商银行 debit card ending in last4 to the user: isKuaijie "1" quick-pay, "0" withdrawal. */
    public void bindCard(State.User u, String isKuaijie, String last4) {
        JsonObject card = new JsonObject();
        card.addProperty("bankCardNo", "622202******" + last4);
        card.addProperty("bankCardType", "1");
        card.addProperty("bankCode", "ICBC");
        card.addProperty("bankName", "中国工商银行");
        card.addProperty("tokenKey", "tk" + last4);
        card.addProperty("isKuaijie", isKuaijie);
        State.of(server.state().cards, u.userId).add(card);
    }

    /** payer("100") with a bound quick-pay card (7890), signed in: the home tab. */
    public MainActivity home() throws Exception {
        bindCard(payer("100"), "1", "7890");
        return follow(signIn());
    }

    /** Signed in as the seed user: MainActivity on its 我的 tab. */
    public static MainActivity mine() throws Exception {
        MainActivity main = follow(signIn());
        click(main, R.id.radio_my);
        return main;
    }

    /** Taps the view and starts the Activity the app asks for then. */
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        return follow(nextStarted(from));
    }

    /** Taps the home grid's entry by its label. */
    public static void tapGrid(Activity main, String label) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            int at = i;
            grid.scrollToPosition(at);
            waitFor(() -> grid.findViewHolderForAdapterPosition(at) != null);
            View item = grid.findViewHolderForAdapterPosition(at).itemView;
            if (label.contentEquals(text(item, R.id.productPrice_Tv))) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no grid entry " + label);
    }

    /** The text of the TextView id under an Activity, a Dialog or a View. */
    public static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Puts text in the field (as typing does) and runs the frame. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** A view under root that is shown with exactly this text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The showing dialog holding view id, once shown. */
    public static Dialog dialogWith(int id) {
        if (!waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null)) {
            throw new AssertionError("no dialog with view " + id);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row of a bank picker dialog, once the screen has loaded its banks. */
    public static void pickBank(Activity a, int row) {
        assertTrue(waitFor(() -> !((List<?>) ReflectionHelpers.getField(a, "bankList")).isEmpty()));
        click(a, R.id.select_bank_name);
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> banks.getChildCount() > row));
        banks.getChildAt(row).performClick();
    }

    /** The result the finished screen gives back reaches the screen that opened it. */
    public static void giveBack(Activity from, Activity to, Intent opened) {
        shadowOf(to).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The text of the barcode or QR code an ImageView shows, read with zxing; null when it shows none. */
    public static String decode(View view) {
        try {
            Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int[] px = new int[b.getWidth() * b.getHeight()];
            b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
