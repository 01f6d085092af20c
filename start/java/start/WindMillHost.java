/*
 * Drives each network's proxy and ad adapters through the calls WindMill makes, one network after
 * another, inside a single Robolectric test, and prints what comes back. For each network, host
 * attaches a printing host to the proxy and to each adapter before that object's first call. It
 * then initializes or loads, and runs the main looper with idle so that posted callbacks arrive.
 * Each ad adapter's isReady is printed; banners are placed in an activity and tapped, and
 * full-screen ads are shown and handed to watch. Callbacks that are posted to the main looper
 * reach the output only when idle runs it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.custom.WMCustomAdapter;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.unity.UnityAdsAdapterProxy;
import com.velrilio.unity.UnityAdsBannerAdapter;
import com.velrilio.unity.UnityAdsInterstitialAdapter;
import com.velrilio.unity.UnityAdsRewardVideoAdapter;
import com.velrilio.vungle.VungleAdapterProxy;
import com.velrilio.vungle.VungleBannerAdapter;
import com.velrilio.vungle.VungleInterstitialAdapter;
import com.velrilio.vungle.VungleRewardVideoAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The example of the adapters' host. The WindMill SDK, which loads the adapters as plug-ins, is
 * the maker's; this plays its part under Robolectric: for each network it creates the proxy and the
 * three adapters, hands in the maps WindMill hands in, calls them as WindMill does, and prints every
 * callback that reaches it. The ads are tapped, and the full-screen ones watched to the end.
 */
@RunWith(RobolectricTestRunner.class)
public class WindMillHost {

    @Test
    public void run() {
        // The two networks run in this order in one test, so their output follows one another and
        // they share one application and one main looper.
        host("Unity", new UnityAdsAdapterProxy(), "5514602", new UnityAdsBannerAdapter(),
                new UnityAdsInterstitialAdapter(), new UnityAdsRewardVideoAdapter());
        host("Vungle", new VungleAdapterProxy(), "64d2a1f0e9b3c", new VungleBannerAdapter(),
                new VungleInterstitialAdapter(), new VungleRewardVideoAdapter());
    }

    private void host(String network, WMCustomAdapterProxy proxy, String appId, WMCustomBannerAdapter banner,
                      WMCustomInterstitialAdapter interstitial, WMCustomRewardAdapter reward) {
        System.out.println("== " + network);
        listen(proxy, network + " proxy");
        proxy.initializeADN(RuntimeEnvironment.getApplication(), Map.of("appId", appId));
        // idle(0) runs what initialization posted for now without moving the clock, so any
        // callback it posted prints before the version line.
        idle(0);
        System.out.println("  network sdk " + proxy.getNetworkSdkVersion() + ", adapter " + proxy.getAdapterSdkVersion()
                + ", bidding base " + proxy.baseOnToBidCustomAdapterVersion());
        // setup() takes the activity through create, start and resume, so it can hold the banner
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        listen(banner, network + " banner");
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "banner_320", "adSize", "320x50"));
        idle(0);
        // isReady is read once after loading and again once the view is in the activity, so the
        // output shows whether attaching it changes readiness.
        System.out.println("  banner isReady " + banner.isReady());
        View view = banner.getBannerView();
        activity.setContentView(view);
        idle(0);
        System.out.println("  banner isReady " + banner.isReady());
        view.performClick();
        banner.destroyAd();
        // The second load passes a named size instead of the WxH form, to print how the adapter
        // reacts to it; this banner is neither shown nor destroyed.
        System.out.println("  a banner of adSize \"banner\":");
        banner.loadAd(activity, new HashMap<>(), Map.of("placementId", "banner_320", "adSize", "banner"));
        idle(0);

        listen(interstitial, network + " interstitial");
        interstitial.loadAd(activity, new HashMap<>(), Map.of("placementId", "interstitial_1"));
        idle(0);
        System.out.println("  interstitial isReady " + interstitial.isReady());
        interstitial.showAd(activity, new HashMap<>(), Map.of("placementId", "interstitial_1"));
        watch();
        interstitial.destroyAd();

        listen(reward, network + " reward");
        reward.loadAd(activity, new HashMap<>(), Map.of("placementId", "reward_1"));
        idle(0);
        System.out.println("  reward isReady " + reward.isReady());
        reward.showAd(activity, new HashMap<>(), Map.of("placementId", "reward_1"));
        watch();
        reward.destroyAd();
    }

    private static void listen(WMCustomAdapter adapter, String name) {
        // A null value prints the callback name alone, with no trailing space.
        adapter.setHost((from, callback, value) -> System.out.println("  [" + name + "] " + callback + (value == null ? "" : " " + value)));
    }

    /** Taps the full-screen ad that is showing, then watches it to the end. */
    private static void watch() {
        idle(0);
        // getLatestDialog is the most recently shown dialog, so this expects the full-screen ad to
        // appear as a dialog once the posted show work has run; the first child of its content
        // frame is what gets tapped.
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Six seconds of looper time runs every task the ad scheduled within that span, such as a
        // timed end of playback.
        idle(6000);
    }

    private static void idle(long millis) {
        // idleFor runs the main looper's tasks that fall due within the given time and advances
        // its clock; with 0, only tasks due now run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
