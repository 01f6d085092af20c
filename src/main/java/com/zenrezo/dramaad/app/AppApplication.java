/*
 * Process start-up: initializes MMKV storage and plants a Timber debug tree only when logging is
 * enabled. It then points the EasyHttp client at the configured host URL and registers the
 * Activity tracker.
 */
package com.zenrezo.dramaad.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.tencent.mmkv.MMKV;
import com.zenrezo.dramaad.manager.ActivityManager;
import com.zenrezo.dramaad.other.AppConfig;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 *    desc   : 应用入口
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any MMKV.defaultMMKV() call, such as the ones LoginActivity makes.
        MMKV.initialize(this);
        if (AppConfig.isLogEnable()) {
            Timber.plant(new Timber.DebugTree());
        }
        // 网络请求框架：所有接口都请求这个服务器
        EasyConfig.with(new OkHttpClient())
                .setServer(AppConfig.getHostUrl())
                .into();
        ActivityManager.getInstance().init(this);
    }
}
