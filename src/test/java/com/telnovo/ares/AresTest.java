/*
 * Robolectric tests that start the app through App.start and drive ares by its lifecycle, key
 * presses and JSON actions passed to doPlatformAction. Each test gets a fresh controller from the
 * field initialisers, then checks view state, started intents, shadow dialogs and the engine log
 * read by App.engine. Network changes are simulated by setting the shadow's active network,
 * sending the connectivity broadcast and idling the main looper so the receiver runs.
 */
package com.telnovo.ares;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AresTest {

    /**
     * Exact engine log line expected each time the storage permission is found granted; the event
     * spelling must match what ares sends.
     */
    private static final String PERMISSION_SUCCESS = "nativeExecuteGlobalFunctionWithString PlatformToolCallback {\"event\":\"PERSSION_SUCCESS\"}";

    /**
     * JUnit creates a new instance for each test, so every test starts its own app.
     */
    private final ActivityController<ares> controller = App.start();
    private final ares game = controller.get();

    @Test
    public void startShowsTheGameAndFollowsTheNetwork() {
        // Both ids must resolve to the Cocos2d-x classes, showing the engine layout was inflated.
        assertTrue(game.findViewById(R.id.game_gl_surfaceview) instanceof Cocos2dxGLSurfaceView);
        assertTrue(game.findViewById(R.id.textField) instanceof Cocos2dxEditText);
        assertEquals("none", game.networkStatus);

        // Each call replaces the active network and broadcasts, walking wifi, mobile and then no
        // network to cover all three branches of the receiver.
        network(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", game.networkStatus);
        network(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile", game.networkStatus);
        network(null);
        assertEquals("none", game.networkStatus);
        // Storage permission is never granted in this test, so the check answers "0".
        assertEquals("0", ares.doPlatformAction("{\"action\":\"GetRequestPermission\"}"));
    }

    @Test
    public void returningBelowKitKatResumesTheGameAndFollowsTheNetworkAgain() {
        // Setting SDK_INT to 18 before the round trip makes ares take its pre-KitKat branch on
        // return.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        // A full pause, stop, restart, start and resume cycle, as when the user leaves and comes
        // back.
        controller.pause().stop().restart().start().resume();
        List<String> log = App.log("Mystique");
        // The last SDK log entry must be onResume, so the resume reached the SDK after everything
        // else.
        assertEquals("onResume", log.get(log.size() - 1));

        // A broadcast after the return still updates the status, so the receiver is listening
        // again after stop.
        network(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", game.networkStatus);
    }

    /**
     * Sets what ConnectivityManager reports, broadcasts the change and idles the main looper so
     * the receiver runs before the caller asserts; null means no active network.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyCallsTheScriptCallbackWhenSet() {
        // Remembered to prove that pressing back opens no new dialog once a callback is set.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ares.doPlatformAction("{\"action\":\"BasePlatformToolSetBackButtonCallback\",\"callback\":\"onBack\"}");
        game.onBackPressed();

        // The engine saw exactly one call, to the named global function.
        assertEquals(List.of("nativeExecuteGlobalFunction onBack"), App.engine());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        // A goodbye url, a quit listener with handler 9 and quit mode are all set, so a confirmed
        // quit exercises all three.
        ares.doPlatformAction("{\"action\":\"BasePlatformToolSetOpenURLBeforeQuit\",\"url\":\"https://example.com/bye\"}");
        ares.doPlatformAction("{\"action\":\"BasePlatformToolAddActionListener\",\"listener\":\"quitListener\",\"handler\":9}");
        ares.doPlatformAction("{\"action\":\"BasePlatformToolSetBackButtonAction\",\"type\":\"quit\"}");

        game.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The title is compared exactly, so editing the dialog text breaks this test.
        assertEquals("退出游戏", shadowOf(ask).getTitle().toString());
        // The negative button must close the dialog and leave the game running with no engine
        // call.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the work the click posted run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());
        assertTrue(App.engine().isEmpty());

        game.onBackPressed();
        // Back again opens a fresh dialog, and confirming it runs the quit path.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed quit opens the stored url, calls handler 9 once, finishes the activity and
        // kills the process.
        assertEquals(Uri.parse("https://example.com/bye"), shadowOf(game).getNextStartedActivity().getData());
        assertEquals(List.of("nativeExecuteFunctionByHandler 9"), App.engine());
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyHidesTheGame() {
        // Hide mode makes back start a home-screen intent instead of finishing.
        ares.doPlatformAction("{\"action\":\"BasePlatformToolSetBackButtonAction\",\"type\":\"hide\"}");
        game.onBackPressed();

        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(game.isFinishing());
    }

    @Test
    public void lowMemoryPurgesTheEngineCache() {
        // Low memory must reach the engine as one cache purge.
        game.onLowMemory();
        assertEquals(List.of("nativePurgeCacheData"), App.engine());
    }

    @Test
    public void storagePermissionIsAskedForAndReported() {
        // Without the permission, the action must ask the system for exactly the storage write
        // permission.
        ares.doPlatformAction("{\"action\":\"DynamicRequestPermission\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // A denial sends no event to the script.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(App.engine().isEmpty());

        // Granted on the shadow application so a later permission check sees it too.
        shadowOf(game.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("1", ares.doPlatformAction("{\"action\":\"GetRequestPermission\"}"));
        ares.doPlatformAction("{\"action\":\"DynamicRequestPermission\"}");
        // Two success events: one from the granted result and one from requesting again while
        // already granted.
        assertEquals(List.of(PERMISSION_SUCCESS, PERMISSION_SUCCESS), App.engine());
    }

    @Test
    public void barsHideAndLoadingFollowsItsCount() {
        // Mask of the flags the bar-hiding action must set; other visibility bits are left out of
        // the check.
        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decor = game.getWindow().getDecorView();
        // Cleared first, so the check proves the action set the flags rather than finding them
        // already on.
        decor.setSystemUiVisibility(0);
        ares.doPlatformAction("{\"action\":\"hideDaohanglan\"}");
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);

        View frame = game.findViewById(R.id.loadingFrame);
        View image = game.findViewById(R.id.loadingImage);
        // Walks the loading counter: show frame, show frame with image, one hide leaves both up, a
        // second hides both, a third extra hide changes nothing, and a new show brings back only
        // the frame.
        loading(1, View.VISIBLE, View.GONE, frame, image);
        loading(2, View.VISIBLE, View.VISIBLE, frame, image);
        loading(0, View.VISIBLE, View.VISIBLE, frame, image);
        loading(0, View.GONE, View.GONE, frame, image);
        loading(0, View.GONE, View.GONE, frame, image);
        loading(1, View.VISIBLE, View.GONE, frame, image);
    }

    /**
     * Sends one show-loading request and checks both views' visibility right after, with no looper
     * idle in between.
     */
    private void loading(int type, int frameVisibility, int imageVisibility, View frame, View image) {
        ares.doPlatformAction("{\"action\":\"BasePlatformToolShowLoading\",\"type\":" + type + "}");
        assertEquals(frameVisibility, frame.getVisibility());
        assertEquals(imageVisibility, image.getVisibility());
    }

    @Test
    public void deviceInfoAndIdsFallBackToTheMacAddress() throws Exception {
        // The equipment info JSON must hold every hardware key and the MAC address.
        JSONObject info = new JSONObject(ares.doPlatformAction("{\"action\":\"BasePlatformToolGetEquipInfo\"}"));
        for (String key : new String[] {"hardware", "device", "model", "manufacturer", "version", "mac_address"}) {
            assertTrue(key, info.has(key));
        }
        String mac = info.getString("mac_address");
        // With no android id set, imei and both UUID getters fall back to the MAC address and the
        // device counts as an emulator.
        assertEquals(mac, info.getString("imei"));
        assertEquals(mac, uuid.getUUID());
        assertEquals(mac, BasePlatformToolGetEquipInfo.getUUID());
        assertTrue(game.isEmulator());

        // Once an android id exists, all three ids switch to it and the emulator check turns
        // false.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // A device answers Settings.System's android_id from Settings.Secure; Robolectric keeps the two apart.
        Settings.System.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", new JSONObject(ares.doPlatformAction("{\"action\":\"BasePlatformToolGetEquipInfo\"}")).getString("imei"));
        assertEquals("a1b2c3", uuid.getUUID());
        assertEquals("a1b2c3", BasePlatformToolGetEquipInfo.getUUID());
        assertFalse(game.isEmulator());
    }

    @Test
    public void doActionAnswersEmptyForBadRequests() {
        // An unknown action, a request without an action and malformed JSON all answer "" instead
        // of throwing.
        assertEquals("", ares.doPlatformAction("{\"action\":\"NoSuchAction\"}"));
        assertEquals("", ares.doPlatformAction("{\"handler\":1}"));
        assertEquals("", ares.doPlatformAction("{\"action\":"));
    }
}
