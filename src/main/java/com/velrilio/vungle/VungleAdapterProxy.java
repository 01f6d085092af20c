/*
 * Starts the Vungle SDK for the host ad framework and reports the outcome back through
 * callInitSuccess or callInitFail. initializeADN first sets Vungle's consent status from the
 * framework's personal-information flag, then calls Vungle.init with the appId from the config
 * map. The other overrides return fixed values to the framework.
 */
package com.velrilio.vungle;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;

import java.util.Map;

public class VungleAdapterProxy extends WMCustomAdapterProxy {
    @Override
    public String getNetworkSdkVersion() {
        return "6.12.1";
    }

    @Override
    public int getAdapterSdkVersion() {
        return 21400;
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> map) {

        try {
            // Consent defaults to opted in and becomes opted out only when the framework says
            // personal information may not be collected. It is updated before init is called.
            Vungle.Consent consentStatus = Vungle.Consent.OPTED_IN;
            if (!WindMillAd.sharedAds().canCollectPersonalInformation()) {
                consentStatus = Vungle.Consent.OPTED_OUT;
            }
            Vungle.updateConsentStatus(consentStatus, null);

            // A missing appId is passed to init as null. A value that is not a String throws
            // ClassCastException, which the catch below reports as an init failure.
            String appId = (String) map.get("appId");
            SigmobLog.i(VungleAdapterProxy.this.getClass().getSimpleName() + " initializeADN:" + appId);
            Vungle.init(appId, context, new InitCallback() {
                @Override
                public void onSuccess() {
                    SigmobLog.i(VungleAdapterProxy.this.getClass().getSimpleName() + " init onSuccess " + appId);
                    callInitSuccess();

                }

                @Override
                public void onError(VungleException exception) {
                    SigmobLog.i(VungleAdapterProxy.this.getClass().getSimpleName() + " init onError " + exception.getLocalizedMessage());
                    // Init errors are reported under the framework's generic adapter-load code,
                    // not the Vungle exception code, with the exception's message attached.
                    callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), exception.getLocalizedMessage());
                }

                // Auto-cache notices are ignored; each adapter loads its own placement.
                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                }

            });
        } catch (Throwable throwable) {
            // Any throwable from the consent update or the init call becomes an init failure, so
            // the framework always gets a result even when init never starts.
            throwable.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
        }
    }

    /**
     * Consent is only set in initializeADN, so privacy changes made afterwards are not passed on
     * to Vungle here.
     */
    @Override
    public void notifyPrivacyStatusChange() {

    }
}
