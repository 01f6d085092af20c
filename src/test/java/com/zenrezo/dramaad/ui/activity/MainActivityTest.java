/*
 * Tests MainActivity's four-page ViewPager and its navigation list, with a user always logged in.
 * Helpers select a page in the pager, let the looper run, and read back the fragment or its
 * WebView's last URL. assertTab checks that the pager position and the selected navigation item
 * agree. The tests cover which fragment each page holds with and without a network, the tab chosen
 * by MainActivity.start, the two-step back exit and keeping the tab across recreation.
 */
package com.zenrezo.dramaad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.AppTestCase;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppFragment;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.ui.fragment.HistoryFragment;
import com.zenrezo.dramaad.ui.fragment.HomeFragment;
import com.zenrezo.dramaad.ui.fragment.WebFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    /**
     * Every test runs as user 10001 with token tok-abc, the values the user-page URLs are checked
     * against.
     */
    @Before
    public void loggedIn() {
        MMKV.defaultMMKV().encode(AppNames.USER_ID, "10001");
        MMKV.defaultMMKV().encode(AppNames.USER_TOKEN, "tok-abc");
    }

    /**
     * Goes through MainActivity.start, so the intent carrying the fragment choice is built by the
     * app. nextStarted then returns it for Robolectric to launch.
     */
    private ActivityController<MainActivity> open(Class<? extends AppFragment<?>> fragment) {
        MainActivity.start(app, fragment);
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.vp_home_pager);
    }

    private static RecyclerView navigation(Activity activity) {
        return activity.findViewById(R.id.rv_home_navigation);
    }

    /**
     * Selects the page with no smooth scroll and lets the looper attach it. It then asks the
     * pager's adapter for the fragment at that position.
     */
    private static Fragment page(Activity activity, int position) {
        ViewPager pager = pager(activity);
        pager.setCurrentItem(position, false);
        idleFor(0);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Each of these pages has a WebView as its root view; returns the URL it loaded last.
     */
    private static String url(Activity activity, int position) {
        return shadowOf((WebView) page(activity, position).requireView()).getLastLoadedUrl();
    }

    /**
     * Exactly one of the four navigation items, the one at position, may be selected.
     */
    private static void assertTab(Activity activity, int position) {
        assertEquals(position, pager(activity).getCurrentItem());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == position, navigation(activity).getChildAt(i).isSelected());
        }
    }

    /** The activity and mine pages carry the user; the drama SDK's pages come first. */
    static void assertUserPages(MainActivity activity, String userId, String token) {
        assertEquals(4, pager(activity).getAdapter().getCount());
        // The activity page is the activity host URL followed by userId, "&userToken=" and the
        // token, for example ...10001&userToken=tok-abc. The mine page carries only the token.
        assertEquals(AppConfig.getH5ActivityHostUrl() + userId + "&userToken=" + token, url(activity, 2));
        assertEquals(AppConfig.getH5MineHostUrl() + "&userToken=" + token, url(activity, 3));
    }

    @Test
    public void startedSdkGivesTheDramaHomeAndHistoryThenTheUsersWebPages() {
        MainActivity activity = open(HomeFragment.class).get();
        assertTrue(page(activity, 0) instanceof HomeFragment);
        // The home and history fragments each hold a child fragment in fragment_container.
        assertNotNull(page(activity, 0).getChildFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(page(activity, 1) instanceof HistoryFragment);
        assertNotNull(page(activity, 1).getChildFragmentManager().findFragmentById(R.id.fragment_container));
        assertUserPages(activity, "10001", "tok-abc");
    }

    @Test
    public void withoutTheSdkTwoBlankWebPagesComeFirstAndAMissingClassLeavesTheTab() {
        // With no active network, pages 0 and 1 are WebFragments with empty URLs. Tab 0 is
        // selected even though HistoryFragment was asked for.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = open(HistoryFragment.class).get();
        assertTab(activity, 0);
        assertTrue(page(activity, 0) instanceof WebFragment);
        assertEquals("", url(activity, 0));
        assertEquals("", url(activity, 1));
    }

    @Test
    public void navigationSwitchesPagesAndStartSelectsTheFragmentsTab() {
        MainActivity activity = open(HistoryFragment.class).get();
        assertTab(activity, 1);
        // The fourth navigation item shows the home_nav_d title.
        assertEquals(activity.getString(R.string.home_nav_d),
                ((TextView) navigation(activity).getChildAt(3).findViewById(R.id.tv_home_navigation_title)).getText().toString());
        navigation(activity).getChildAt(3).performClick();
        idleFor(0);
        assertTab(activity, 3);
    }

    @Test
    public void backShowsTheHintThenASecondBackFinishesEveryActivity() {
        Activity splash = launchSplash().get();
        MainActivity activity = open(HomeFragment.class).get();
        // The first back press only shows the exit hint toast.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        idleFor(1000);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // After a second back press, the activity is still open at 299 ms and finishing at 300 ms.
        // The splash launched earlier finishes too, so every activity closes.
        idleFor(299);
        assertFalse(activity.isFinishing());
        idleFor(1);
        assertTrue(activity.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theTabSurvivesRecreation() {
        ActivityController<MainActivity> controller = open(HomeFragment.class);
        // Selects the third tab, then checks that the selection survives recreation.
        navigation(controller.get()).getChildAt(2).performClick();
        controller.recreate();
        idleFor(0);
        assertTab(controller.get(), 2);
    }
}
