package com.zenrezo.dramaad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hjq.http.EasyConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The app as its tests run it: the stand-in API server from stubs/, with its settings file, on a
 * free loopback port that the app's requests are pointed at.
 */
public abstract class AppTestCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Properties settings = new Properties();
    private HttpServer server;

    @Before
    public void loadSettings() throws Exception {
        // Read again for every test from the working directory, so a test can edit its copy before
        // startServer without affecting other tests.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server.properties"), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        // These URLs are static and are filled in by fetches. Clearing them keeps an earlier
        // test's URL from satisfying a wait on them.
        AppConfig.PROTOCOL_URL = null;
        AppConfig.PRIVATE_URL = null;
    }

    /** Starts the server with the settings as the test left them. */
    protected void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the app's base URL then points at, with a
        // trailing slash.
        server = ApiServer.start(settings, 0);
        EasyConfig.getInstance().setServer("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // Tests that never start the server leave it null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the main looper, on the app's clock, until the condition holds, while the network answers. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms of real sleep, about 5 s. Sleeping gives the network threads
        // time to answer, and idling runs what they posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Advances the app's clock and runs only the tasks due within that time, with no real waiting.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ActivityController<SplashActivity> launchSplash() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** A user who has agreed to the privacy policy before. */
    protected static void agreed() {
        MMKV.defaultMMKV().encode(AppNames.IS_AGREE_PRIVATE, true);
    }

    /**
     * Answers the activity's open permission request: the first {@code granted} permissions are
     * granted, the rest denied, and Android may ask again for those only if {@code askAgain}.
     */
    protected void answerPermissions(Activity activity, int granted, boolean askAgain) {
        // Takes the dialog's start off the queue, so nextStarted then sees what the app itself
        // starts after the answer.
        nextStarted(); // Android's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = i < granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            // A denial with askAgain false counts as permanent: Android will not ask for that
            // permission again.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], askAgain);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The activity that the app has asked Android to start next. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
