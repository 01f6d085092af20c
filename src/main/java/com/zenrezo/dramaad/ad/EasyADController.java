/*
 * Wraps the EasyAds splash API. A controller bound to one Activity builds a splash ad with one
 * channel supplier and shows it in the given container. It turns skip, close or failure into a
 * single call to jumpMain. The logo view keeps the visibility the caller gave it until the ad
 * reports exposure.
 */
package com.zenrezo.dramaad.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.easyads.core.splash.EASplashListener;
import com.easyads.core.splash.EasyAdSplash;
import com.easyads.model.SdkSupplier;

import timber.log.Timber;

/**
 *    desc   : 聚合广告控制类（EasyAds）
 */
public class EasyADController {

    private final Activity mActivity;

    public interface SplashCallBack {
        /**
         * 开屏广告结束（关闭、跳过或失败），进入下一页
         */
        void jumpMain();
    }

    public EasyADController(Activity activity) {
        mActivity = activity;
    }

    /**
     * 加载并展示开屏广告
     *
     * @param type                  广告渠道，如 "csj"
     * @param appId                 渠道的应用 id
     * @param adId                  渠道的开屏广告位 id
     * @param priority              渠道的优先级，越小越先
     * @param adContainer           广告容器
     * @param logo                  广告展示时一同显示的 logo
     * @param showInSingleActivity  开屏是否在单独的 Activity 中展示
     * @param callBack              广告结束回调，只回调一次
     */
    public void loadSplashType(String type, String appId, String adId, int priority, ViewGroup adContainer, View logo,
                               boolean showInSingleActivity, SplashCallBack callBack) {
        EasyAdSplash splash = new EasyAdSplash(mActivity, adContainer, new EASplashListener() {

            // Set by the first of skip, close or failure, so any later one from the same ad is
            // ignored and jumpMain runs once.
            private boolean mJumped;

            @Override
            public void onAdExposure() {
                // Changed only on exposure, so a failed load leaves the logo as it was.
                logo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdSkip() {
                jump();
            }

            @Override
            public void onAdClose() {
                jump();
            }

            @Override
            public void onAdFailed(String message) {
                Timber.e("splash failed : %s", message);
                jump();
            }

            private void jump() {
                if (mJumped) {
                    return;
                }
                mJumped = true;
                callBack.jumpMain();
            }
        });
        // Both are configured before loadAndShow, so the request it starts uses this display mode
        // and only this one supplier.
        splash.setShowInSingleActivity(showInSingleActivity);
        splash.addSupplier(new SdkSupplier(type, appId, adId, priority));
        splash.loadAndShow();
    }
}
