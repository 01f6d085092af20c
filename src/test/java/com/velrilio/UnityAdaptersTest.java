/*
 * Robolectric tests for the Unity Ads adapters of the WindMill mediation layer. Each test wires an
 * adapter to a RecordingHost and drives load, show, a tap or a back press. It advances the main
 * looper with idle and compares the exact list of callbacks. The tests cover initialization, where
 * consent values are copied from WindMill's privacy switches into Unity's metadata preferences,
 * and load failures before init or with bad parameters. They also cover ready-state changes,
 * routing of results per placement, and whether a rewarded video grants its reward when completed
 * versus skipped.
 */
package com.velrilio;

import static com.velrilio.RecordingHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.unity.UnityAdsAdapterProxy;
import com.velrilio.unity.UnityAdsBannerAdapter;
import com.velrilio.unity.UnityAdsInterstitialAdapter;
import com.velrilio.unity.UnityAdsRewardVideoAdapter;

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
public class UnityAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        // Both privacy switches start on in every test, and individual tests turn one off before
        // the proxy reads it.
        WindMillAd.sharedAds().setCanCollectPersonalInformation(true);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        // a new Unity session that has not initialized, whatever an earlier test did
        UnityAds.initialize(app, "", false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
            }
        });
        // Drains the main looper, so this initialization's result is delivered now and never lands
        // among a test's recorded callbacks.
        idle(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Initializes Unity through a fresh proxy with the given appId and returns the host holding
     * its init callbacks; idle(0) lets the result arrive first.
     */
    private RecordingHost init(String appId) {
        UnityAdsAdapterProxy proxy = new UnityAdsAdapterProxy();
        RecordingHost host = RecordingHost.of(proxy);
        proxy.initializeADN(app, Map.of("appId", appId));
        idle(0);
        return host;
    }

    private static Map<String, Object> placement(String id) {
        return Map.of("placementId", id);
    }

    @Test
    public void initializesWithConsentFromWindMill() {
        // With personal data collection off and personalized ads on, the proxy stores gdpr.consent
        // as false and pipl.consent as true in Unity's metadata preferences.
        WindMillAd.sharedAds().setCanCollectPersonalInformation(false);
        assertEquals(List.of("callInitSuccess"), init("5514602").calls);
        assertTrue(UnityAds.isInitialized());
        SharedPreferences metaData = app.getSharedPreferences("unityads-metadata", 0);
        assertEquals("false", metaData.getString("gdpr.consent", null));
        assertEquals("true", metaData.getString("pipl.consent", null));
    }

    @Test
    public void initFailsForAnEmptyAppId() {
        // An empty appId yields exactly one failure with this message and no success.
        assertEquals(List.of("callInitFail: gameId is empty"), init("").calls);
    }

    @Test
    public void privacyChangeResendsPiplConsent() {
        // No host is attached here; the test checks only the stored pipl value after
        // notifyPrivacyStatusChange.
        UnityAdsAdapterProxy proxy = new UnityAdsAdapterProxy();
        proxy.initializeADN(app, Map.of("appId", "5514602"));
        idle(0);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        // The proxy re-reads the personalized-ads switch and rewrites pipl.consent, to false here.
        proxy.notifyPrivacyStatusChange();
        assertEquals("false", app.getSharedPreferences("unityads-metadata", 0).getString("pipl.consent", null));
    }

    @Test
    public void bannerLoadsShowsClicksAndIsDestroyed() {
        init("5514602");
        UnityAdsBannerAdapter banner = new UnityAdsBannerAdapter();
        RecordingHost host = RecordingHost.of(banner);
        // adSize is given as width x height: "320x50" is accepted, while "banner" in the next test
        // is not.
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "banner_320", "adSize", "320x50"));
        idle(0);
        assertTrue(banner.isReady());
        banner.getBannerView().performClick();
        // The click on the banner view is recorded right after the load success.
        assertEquals(List.of("callLoadSuccess", "callBannerAdClick"), host.calls);
        // destroyAd leaves the adapter not ready and drops its banner view.
        banner.destroyAd();
        assertFalse(banner.isReady());
        assertNull(banner.getBannerView());
    }

    @Test
    public void bannerLoadFailsForBadSizeEmptyPlacementAndBeforeInit() {
        UnityAdsBannerAdapter banner = new UnityAdsBannerAdapter();
        RecordingHost host = RecordingHost.of(banner);
        // This load comes before init() in this test, so it produces the not-initialized failure.
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "banner_320", "adSize", "320x50"));
        init("5514602");
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "banner_320", "adSize", "banner"));
        banner.loadAd(activity, new HashMap<>(), Map.of("adSize", "320x50"));
        idle(0);
        // One failure per load, in call order: before init, an adSize that doesn't parse, then a
        // missing placementId; none succeeds.
        assertEquals(List.of("callLoadFail: Vungle is not Initialized and isInitializing is false",
                "callLoadFail: loadAd with activity is null or adSize is error",
                "callLoadFail: Unity gameId is null"), host.calls);
        assertFalse(banner.isReady());
    }

    @Test
    public void interstitialLoadsAndShowsUntilClosed() {
        init("5514602");
        UnityAdsInterstitialAdapter interstitial = new UnityAdsInterstitialAdapter();
        RecordingHost host = RecordingHost.of(interstitial);
        interstitial.loadAd(activity, new HashMap<>(), placement("interstitial_1"));
        idle(0);
        assertTrue(interstitial.isReady());
        interstitial.showAd(activity, new HashMap<>(), placement("interstitial_1"));
        // Showing consumes the loaded ad, so the adapter is no longer ready.
        assertFalse(interstitial.isReady());
        RecordingHost.tapFullScreenAd();
        // Advancing 5000 ms lets the ad play out and close, so the closed callback follows the
        // click.
        idle(5000);
        assertEquals(List.of("callLoadSuccess", "callVideoAdShow", "callVideoAdClick", "callVideoAdClosed"), host.calls);
    }

    @Test
    public void loadBeforeInitFailsAndShowBeforeLoadIsAPlayError() {
        UnityAdsInterstitialAdapter interstitial = new UnityAdsInterstitialAdapter();
        RecordingHost host = RecordingHost.of(interstitial);
        interstitial.loadAd(activity, new HashMap<>(), placement("interstitial_1"));
        // showAd with nothing loaded reports a play error, and no dialog appears.
        interstitial.showAd(activity, new HashMap<>(), placement("interstitial_1"));
        idle(0);
        assertEquals(List.of("callLoadFail: Vungle is not Initialized and isInitializing is false",
                "callVideoAdPlayError: unitId is null or is not ready"), host.calls);
        assertNull(RecordingHost.fullScreenAd());
    }

    @Test
    public void loadResultForAnotherPlacementIsIgnored() {
        init("5514602");
        UnityAdsInterstitialAdapter first = new UnityAdsInterstitialAdapter();
        UnityAdsInterstitialAdapter second = new UnityAdsInterstitialAdapter();
        RecordingHost firstHost = RecordingHost.of(first);
        RecordingHost secondHost = RecordingHost.of(second);
        first.loadAd(activity, new HashMap<>(), placement("interstitial_1"));
        second.loadAd(activity, new HashMap<>(), placement("interstitial_2"));
        // Each adapter must receive only its own placement's result; if results were shared, each
        // list would hold two successes.
        idle(0);
        assertEquals(List.of("callLoadSuccess"), firstHost.calls);
        assertEquals(List.of("callLoadSuccess"), secondHost.calls);
    }

    @Test
    public void rewardIsEarnedWhenCompletedBeforeClose() {
        init("5514602");
        UnityAdsRewardVideoAdapter reward = new UnityAdsRewardVideoAdapter();
        RecordingHost host = RecordingHost.of(reward);
        reward.loadAd(activity, new HashMap<>(), placement("reward_1"));
        idle(0);
        reward.showAd(activity, new HashMap<>(), placement("reward_1"));
        RecordingHost.tapFullScreenAd();
        // Advancing 5000 ms plays the video to its end, so the reward is reported true before the
        // close.
        idle(5000);
        assertEquals(List.of("callLoadSuccess", "callVideoAdShow", "callVideoAdClick", "callVideoAdReward true", "callVideoAdClosed"), host.calls);
    }

    @Test
    public void skippedRewardIsNotEarned() {
        init("5514602");
        UnityAdsRewardVideoAdapter reward = new UnityAdsRewardVideoAdapter();
        RecordingHost host = RecordingHost.of(reward);
        reward.loadAd(activity, new HashMap<>(), placement("reward_1"));
        idle(0);
        reward.showAd(activity, new HashMap<>(), placement("reward_1"));
        // A back press closes the ad before it completes, so the reward is reported false and no
        // click is recorded.
        RecordingHost.fullScreenAd().onBackPressed();
        idle(0);
        assertEquals(List.of("callLoadSuccess", "callVideoAdShow", "callVideoAdReward false", "callVideoAdClosed"), host.calls);
    }
}
