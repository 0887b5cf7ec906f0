/*
 * Drives ares.doPlatformAction with JSON action strings and checks what Robolectric recorded: the
 * engine calls listed by App.engine(), started intents, the latest dialog or toast, and process
 * kills. JUnit makes a new instance per test, so the field initialisers start a fresh game each
 * time. Listeners are registered first, each with a numeric handler. That number reappears in the
 * expected "nativeExecuteFunctionByHandler N" strings, which is how a test tells which listener
 * fired.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PlatformActionsTest {

    /**
     * doPlatformAction is static, so the tests expect every action to act on the activity
     * App.start() makes here.
     */
    private final ActivityController<ares> controller = App.start();
    private final ares game = controller.get();

    /**
     * The listener name goes in unescaped and the handler as a bare JSON number, e.g.
     * listen("quitListener", 5) sends
     * {"action":"BasePlatformToolAddActionListener","listener":"quitListener","handler":5}.
     */
    private static void listen(String listener, int handler) {
        ares.doPlatformAction("{\"action\":\"BasePlatformToolAddActionListener\",\"listener\":\"" + listener + "\",\"handler\":" + handler + "}");
    }

    @Test
    public void addedListenersFollowTheLifecycleAndTheQuit() {
        listen("onPauseListener", 1);
        listen("onResumeListener", 2);
        listen("onStartListener", 3);
        listen("finishListener", 4);
        listen("quitListener", 5);
        // This runs onPause, onStop, onRestart, onStart and onResume in turn. The list below
        // expects finishListener's 4 between the pause's 1 and the start's 3, and the quit's 5
        // last.
        controller.pause().stop().restart().resume();
        ares.doPlatformAction("{\"action\":\"BasePlatformToolQuitGame\"}");

        assertEquals(List.of("nativeExecuteFunctionByHandler 1", "nativeExecuteFunctionByHandler 4", "nativeExecuteFunctionByHandler 3",
                "nativeExecuteFunctionByHandler 2", "nativeExecuteFunctionByHandler 5"), App.engine());
        assertTrue(game.isFinishing());
        // ShadowProcess records Process.killProcess instead of ending the JVM, so the quit is
        // expected to both finish the activity and kill its own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void openUrlOpensTheBrowser() {
        ares.doPlatformAction("{\"action\":\"BasePlatformToolOpenURL\",\"url\":\"https://example.com/news\"}");
        // This takes the oldest recorded intent off the queue, or null if none was started, which
        // fails the next line.
        Intent it = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(Uri.parse("https://example.com/news"), it.getData());
    }

    @Test
    public void webViewShowsThePageAndReportsMovesAndClosing() {
        listen("jumpWebViewListener", 7);
        listen("closeWebViewListener", 8);
        ares.doPlatformAction("{\"action\":\"BasePlatformToolOpenWebView\",\"url\":\"https://example.com/a\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(page).getLastLoadedUrl());

        // false means the WebView loads the URL itself; listener 7 still gets it as JSON, where
        // Android's org.json writes each slash as \/.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/b"));
        dialog.dismiss();
        // Dialog delivers its dismiss listener through a posted message, so the main looper must
        // run before handler 8 is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("nativeExecuteFunctionByHandlerWithString 7 {\"url\":\"https:\\/\\/example.com\\/b\"}",
                "nativeExecuteFunctionByHandler 8"), App.engine());
    }

    @Test
    public void externalStoragePathIsAnswered() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                ares.doPlatformAction("{\"action\":\"BasePlatformToolGetExternalStoragePath\"}"));
    }

    @Test
    public void toastShowsTheText() {
        ares.doPlatformAction("{\"action\":\"BasePlatformToolShowToastText\",\"text\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchToBackgroundGoesHome() {
        ares.doPlatformAction("{\"action\":\"BasePlatformToolSwitchToBackground\"}");
        // Going home must start a HOME-category intent without finishing the game, unlike the
        // quit.
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(game.isFinishing());
    }

    @Test
    public void macAddressIsTheWifiOne() {
        // WifiInfo has no public constructor, so the shadow builds one, and the WifiManager shadow
        // returns it from getConnectionInfo.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("0a:1b:2c:3d:4e:5f", ares.doPlatformAction("{\"action\":\"PlatformTool_GetMac\"}"));
    }
}
