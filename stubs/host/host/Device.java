package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.internal.DebouncingOnClickListener;

import com.android.vending.billing.IInAppBillingService;
import com.torromex.cat.helpers.IntentService;
import com.torromex.cat.network.NetworkManager;
import com.torromex.cat.view.activity.LoaderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part (the device, under Robolectric), used by the start and the tests alike. It
 * starts the stand-in server and points the app's host names at it (as an HTTP proxy), serves the
 * billing stand-in as the Play Store app would, and runs the device: the started IntentService
 * intents are handled, the app's own started activities are opened, the main looper is idled
 * and the clock moves in the steps of the app's timer.
 */
public final class Device {

    private static final long STEP_MILLIS = 33;
    private static StubServer server;
    private static ActivityController<? extends Activity> current;

    /**
     * Activities of other apps that the app started (store, mail, Play Games screens).
     */
    public static final List<Intent> otherActivities = new ArrayList<>();

    private Device() { }

    /**
     * Prepares a fresh application: the stand-in server, the proxy setting and the unpaid store
     */
    public static void start() throws IOException {
        // Each start is a fresh process: the singletons of the libraries and of the app's
        // network begin empty.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(NetworkManager.class, "catConfigApi", null);
        ReflectionHelpers.setStaticField(NetworkManager.class, "catApi", null);
        serve(new File("stubs/data"));
        // The device's wall clock starts at the real date and moves with the main looper.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Frames wait for the clock, so animations take their time instead of moving it.
        ShadowChoreographer.setPaused(true);
        current = null;
        otherActivities.clear();
        serveBilling(new IInAppBillingService.Stub());
    }

    /**
     * The stand-in server serves this folder until the next start()
     */
    public static void serve(File root) throws IOException {
        stopServer();
        server = StubServer.start(root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
    }

    /**
     * The server goes down until the next start()
     */
    public static void stopServer() {
        if (server != null)
            server.stop();
        server = null;
    }

    /**
     * Serves the billing service's bind intent with this binder
     */
    public static void serveBilling(IBinder binder) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        shadowOf(application()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), binder);
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the app from its launcher
     */
    public static void launch() {
        open(new Intent(application(), LoaderActivity.class));
    }

    /**
     * @return the activity on screen, or null
     */
    public static Activity activity() {
        return current == null ? null : current.get();
    }

    /**
     * The user leaves the app (home button): the activity on screen is paused and stopped
     */
    public static void leave() {
        current.pause().stop();
        if (current.get().isFinishing())
            current.destroy();
        current = null;
    }

    /**
     * Runs the device for this much of its clock
     */
    public static void run(long millis) {
        for (long passed = 0; passed < millis; passed += STEP_MILLIS)
            step();
    }

    /**
     * Runs the device until the condition holds, for at most 20 s of real time
     * @return whether it holds
     */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end)
                return false;
            step();
            try {
                // Network answers come on real time.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    private static void step() {
        Intent intent;
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && IntentService.class.getName().equals(intent.getComponent().getClassName()))
                Robolectric.buildIntentService(IntentService.class, intent).create().handleIntent().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        while ((intent = shadowOf(application()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && application().getPackageName().equals(intent.getComponent().getPackageName()))
                open(intent);
            else
                otherActivities.add(intent);
        }
        if (current != null && current.get().isFinishing()) {
            current.pause().stop().destroy();
            current = null;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
    }

    private static void open(Intent intent) {
        ActivityController<? extends Activity> previous = current;
        if (previous != null)
            previous.pause();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing())
                previous.destroy();
        }
    }
}
