/*
 * Checks the Weibo actions. Login is expected to ask the Weibo client for a result, and the test
 * answers with receiveResult. The game should then report a PlatformToolCallback event and keep
 * the token in game.sinaToken. SinaWeiboIsExpired answers the string "1" when there is no valid
 * token and "0" otherwise.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SinaWeiboTest {

    private final ares game = App.start().get();

    private static String isExpired() {
        return ares.doPlatformAction("{\"action\":\"SinaWeiboIsExpired\"}");
    }

    private Intent login() {
        ares.doPlatformAction("{\"action\":\"SinaWeiboLogin\",\"app_key\":\"k123\",\"redirect_url\":\"https://example.com/cb\"}");
        // The request is popped so its intent can go back to receiveResult, which matches it to
        // the request code the game used.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.sina.weibo", asked.intent.getComponent().getPackageName());
        return asked.intent;
    }

    @Test
    public void loginStoresTheTokenUntilLogout() {
        assertEquals("1", isExpired());
        Intent asked = login();
        // Nothing logged under the tag "ares" may contain the app key.
        assertFalse(String.join("\n", App.log("ares")).contains("k123"));
        // Extras go in as strings, and the callback is expected to echo them as uid, token and
        // expires_in.
        shadowOf(game).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "t1").putExtra("expires_in", "3600").putExtra("uid", "42"));

        assertEquals(List.of("nativeExecuteGlobalFunctionWithString PlatformToolCallback "
                + "{\"event\":\"SINA_LOGIN_SUCCESS\",\"uid\":\"42\",\"token\":\"t1\",\"expires_in\":\"3600\"}"), App.engine());
        assertEquals("t1", game.sinaToken.getToken());
        assertEquals("0", isExpired());
        ares.doPlatformAction("{\"action\":\"SinaWeiboLogout\"}");
        assertEquals("1", isExpired());
    }

    @Test
    public void cancelledLoginSetsNothing() {
        // A cancelled result with null data still reaches the sign-in listener, which must report
        // SINA_LOGIN_CANCEL.
        shadowOf(game).receiveResult(login(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("nativeExecuteGlobalFunctionWithString PlatformToolCallback {\"event\":\"SINA_LOGIN_CANCEL\"}"), App.engine());
        assertNull(game.sinaToken);
    }

    @Test
    public void setAuthStoresATokenThatExpires() {
        ares.doPlatformAction("{\"action\":\"SinaWeiboSetAuth\",\"token\":\"t2\",\"expires_in\":\"3600\"}");
        assertEquals("0", isExpired());
        // With expires_in "0" the expiry is the moment of creation, and isSessionValid needs the
        // clock strictly before it, so the token counts as expired at once.
        ares.doPlatformAction("{\"action\":\"SinaWeiboSetAuth\",\"token\":\"t3\",\"expires_in\":\"0\"}");
        assertEquals("1", isExpired());
    }

    @Test
    public void sendHandsTheTextToWeibo() {
        ares.doPlatformAction("{\"action\":\"SinaWeiboSend\",\"text\":\"来一起玩\"}");
        Intent it = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, it.getAction());
        assertEquals("text/plain", it.getType());
        assertEquals("com.sina.weibo", it.getPackage());
        assertEquals("来一起玩", it.getStringExtra(Intent.EXTRA_TEXT));
    }
}
