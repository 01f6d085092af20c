/*
 * Initializes the Unity Ads SDK for the mediation layer, passing consent flags through Unity
 * MetaData, and reports the result through callInitSuccess or callInitFail. When UnityAds already
 * reports itself initialized, the whole body is skipped and neither callback is called from here.
 * A second MetaData instance is kept in a field to carry "pipl.consent", so
 * notifyPrivacyStatusChange can commit the current personalization setting again later. Until
 * initializeADN has reached that point, privacy updates are silently ignored.
 */
package com.velrilio.unity;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

public class UnityAdsAdapterProxy extends WMCustomAdapterProxy {
    private MetaData metaData;


    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> extra) {
       try {
           if (!UnityAds.isInitialized()) {
               // A null extra map or a non-String "appId" throws here and ends in the catch below,
               // which reports init failure.
               String appId = (String) extra.get("appId");
               SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + appId);

               MetaData metaData = new MetaData(context);
               // The GDPR flag mirrors whether the mediation SDK may collect personal information
               // and is committed before initialize so Unity sees it from the start.
               if (WindMillAd.sharedAds().canCollectPersonalInformation()) {
                   metaData.set("gdpr.consent", true);
               } else {
                   metaData.set("gdpr.consent", false);
               }
               metaData.commit();

               // The third argument turns Unity test mode off; success or failure arrives
               // asynchronously through this listener.
               UnityAds.initialize(context, appId, false, new IUnityAdsInitializationListener() {
                   @Override
                   public final void onInitializationComplete() {
                       SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " Unity Ads initialization complete");
                       callInitSuccess();
                   }

                   @Override
                   public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                       SigmobLog.i(UnityAdsAdapterProxy.this.getClass().getSimpleName() + " Unity Ads initialization failed: [" + error + "] " + message);
                       callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),message);
                   }
               });
               // Assigned only after initialize was called, so the field stays null if any earlier
               // step threw or the SDK was already initialized.
               this.metaData = new MetaData(context);
               this.metaData.set("pipl.consent", WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
               this.metaData.commit();
           }
       }catch (Throwable e){
           SigmobLog.i(getClass().getSimpleName() + " catch Throwable:" + e.getMessage());
           callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage());

       }

    }



    @Override
    public String getNetworkSdkVersion() {
        return UnityAds.getVersion();
    }

    @Override
    public int getAdapterSdkVersion() {
        return 21400;
    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            // Null until initializeADN has run its full path, so privacy changes before that are
            // dropped.
            if (metaData != null) {
                metaData.set("pipl.consent", WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                metaData.commit();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
