/*
 * Robolectric tests of the SDK actions reached through doPlatformAction, starting the app the same
 * way as AresTest. They check the SDK log for lifecycle and call records, and decode the script
 * callback lines in the engine log, which share the CALLBACK prefix, into event codes and data.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.mystique.basic.core.BasicSDK;
import com.mystique.core.Mystique;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MystiqueTest {

    /**
     * Prefix of every engine line that carries a JSON callback; tests strip it before parsing the
     * rest.
     */
    private static final String CALLBACK = "nativeExecuteGlobalFunctionWithString PlatformToolCallback ";

    private final ActivityController<ares> controller = App.start();
    private final ares game = controller.get();

    /**
     * Builds the request by plain concatenation, so fields must be empty or start with a comma and
     * already be valid JSON.
     */
    private static String act(String action, String fields) {
        return ares.doPlatformAction("{\"action\":\"" + action + "\"" + fields + "}");
    }

    @Test
    public void startInitialisesTheSdkAndHandsItTheLifecycle() {
        // The SDK reports itself initialised right after start.
        assertEquals("1", act("MostIsInited", ""));
        // Walks the lifecycle through restart and a new intent, then a result with request code 3,
        // so each hook reaches the SDK log.
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        shadowOf(game).callOnActivityResult(3, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        // containsAll checks presence, not order, so other entries in between do not matter.
        assertTrue(App.log("Mystique").containsAll(List.of("onCreate", "init", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent again", "onActivityResult 3 -1", "onDestroy")));
    }

    @Test
    public void accountEventsReachTheScript() throws Exception {
        // Four no-argument actions, each expected to send exactly one callback in this order.
        for (String action : new String[] {"MostLogin", "MostLogout", "MostSwitchUser", "queryPurchases"}) {
            act(action, "");
        }
        // Charge sends the fifth event, whose data echoes the order fields.
        act("MostCharge", ",\"order_id\":\"A1\",\"amount\":6");

        List<String> events = App.engine();
        assertEquals(5, events.size());
        // Login and switch user both report the SDK's device id as the uid.
        String uid = BasicSDK.getInstance().getDeviceID();
        assertEvent(Mystique.LOGIN_SUCCESS, "{\"uid\":\"" + uid + "\"}", events.get(0));
        assertEvent(Mystique.LOGOUT_SUCCESS, "{}", events.get(1));
        assertEvent(Mystique.SWITCH_USER_SUCCESS, "{\"uid\":\"" + uid + "\"}", events.get(2));
        assertEvent(Mystique.QUERY_PURCHASES_SUCCESS, "[]", events.get(3));
        // Parsed rather than compared as a string, because only some order fields are checked.
        JSONObject charge = new JSONObject(events.get(4).substring(CALLBACK.length()));
        assertEquals(Mystique.CHARGE_UNPAID, charge.getInt("event"));
        JSONObject order = new JSONObject(charge.getString("data"));
        assertEquals("A1", order.getString("order_id"));
        // The amount was sent as the number 6, and getString reads it back as "6".
        assertEquals("6", order.getString("amount"));
        assertEquals("MostCharge", order.getString("action"));
    }

    /**
     * Strips the prefix, then compares the event code, and the data read as a string, exactly.
     */
    private static void assertEvent(int code, String data, String engineLine) throws Exception {
        assertTrue(engineLine.startsWith(CALLBACK));
        JSONObject event = new JSONObject(engineLine.substring(CALLBACK.length()));
        assertEquals(code, event.getInt("event"));
        assertEquals(data, event.getString("data"));
    }

    @Test
    public void userInfoAndPagesReachTheSdk() {
        act("MostSendUserInfo", ",\"role\":\"hero\",\"level\":3");
        act("MostOpenForum", "");
        act("MostOpenUserCenter", "");
        act("xiaomiAgree", "");

        List<String> log = App.log("Mystique");
        // findFirst().get() fails the test if no sendUserInfo line was logged; the line must carry
        // role, level and the action name.
        String info = log.stream().filter(line -> line.startsWith("sendUserInfo ")).findFirst().get();
        assertTrue(info, info.contains("role=hero") && info.contains("level=3") && info.contains("action=MostSendUserInfo"));
        assertTrue(log.containsAll(List.of("openForum", "openUserCenter", "xiaomiAgree")));
    }

    @Test
    public void sdkValuesAreAnsweredAndUrlsOpened() throws Exception {
        // Values come straight from the SDK or Build, so they are compared with those sources.
        assertEquals(BasicSDK.getInstance().getDeviceID(), act("MostGetDeviceId", ""));
        assertEquals(Build.MODEL, new JSONObject(act("MostGetDeviceInfo", "")).getString("model"));
        JSONObject channel = new JSONObject(act("MostGetChannelInfo", ""));
        assertEquals("com.telnovo.ares", channel.getString("packageName"));
        assertEquals("1.0", channel.getString("versionName"));
        // reloadChannel answers exactly the same JSON as MostGetChannelInfo.
        assertEquals(channel.toString(), act("reloadChannel", ""));

        // A type 1 page load opens the url through a started intent.
        act("MostLoadUrl", ",\"url\":\"https://example.com/help\",\"type\":\"1\"");
        assertEquals(Uri.parse("https://example.com/help"), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void methodChecksAnswerBySdkSupport() {
        // charge is supported and exitPop is not, so the check answers "1" and "0".
        assertEquals("1", act("MostMethodCheck", ",\"method\":\"charge\""));
        assertEquals("0", act("MostMethodCheck", ",\"method\":\"exitPop\""));
        assertEquals("1", act("MostMethodCheckShare", ""));
    }

    @Test
    public void weixinShareNeedsAnImage() {
        // Without imageUrl the share answers "" and no share record reaches the SDK log.
        assertEquals("", act("PlatformToolWeixinShare", ",\"description\":\"来玩\""));
        assertFalse(String.join("\n", App.log("Mystique")).contains("share {"));

        // With an image the share is logged as a timeline share carrying the url, with the
        // description as its message.
        act("PlatformToolWeixinShare", ",\"imageUrl\":\"https://example.com/i.png\",\"description\":\"来玩\"");
        String share = App.log("Mystique").stream().filter(line -> line.startsWith("share ")).findFirst().get();
        assertTrue(share, share.contains("type=timelineShare") && share.contains("imageUrl=https://example.com/i.png") && share.contains("message=来玩"));
    }
}
