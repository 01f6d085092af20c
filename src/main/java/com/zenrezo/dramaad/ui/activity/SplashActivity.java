/*
 * Runs app startup. On first launch it shows the privacy dialogs and fetches the terms and privacy
 * URLs; once consent is stored in MMKV, it requests runtime permissions. If every permission is
 * granted, a chain of requests follows: the UMConfigure secret, then the ad debug flag, then
 * loading the splash ad through EasyADController. When the controller calls jumpMain, goHome
 * checks for an emulator and opens the main screen or the login page, depending on the stored
 * token. Each step starts only from the previous step's callback, so the order is fixed.
 */
package com.zenrezo.dramaad.ui.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xutil.common.StringUtils;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.ad.EasyADController;
import com.zenrezo.dramaad.app.AppActivity;
import com.zenrezo.dramaad.http.api.GetUMApi;
import com.zenrezo.dramaad.http.api.getAdDeBugApi;
import com.zenrezo.dramaad.http.api.getFuWu;
import com.zenrezo.dramaad.http.api.getYinSi;
import com.zenrezo.dramaad.http.model.HttpData;
import com.zenrezo.dramaad.other.AppConfig;
import com.zenrezo.dramaad.ui.dialog.CommonPrivateDialog;
import com.zenrezo.dramaad.ui.dialog.PrivateDialog;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends AppActivity implements EasyADController.SplashCallBack{
    /**
     * Container the splash ad is rendered into; the logo view is passed alongside it to
     * loadSplashType.
     */
    private FrameLayout adContainer;
    private LinearLayout logo;
    /**
     * Created in initView and used only by loadSplash.
     */
    private EasyADController adController;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        adController = new EasyADController(this);
        Timber.w("当前是否为调试模式 : " + AppConfig.isDebug() +
                "   ---   " + "获取当前构建的模式 : " +AppConfig.getBuildType() +
                "   ---   " + "当前是否要开启日志打印功能 : " + AppConfig.isLogEnable() +
                "   ---   " + "获取当前应用的包名 : " + AppConfig.getPackageName() +
                "   ---   " + "获取当前应用的版本名 : " + AppConfig.getVersionName() +
                "   ---   " + "获取当前应用的版本码 : " + AppConfig.getVersionCode() +
                "   ---   " + "获取服务器主机地址 : " + AppConfig.getHostUrl());
        adContainer = findViewById(R.id.splash_container);
        logo = findViewById(R.id.ll_logo);
    }

    /**
     * Results go into static AppConfig fields and not into this activity.
     */
    private void getProtocolUrl() {
        EasyHttp.get(this)
                .api(new getFuWu())
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override
                    public void onHttpSuccess(HttpData<Object> response) {
                        // Both policy requests run one after the other: the privacy URL is fetched
                        // whether or not the terms URL request succeeds. No data leaves no URL.
                        AppConfig.PROTOCOL_URL = Objects.toString(response.getData(), null);
                        getPrivacyUrl();
                    }
                    @Override
                    public void onHttpFail(Exception e) {
                        getPrivacyUrl();
                    }
                });
    }

    private void getPrivacyUrl() {
        EasyHttp.get(this)
                .api(new getYinSi())
                .request(new OnHttpListener<HttpData<Object>>() {
                    @Override
                    public void onHttpSuccess(HttpData<Object> response) {
                        // A failed request leaves PRIVATE_URL as it was; Objects.toString turns
                        // null data into a null URL.
                        AppConfig.PRIVATE_URL = Objects.toString(response.getData(), null);
                    }
                    @Override
                    public void onHttpFail(Exception e) {

                    }
                });
    }

    @Override
    protected void initData() {
        // Consent stored by getPrivacyPolicy skips the dialog on later launches; decodeBool falls
        // back to false when the key was never written.
        if (MMKV.defaultMMKV().decodeBool(AppNames.IS_AGREE_PRIVATE, false)) {
            initPermission();
        }else {
            // The URL requests and the dialog start together, and the dialog does not wait for the
            // URLs.
            getProtocolUrl();
            getPrivacyPolicy();
        }
    }

    private void initPermission() {
        // Seven runtime permissions are requested in one batch; startup continues only through
        // onGranted with allGranted true.
        Timber.e("initPermission");
        // Android 13 存储权限适配方案
        XXPermissions.with(this)
                // 图片（适配13新增）
                .permission("android.permission.READ_MEDIA_IMAGES")    
                // 视频（适配13新增）
                .permission("android.permission.READ_MEDIA_VIDEO")     
                // 音频（适配13新增）
                .permission("android.permission.READ_MEDIA_AUDIO")                   
                // 访问用户在照片选取器中选择的媒体文件（适配14新增）
                .permission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                // 精确定位权限
                .permission("android.permission.ACCESS_FINE_LOCATION")
                // 粗略定位权限
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                // 读取设备电话状态权限
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // If some permissions are refused, a toast is shown and initUM never runs,
                        // so neither the splash ad nor the next screen follows.
                        if (!allGranted) {
                            toast("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        initUM();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A permanent denial opens the system settings page for the denied
                        // permissions, while an ordinary denial only shows a toast; startup goes
                        // no further in either case.
                        if (doNotAskAgain) {
                            for (int i = 0; i < permissions.size(); i++) {
                                Timber.e("permissions---" + permissions.get(i));
                            }
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getContext(), permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }

    private void loadSplash() {
        // The arguments pass straight to EasyADController, with this activity as the
        // SplashCallBack whose jumpMain leads to goHome.
        adController.loadSplashType("csj", "YOUR_CSJ_APP_ID", "YOUR_CSJ_SPLASH_ID", 1, adContainer, logo,true,this);
    }

    /**
     * 跳转主页
     */
    private void goHome() {
        // When an emulator is detected, only a toast is shown and no next screen is opened.
        if (EmulatorDetectUtil.isEmulatorFromAll(getApplicationContext())) {
            toast("暂不支持模拟器使用!");
        } else {
            Timber.e("token :%s", MMKV.defaultMMKV().decodeString(AppNames.USER_TOKEN, ""));
            Timber.e("userId :%s", MMKV.defaultMMKV().decodeString(AppNames.USER_ID, ""));
            // 已登录进入主页，否则进入登录页
            if (!StringUtils.isEmptyTrim(MMKV.defaultMMKV().decodeString(AppNames.USER_TOKEN))) {
                postDelayed(()-> MainActivity.start(getContext()), 1500);
            }else {
                postDelayed(()-> LoginActivity.start(getContext(), AppConfig.getH5LoginHostUrl()), 1500);
            }
        }
    }

    /**
     * 初始化友盟
     */
    private void initUM() {
        Timber.e("initUM");
        EasyHttp.get(this)
                .api(new GetUMApi())
                .request(new OnHttpListener<HttpData<GetUMApi.Bean>>() {
                    @Override
                    public void onHttpSuccess(HttpData<GetUMApi.Bean> response) {
                        // initAdDeBug is called first in both callbacks, so splash loading goes on
                        // whether or not the UMConfigure secret arrives.
                        initAdDeBug();
                        // A missing response, missing data or missing secret skips
                        // UMConfigure.preInit and only shows a toast.
                        if (response == null || response.getData() == null || response.getData().getSecret() == null) {
                            toast("友盟sdk未配置!!");
                        } else {
                            UMConfigure.preInit(getApplicationContext(), response.getData().getSecret(), AppConfig.getPackageName());
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        initAdDeBug();
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 设置隐藏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务的根 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            // A launcher MAIN intent reaching this activity when it is not the task root means the
            // task already has an activity beneath it, so this instance finishes instead of
            // starting the flow again.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        // Reached only when the early finish above did not happen.
        super.initActivity();
    }

    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initOnBack() {
        // 空实现
    }

    /**
     * A timestamp string is set on the request before it is sent.
     */
    private void initAdDeBug() {
        EasyHttp.get(this)
                .api(new getAdDeBugApi().setTime("" + System.currentTimeMillis()))
                .request(new OnHttpListener<HttpData<getAdDeBugApi.Bean>>() {
                    @Override
                    public void onHttpSuccess(HttpData<getAdDeBugApi.Bean> response) {
                        // loadSplash runs in both outcomes and before the flag is stored, so the
                        // ad load does not wait for it.
                        loadSplash();
                        if (response != null && response.getData() != null) {
                            getAdDeBugApi.Bean bean = response.getData();
                            // AD_DEBUG is stored as true only when the status equals "1", and any
                            // other status stores false. Without data, the previous value is kept.
                            MMKV.defaultMMKV().encode(AppNames.AD_DEBUG, StringUtils.equals("1", bean.getStatus()));
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        loadSplash();
                    }
                });
    }

    @Override
    public void jumpMain() {
        // SplashCallBack entry point that forwards to goHome.
        goHome();
    }

    private void getPrivacyPolicy() {
        new PrivateDialog(SplashActivity.this, "感谢您信任并使用我们的APP,我们非常 重视您的个人信息和隐私保护，在您使用该 软件之前，请您务必阅读并了解我们的“服 务协议” 和“隐私政策”各条款 ，并充分理 解协议条款内容，包括但不限于：为了向您提 供即时通讯、内容分享、账号登录等服务，我 们需要收集您的设备信息、操作日志等个人信 息，您可以在“设置”中查看、变更、删除、 个人信息并管理您的授权。我们将严格按照您 同意的各项条款使用您的个人信息，我们承诺 未经过您的授权，我们不会使用您的个人信息 用于您未授权的其他途径或目的。您点击“同意或拒绝”，即表示您已阅读并同意更新后的《服务协议》和《隐私政策》", new PrivateDialog.onDialogClickListener() {
            @Override
            public void onclickIntBack(int position) {
                // Position 0 on the first dialog opens a second dialog. Position 0 there opens a
                // third, and only position 0 on the third finishes the activity; other positions
                // do nothing here and store no consent.
                if (position == 0) {//不同意
                    new CommonPrivateDialog(SplashActivity.this, new CommonPrivateDialog.onDialogClickListener() {
                        @Override
                        public void onclickIntBack(int position) {
                            if (position == 0) {
                                new CommonPrivateDialog(SplashActivity.this, new CommonPrivateDialog.onDialogClickListener() {
                                    @Override
                                    public void onclickIntBack(int position) {
                                        if (position == 0) {
                                            finish();
                                        }
                                    }
                                }, "要不要再想想？", "", "再次查看", "退出应用").show();
                            }
                        }
                    }, "您需要同意本隐私权政策才能继续\n使用本APP", "若您不同意本隐私权政策，很遗憾\n我们将无法为您提供服务。", "查看协议", "仍不同意").show();
                } else {
                    // Consent is written before the permission request, so on later launches
                    // initData goes straight to initPermission.
                    MMKV.defaultMMKV().encode(AppNames.IS_AGREE_PRIVATE, true);
                    initPermission();
                }
            }
        }).show();
    }

}
