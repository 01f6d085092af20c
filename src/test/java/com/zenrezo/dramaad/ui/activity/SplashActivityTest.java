/*
 * Tests SplashActivity's start-up. It covers the privacy dialog and its refusal chain, the policy
 * URLs fetched from the test server, the permission request and its outcomes, and the chain that
 * stores the ad-debug flag, shows the splash ad and then opens login or main. Tests that need the
 * network change settings first, then startServer. waitFor lets the main looper run while the
 * server answers on another thread. Agreement comes from a stored flag, or from tapping agree, and
 * permissions are answered through AppTestCase.answerPermissions.
 */
package com.zenrezo.dramaad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.easyads.core.splash.EasyAdSplash;
import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.AppTestCase;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.ui.dialog.CommonPrivateDialog;
import com.zenrezo.dramaad.ui.dialog.PrivateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestCase {

    /**
     * The latest dialog Robolectric has seen, or null if none has been shown since the last reset.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * The name must appear in the text. The first ClickableSpan covering its first occurrence is
     * clicked on the view.
     */
    private static void tapLink(TextView view, String name) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(name);
        text.getSpans(at, at + name.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** Agreed before, permissions granted: the start-up chain runs until the splash ad shows. */
    private SplashActivity splashAdShowing() throws Exception {
        agreed();
        startServer();
        SplashActivity activity = launchSplash().get();
        answerPermissions(activity, 7, true);
        ViewGroup container = activity.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0);
        return activity;
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogWhoseLinksOpenTheFetchedUrls() throws Exception {
        startServer();
        launchSplash();
        Dialog privacy = dialog();
        assertTrue(privacy instanceof PrivateDialog && privacy.isShowing());
        // The policy URLs are fetched asynchronously. loadSettings reset both to null, so a
        // non-null PRIVATE_URL shows that the answers came in, and PROTOCOL_URL already holds
        // terms.url by then.
        waitFor(() -> AppConfig.PRIVATE_URL != null);
        assertEquals(settings.getProperty("terms.url"), AppConfig.PROTOCOL_URL);
        TextView content = privacy.findViewById(R.id.tv_content);
        // Each link starts an intent whose data is the URL fetched for it: the first link's is
        // terms.url and the second's is privacy.url.
        tapLink(content, "《服务协议》");
        assertEquals(Uri.parse(settings.getProperty("terms.url")), nextStarted().getData());
        tapLink(content, "《隐私政策》");
        assertEquals(Uri.parse(settings.getProperty("privacy.url")), nextStarted().getData());
    }

    @Test
    public void policyAnswersWithoutDataStillFetchTheOtherAndLeaveNoUrl() throws Exception {
        // With terms.url missing, PROTOCOL_URL stays null while PRIVATE_URL is still fetched, so
        // one empty answer does not stop the other request.
        settings.remove("terms.url");
        startServer();
        launchSplash();
        waitFor(() -> AppConfig.PRIVATE_URL != null);
        assertNull(AppConfig.PROTOCOL_URL);

        // The server, already running, answers the second launch without privacy.url, and
        // PRIVATE_URL goes back to null. A link with no URL then starts nothing.
        settings.remove("privacy.url");
        launchSplash();
        waitFor(() -> AppConfig.PRIVATE_URL == null);
        tapLink(dialog().findViewById(R.id.tv_content), "《隐私政策》");
        assertNull(nextStarted());
    }

    @Test
    public void refusingAsksAgainAndViewingTheTermsKeepsThePrivacyDialog() {
        // No server is started; the dialog appears without the fetched URLs.
        SplashActivity activity = launchSplash().get();
        Dialog privacy = dialog();
        // Cancelling opens a CommonPrivateDialog. Its cancle_ok button, which shows the terms
        // label, closes only itself and leaves the privacy dialog showing.
        tap(privacy, R.id.tv_cancel);
        Dialog again = dialog();
        assertTrue(again instanceof CommonPrivateDialog && again.isShowing());
        assertEquals("查看协议", ((TextView) again.findViewById(R.id.cancle_ok)).getText().toString());
        tap(again, R.id.cancle_ok);
        assertFalse(again.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void threeRefusalsCloseTheSplash() {
        SplashActivity activity = launchSplash().get();
        // First refusal: cancel on the privacy dialog. Second: cancle_no on the dialog that
        // follows. The third dialog hides its content, and only the third refusal finishes the
        // activity.
        tap(dialog(), R.id.tv_cancel);
        tap(dialog(), R.id.cancle_no);
        Dialog last = dialog();
        assertEquals("要不要再想想？", ((TextView) last.findViewById(R.id.tv_head)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.tv_content).getVisibility());
        assertFalse(activity.isFinishing());
        tap(last, R.id.cancle_no);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingIsStoredAsksForPermissionsAndLaterLaunchesSkipTheDialog() {
        SplashActivity activity = launchSplash().get();
        Dialog privacy = dialog();
        // Agreeing closes the dialog, stores IS_AGREE_PRIVATE and requests 7 permissions.
        tap(privacy, R.id.tv_agree);
        assertFalse(privacy.isShowing());
        assertTrue(MMKV.defaultMMKV().decodeBool(AppNames.IS_AGREE_PRIVATE, false));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Clears recorded dialogs, so a null dialog() proves the later launch showed none.
        ShadowDialog.reset();
        SplashActivity later = launchSplash().get();
        assertNull(dialog());
        assertEquals(7, shadowOf(later).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void partlyGrantedPermissionsStopTheStartUp() throws Exception {
        agreed();
        startServer();
        SplashActivity activity = launchSplash().get();
        // Only 3 of the 7 permissions are granted, and a partial-grant toast appears. The
        // real-time sleep lets the network threads work before the looper moves past the splash
        // duration plus 2 s. By then no ad is attached and nothing has been started.
        answerPermissions(activity, 3, true);
        assertTrue(ShadowToast.showedToast("获取部分权限成功，但部分权限未正常授予"));
        Thread.sleep(300);
        idleFor(EasyAdSplash.DURATION_MS + 2000);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount());
        assertNull(nextStarted());
    }

    @Test
    public void deniedPermissionsToastAndPermanentDenialOpensTheAppSettings() {
        agreed();
        // All denied, with asking again allowed: a failure toast and nothing opened. When asking
        // again is not allowed, a different toast appears and the app's details settings page
        // opens for the package.
        answerPermissions(launchSplash().get(), 0, true);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        answerPermissions(launchSplash().get(), 0, false);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        Intent settingsPage = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        assertEquals(Uri.parse("package:com.zenrezo.dramaad"), settingsPage.getData());
    }

    @Test
    public void startUpChainStoresAdDebugShowsTheSplashAdThenGoesToLogin() throws Exception {
        // An ad.debug.status of "1" from the server is stored as AD_DEBUG true.
        settings.setProperty("ad.debug.status", "1");
        SplashActivity activity = splashAdShowing();
        assertTrue(MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_logo).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Login starts exactly 1500 ms after the ad's duration: still nothing at 1499 ms, and
        // LoginActivity at 1500 ms.
        idleFor(EasyAdSplash.DURATION_MS);
        idleFor(1499);
        assertNull(nextStarted());
        idleFor(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        WebView page = login.findViewById(R.id.container);
        assertEquals(AppConfig.getH5LoginHostUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutUmengSecretTheSplashAdStillShowsAndStatusZeroClearsAdDebug() throws Exception {
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, true);
        // With an empty umeng.secret there is a toast, but the ad still shows. With the settings
        // file's own ad.debug.status, which the test name calls zero, the stored true flag is
        // cleared.
        settings.setProperty("umeng.secret", "");
        splashAdShowing();
        assertEquals("友盟sdk未配置!!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, true));
    }

    @Test
    public void failedRequestsStillReachTheSplashAdAndKeepAdDebug() throws Exception {
        MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, true);
        agreed();
        // Starting and then stopping the server leaves the app pointed at a port where nothing
        // listens. The requests fail with a connect toast, the ad still shows, and AD_DEBUG keeps
        // its true value.
        startServer();
        stopServer();
        SplashActivity activity = launchSplash().get();
        answerPermissions(activity, 7, true);
        ViewGroup container = activity.findViewById(R.id.splash_container);
        waitFor(() -> container.getChildCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertTrue(MMKV.defaultMMKV().decodeBool(AppNames.AD_DEBUG, false));
    }

    @Test
    public void goHomeOpensMainWithAStoredTokenAfterTheDelay() throws Exception {
        MMKV.defaultMMKV().encode(AppNames.USER_TOKEN, "tok-abc");
        SplashActivity activity = splashAdShowing();
        // With a stored token, jumpMain opens MainActivity after 1500 ms.
        activity.jumpMain();
        idleFor(1499);
        assertNull(nextStarted());
        idleFor(1);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void onAnEmulatorGoHomeOnlyToasts() throws Exception {
        // With an emulator-like build fingerprint, moving on after the ad only shows a toast.
        // Nothing starts and the splash stays open.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:14/UE1A/1:userdebug/dev-keys");
        SplashActivity activity = splashAdShowing();
        idleFor(EasyAdSplash.DURATION_MS + 2000);
        assertEquals("暂不支持模拟器使用!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondLauncherStartWhileTheTaskExistsClosesTheDuplicate() {
        ActivityController<SplashActivity> duplicate = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // A splash that is not the task's root finishes during setup and never shows the privacy
        // dialog.
        shadowOf(duplicate.get()).setIsTaskRoot(false);
        duplicate.setup();
        assertTrue(duplicate.get().isFinishing());
        assertNull(dialog());
    }
}
