/*
 * Covers the consent dialog SplashActivity shows on first start; the field initialisers start a
 * splash and keep the alert dialog it showed. Ticking ck_system and pressing but_ok should open
 * ares, finish the splash and store FIRST_START false in NB_FIRST_START. The two links open
 * ProtocolActivity and PrivacyActivity with their texts.
 */
package com.telnovo.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    /**
     * Must follow the splash field, since the latest alert dialog is this splash's only once
     * setup() has run.
     */
    private AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

    @Test
    public void firstStartAsksOnceThenOpensTheGame() {
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.ck_system)).setChecked(true);
        dialog.findViewById(R.id.but_ok).performClick();

        assertEquals(ares.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE).getBoolean("FIRST_START", true));

        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The same dialog still being the latest shows the second start made none, because the
        // stored flag is read back.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ares.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void belowKitKatTheFirstStartStillAsks() {
        // SDK_INT 18 is below KitKat (19), so the splash takes its older-API path, which must
        // still show a new dialog.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void okWithoutTickOnlyAsksForIt() {
        dialog.findViewById(R.id.but_ok).performClick();

        assertEquals("请勾选同意按钮！", ShadowToast.getTextOfLatestToast());
        // Without the tick nothing is started and the splash stays open; only the toast asks for
        // the tick.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void linksShowTheAgreementAndThePolicy() {
        dialog.findViewById(R.id.YongHu).performClick();
        assertEquals(splash.getString(R.string.protocol_text), shownText(ProtocolActivity.class));
        dialog.findViewById(R.id.YinSi).performClick();
        assertEquals(splash.getString(R.string.privacy_text), shownText(PrivacyActivity.class));
    }

    /**
     * The bound means PrivacyActivity must extend ProtocolActivity. The started intent is passed
     * to buildActivity so the page sees what the splash sent, and its text is read from a TextView
     * inside a ScrollView.
     */
    private String shownText(Class<? extends ProtocolActivity> page) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ViewGroup content = Robolectric.buildActivity(page, intent).setup().get().findViewById(android.R.id.content);
        return ((TextView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
