/*
 * Tests how three Vungle ad adapters and the adapter proxy behave against the Vungle SDK, with
 * each adapter's callbacks recorded by a RecordingHost. Each test compares the host's calls, as
 * strings in order, with the sequence it expects. setUp sets the consent flag and resets the
 * Vungle session. init then starts the proxy with an app id, lets queued work run and builds an
 * activity. The tests load, show, click or destroy ads and call idle before asserting, so
 * callbacks that arrive later are in the recorded list when it is checked.
 */
package com.velrilio;

import static com.velrilio.RecordingHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.vungle.VungleAdapterProxy;
import com.velrilio.vungle.VungleBannerAdapter;
import com.velrilio.vungle.VungleInterstitialAdapter;
import com.velrilio.vungle.VungleRewardVideoAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VungleAdaptersTest {
    /**
     * The application context that both the reset in setUp and the proxy's initializeADN hand to
     * Vungle.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by init, or built directly by the tests that must act before Vungle is initialized.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Consent starts allowed so the first init sees OPTED_IN;
        // initializesWithConsentFromWindMill turns it off part way through.
        WindMillAd.sharedAds().setCanCollectPersonalInformation(true);
        // a new Vungle session that has not initialized, whatever an earlier test did
        Vungle.init("", app, new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(VungleException exception) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
        // Lets the work queued by the reset run now, so it cannot land among the callbacks a test
        // records later.
        idle(0);
    }

    /**
     * The activity is built only after initialization, so a test that loads before init builds its
     * own activity first.
     */
    private RecordingHost init(String appId) {
        VungleAdapterProxy proxy = new VungleAdapterProxy();
        RecordingHost host = RecordingHost.of(proxy);
        // An empty appId makes the proxy report "callInitFail: app id is empty", as the first test
        // asserts.
        proxy.initializeADN(app, Map.of("appId", appId));
        idle(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    private static Map<String, Object> banner(String adSize) {
        return Map.of("placementId", "banner_1", "adSize", adSize);
    }

    private static Map<String, Object> placement(String id) {
        return Map.of("placementId", id);
    }

    @Test
    public void initializesWithConsentFromWindMill() {
        // Allowed collection in WindMillAd becomes Vungle's OPTED_IN, and the SDK counts as
        // initialized.
        assertEquals(List.of("callInitSuccess"), init("64d2a1f0e9b3c").calls);
        assertEquals(Vungle.Consent.OPTED_IN, Vungle.getConsentStatus());
        assertTrue(Vungle.isInitialized());
        WindMillAd.sharedAds().setCanCollectPersonalInformation(false);
        // The init fails on the empty id, yet consent has already changed to OPTED_OUT, so the
        // proxy applies consent before it checks the id.
        assertEquals(List.of("callInitFail: app id is empty"), init("").calls);
        assertEquals(Vungle.Consent.OPTED_OUT, Vungle.getConsentStatus());
    }

    @Test
    public void bannerLoadsIsViewedClickedAndDestroyed() {
        init("64d2a1f0e9b3c");
        VungleBannerAdapter adapter = new VungleBannerAdapter();
        RecordingHost host = RecordingHost.of(adapter);
        adapter.loadAd(activity, new HashMap<>(), banner("320x50"));
        idle(0);
        assertEquals(List.of("callLoadSuccess"), host.calls);
        // The show callback is expected once the banner view is attached to the activity, and it
        // comes before the click.
        activity.setContentView(adapter.getBannerView());
        assertTrue(adapter.isReady());
        adapter.getBannerView().performClick();
        assertEquals(List.of("callLoadSuccess", "callBannerAdShow", "callBannerAdClick"), host.calls);
        adapter.destroyAd();
        // After destroyAd the adapter no longer reports ready.
        assertFalse(adapter.isReady());
    }

    @Test
    public void bannerWidthPicksTheSize() {
        init("64d2a1f0e9b3c");
        VungleBannerAdapter adapter = new VungleBannerAdapter();
        RecordingHost host = RecordingHost.of(adapter);
        // The adSize string picks the Vungle size: "300x50" gives BANNER_SHORT and "728x90" gives
        // BANNER_LEADERBOARD, as canPlayAd confirms. "640x100" and "banner" fail at once with the
        // same message, with no idle needed before the assert.
        adapter.loadAd(activity, new HashMap<>(), banner("300x50"));
        idle(0);
        assertTrue(Banners.canPlayAd("banner_1", AdConfig.AdSize.BANNER_SHORT));
        adapter.loadAd(activity, new HashMap<>(), banner("728x90"));
        idle(0);
        assertTrue(Banners.canPlayAd("banner_1", AdConfig.AdSize.BANNER_LEADERBOARD));
        adapter.loadAd(activity, new HashMap<>(), banner("640x100"));
        adapter.loadAd(activity, new HashMap<>(), banner("banner"));
        assertEquals(List.of("callLoadSuccess", "callLoadSuccess",
                "callLoadFail: loadAd with activity is null or adSize is error",
                "callLoadFail: loadAd with activity is null or adSize is error"), host.calls);
    }

    @Test
    public void bannerLoadFailsBeforeInitAndWhenCanPlayAdRefuses() {
        // No init has run yet, so the activity is built here, and the first load fails with "not
        // Initialized".
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VungleBannerAdapter first = new VungleBannerAdapter();
        RecordingHost firstHost = RecordingHost.of(first);
        first.loadAd(activity, new HashMap<>(), banner("320x50"));
        init("64d2a1f0e9b3c");
        // a second banner of the same placement loads another size before the first load comes back
        VungleBannerAdapter second = new VungleBannerAdapter();
        RecordingHost secondHost = RecordingHost.of(second);
        // Both adapters ask for placement banner_1 before the looper runs: the first asks for
        // 320x50 and the second for 300x50. The first gets "onAdLoad but not canPlayAd" and the
        // second succeeds, so the size requested last decides what the placement can play.
        first.loadAd(activity, new HashMap<>(), banner("320x50"));
        second.loadAd(activity, new HashMap<>(), banner("300x50"));
        idle(0);
        assertEquals(List.of("callLoadFail: Vungle is not Initialized and isInitializing is false",
                "callLoadFail: Banners is onAdLoad but not canPlayAd idbanner_1"), firstHost.calls);
        assertEquals(List.of("callLoadSuccess"), secondHost.calls);
    }

    @Test
    public void interstitialLoadsAndPlaysUntilItEnds() {
        init("64d2a1f0e9b3c");
        VungleInterstitialAdapter interstitial = new VungleInterstitialAdapter();
        RecordingHost host = RecordingHost.of(interstitial);
        interstitial.loadAd(activity, new HashMap<>(), placement("interstitial_1"));
        idle(0);
        assertTrue(interstitial.isReady());
        interstitial.showAd(activity, new HashMap<>(), placement("interstitial_1"));
        // The tap records the click. The 5000 ms of idling lets the ad run to its end and close,
        // after which the adapter is no longer ready.
        RecordingHost.tapFullScreenAd();
        idle(5000);
        assertEquals(List.of("callLoadSuccess", "callVideoAdShow", "callVideoAdClick", "callVideoAdClosed"), host.calls);
        assertFalse(interstitial.isReady());
    }

    @Test
    public void interstitialFailsBeforeInitAndPlayFailsWithoutALoadedAd() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VungleInterstitialAdapter interstitial = new VungleInterstitialAdapter();
        RecordingHost host = RecordingHost.of(interstitial);
        interstitial.loadAd(activity, new HashMap<>(), placement("interstitial_1"));
        // An empty placement id fails with "Please load the ad before showing it!". A named
        // placement that never loaded fails with "cannot be played".
        interstitial.showAd(activity, new HashMap<>(), placement(""));
        interstitial.showAd(activity, new HashMap<>(), placement("interstitial_1"));
        idle(0);
        assertEquals(List.of("callLoadFail: Vungle is not Initialized and isInitializing is false",
                "callVideoAdPlayError: Please load the ad before showing it!",
                "callVideoAdPlayError: interstitial_1 cannot be played"), host.calls);
    }

    @Test
    public void rewardIsEarnedBeforeClose() {
        init("64d2a1f0e9b3c");
        VungleRewardVideoAdapter reward = new VungleRewardVideoAdapter();
        RecordingHost host = RecordingHost.of(reward);
        reward.loadAd(activity, new HashMap<>(), placement("reward_1"));
        idle(0);
        reward.showAd(activity, new HashMap<>(), placement("reward_1"));
        // The reward callback, with true, must come before the close callback.
        idle(5000);
        assertEquals(List.of("callLoadSuccess", "callVideoAdShow", "callVideoAdReward true", "callVideoAdClosed"), host.calls);
    }
}
