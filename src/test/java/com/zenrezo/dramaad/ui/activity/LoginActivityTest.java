/*
 * Opens LoginActivity through its start helper with the H5 login URL and checks that its WebView
 * loaded that URL. The test then calls the JavaScript interface registered as "android" the way
 * the page would. It checks that the user id and token land in MMKV, that the login activity
 * finishes, and that the MainActivity it starts shows that user's pages, using
 * MainActivityTest.assertUserPages.
 */
package com.zenrezo.dramaad.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mmkv.MMKV;
import com.zenrezo.basesdk.AppNames;
import com.zenrezo.dramaad.AppTestCase;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.other.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestCase {

    @Test
    public void theLoginPageReportsALoginThroughItsBridgeAndMainOpensForThatUser() {
        LoginActivity.start(app, AppConfig.getH5LoginHostUrl());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted()).setup().get();
        WebView page = login.findViewById(R.id.container);
        assertEquals(AppConfig.getH5LoginHostUrl(), shadowOf(page).getLastLoadedUrl());

        ((LoginActivity.LoginBridge) shadowOf(page).getJavascriptInterface("android")).login("10001", "tok-abc");
        // Runs the main looper's due tasks so that whatever the bridge call queued has happened
        // before the checks.
        idleFor(0);
        assertEquals("10001", MMKV.defaultMMKV().decodeString(AppNames.USER_ID));
        assertEquals("tok-abc", MMKV.defaultMMKV().decodeString(AppNames.USER_TOKEN));
        assertTrue(login.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivityTest.assertUserPages(Robolectric.buildActivity(MainActivity.class, main).setup().get(), "10001", "tok-abc");
    }
}
