/*
 * Hosts the four-tab main screen: a ViewPager of fragments with a RecyclerView navigation bar.
 * initView reads the stored user id and token, then starts the ad SDK and, from its start
 * callbacks, the drama SDK. initViews builds the navigation items and pages on the UI thread only
 * from those callbacks. Which fragments fill the first two pages depends on whether the drama SDK
 * started. A tab can be chosen by the start intent's fragment class, by saved state or by a
 * navigation tap, and switchFragment moves the pager and the navigation highlight together.
 */
package com.zenrezo.dramaad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.easyads.itf.BaseEnsureListener;
import com.easyads.utils.EAUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppActivity;
import com.zenrezo.dramaad.app.AppFragment;
import com.zenrezo.dramaad.base.FragmentPagerAdapter;
import com.zenrezo.dramaad.manager.ActivityManager;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.other.DoubleClickHelper;
import com.zenrezo.dramaad.ui.adapter.NavigationAdapter;
import com.zenrezo.dramaad.ui.fragment.HistoryFragment;
import com.zenrezo.dramaad.ui.fragment.HomeFragment;
import com.zenrezo.dramaad.ui.fragment.WebFragment;

import timber.log.Timber;

/**
 *    desc   : 主页界面
 */
public final class MainActivity extends AppActivity
        implements NavigationAdapter.OnNavigationListener{

    /**
     * Intent extra key that holds the Class of the fragment to show; onNewIntent maps it to a page
     * index through the pager adapter.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Bundle key for the current page index, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * The pager, navigation list and both adapters stay null until initViews runs, which happens
     * only inside the SDK start callbacks.
     */
    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private NavigationAdapter mNavigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    /**
     * Read once in initView and concatenated into the activity-page and mine-page URLs that
     * initViews builds.
     */
    private String userId;
    private String userToken;
    /** The tab restored before initViews built the pager, selected by initViews; -1 for none. */
    private int mRestoredIndex = -1;

    /**
     * 跳转到首页
     */
    public static void start(Context context) {
        // Requests HomeFragment as the tab to show.
        start(context, HomeFragment.class);
    }

    /**
     * 跳转到首页
     *
     * @param fragmentClass       指定的Fragment
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {

        Intent intent = new Intent(context, MainActivity.class);
        // The Class object is stored as a Serializable extra; onNewIntent reads it back with
        // getSerializable under the same key.
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // 如果调用这个方法的 Context 对象不是 Activity 而是 Service 或者其他对象，就需要手动设置 FLAG_ACTIVITY_NEW_TASK 标记
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initOnBack() {
        // 注册回调
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back is consumed either way: unless DoubleClickHelper reports a double click,
                // the exit hint is shown and nothing else happens.
                if (!DoubleClickHelper.isOnDoubleClick()) {
                    // 提示用户再次点击
                    toast(R.string.home_exit_hint);
                    return;
                }
                // 退出应用程序
                moveTaskToBack(false);
                // The task is sent to the background first, and ActivityManager's
                // finishAllActivities runs 300 ms later through postDelayed.
                postDelayed(() -> ActivityManager.getInstance().finishAllActivities(), 300);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Both values are cached in fields before SDK setup starts, because initViews later builds
        // the web page URLs from them.
        userId = MMKV.defaultMMKV().decodeString(AppNames.USER_ID);
        userToken = MMKV.defaultMMKV().decodeString(AppNames.USER_TOKEN);
        initDPSDK();
    }

    private void initDPSDK() {
        // SDK setup is handed to EAUtil.switchMainThread and starts from its ensure callback.
        EAUtil.switchMainThread(new BaseEnsureListener() {
            @Override
            public void ensure() {
                doInitDp("YOUR_CSJ_APP_ID");
            }
        });
    }

    private void doInitDp(String initId) {
        // TTAdSdk is initialised before TTAdSdk.start below; drama SDK configuration waits for the
        // start success callback.
        TTAdSdk.init(this, new TTAdConfig.Builder()
                .appId(initId)
                .useTextureView(true)
                .appName("")
                .titleBarTheme(0)
                .allowShowNotify(true)
                .useMediation(true)
                .debug(AppConfig.isDebug())
                .supportMultiProcess(true)
                .build());
        // 启动sdk
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Timber.e("csj init success");
                // 短剧SDK配置
                DPSdkConfig dpSdkConfig = new DPSdkConfig.Builder()
                        // 是否为Debug模式
                        .debug(AppConfig.isDebug())
                        // 是否为新用户
                        .newUser(false)  
                        // 存活时间
                        .aliveSeconds(0)  
                        .build();
                // 初始化
                DPSdk.init(getApplicationContext(),"SDK_Setting_5175152.json",dpSdkConfig);
                // 启动
                DPSdk.start((isStarted, message) -> {
                    // Both outcomes build the UI; isStarted only decides whether the first two
                    // pages are the drama fragments or blank web pages. runOnUiThread moves view
                    // building onto the main thread.
                    Timber.e("DPSdk" + isStarted + " ----DPSdk-onStartComplete--- " + message);
                    if (isStarted) {
                        runOnUiThread(() ->  initViews(true));
                    }else {
                        runOnUiThread(() ->  initViews(false));
                    }
                });
            }
            @Override
            public void fail(int code, String msg) {
                // When the ad SDK fails to start, the drama SDK is never initialised, and the
                // pages are built with the blank web fallback.
                Timber.e("csj init fail : code = " + code + " msg = " + msg);
                // 初始化失败时仍然加载页面
                runOnUiThread(() -> {
                    initViews(false);
                });
            }
        });
    }

    /**
     * This is the only place where mViewPager, mPagerAdapter and mNavigationAdapter are assigned.
     * onNewIntent uses them, so it depends on this having run first; onSaveInstanceState,
     * onRestoreInstanceState and onDestroy check whether it has.
     */
    private void initViews(boolean isDpInit) {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Four menu items are added in the same order as the four pages below, so navigation
        // position n and pager item n refer to the same tab.
        mNavigationAdapter = new NavigationAdapter(MainActivity.this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_a), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_b), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_c), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.home_nav_d), ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Each branch adds two fragments, so the activity and mine pages always sit at indices 2
        // and 3.
        if (isDpInit) {
            mPagerAdapter.addFragment(HomeFragment.newInstance());
            mPagerAdapter.addFragment(HistoryFragment.newInstance());
        }else {
            // 短剧SDK不可用时，前两页用空白网页代替
            mPagerAdapter.addFragment(WebFragment.newInstance(""));
            mPagerAdapter.addFragment(WebFragment.newInstance(""));
        }
        // The user id is appended directly after the configured activity host string, followed by
        // the token as a userToken parameter; the mine page below gets only the token.
        mPagerAdapter.addFragment(WebFragment.newInstance(AppConfig.getH5ActivityHostUrl() + userId + "&userToken=" + userToken));
        mPagerAdapter.addFragment(WebFragment.newInstance(AppConfig.getH5MineHostUrl()+ "&userToken=" + userToken));

        mViewPager.setAdapter(mPagerAdapter);
        // This calls onNewIntent on the launch intent so that the tab named in the start extra is
        // selected once the pager exists; a tab restored before that is selected after it.
        onNewIntent(getIntent());
        // While mRestoredIndex is still -1 (no saved state, or none restored yet), switchFragment
        // returns at once and the tab chosen by the intent stays selected.
        switchFragment(mRestoredIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is read back as a fragment class and turned into its page position by
        // mPagerAdapter; switchFragment then moves both the pager and the highlight.
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前显示的 Fragment 的下标
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager != null ? mViewPager.getCurrentItem() : mRestoredIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved index is restored into the same positions 0 to 3, so the saved value is only
        // meaningful while the page order stays the same. Before initViews has built the pager, it
        // is kept for initViews to select.
        mRestoredIndex = savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX);
        if (mViewPager != null) {
            switchFragment(mRestoredIndex);
        }
    }

    /**
     * 切换 Fragment
     */
    private void switchFragment(int position) {
        // -1 means no tab was requested, which is also the initial value of mRestoredIndex.
        if (position == -1) {
            return;
        }
        // Each case moves the pager and the navigation highlight together, and positions outside 0
        // to 3 fall through to the default branch; for example, a restored index of 2 selects the
        // third page and its menu item.
        switch (position) {
            // 首页
            case 0:
                mViewPager.setCurrentItem(0);
                mNavigationAdapter.setSelectedPosition(0);
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                mNavigationAdapter.setSelectedPosition(1);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                mNavigationAdapter.setSelectedPosition(2);
                break;
            case 3:
                mViewPager.setCurrentItem(3);
                mNavigationAdapter.setSelectedPosition(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // Only the pager is moved here. The method returns true for the four known positions and
        // false for any other.
        switch (position) {
            // 首页
            case 0:
                mViewPager.setCurrentItem(0);
                return true;
            case 1:
                mViewPager.setCurrentItem(1);
                return true;
            case 2:
                mViewPager.setCurrentItem(2);
                return true;
            case 3:
                mViewPager.setCurrentItem(3);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 状态栏字体为亮色
                .statusBarDarkFont(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapters and listener are detached so that the views do not keep references to this
        // activity. If initViews never ran, these fields are null and there is nothing to detach.
        if (mViewPager != null) {
            // Each of the three fields is assigned in initViews, so when mViewPager is set, the
            // other two are set as well.
            mViewPager.setAdapter(null);
            mNavigationView.setAdapter(null);
            mNavigationAdapter.setOnNavigationListener(null);
        }
    }
}
