/*
 * Test helper that drives the real start sequence and reads Robolectric's captured log. start goes
 * from the splash through the privacy dialog to a running ares, and log and engine return what the
 * code under test logged so tests can assert on it in order.
 */
package com.telnovo.ares;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs the app as a user does, for Start and the tests. */
final class App {

    /** Starts SplashActivity, agrees to the privacy dialog and opens ares from the intent the splash started. */
    static ActivityController<ares> start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.ck_system)).setChecked(true);
        // OK is pressed only after the box is ticked, as a user must do to agree.
        dialog.findViewById(R.id.but_ok).performClick();
        // The splash's next started intent is reused, so ares gets the same action and extras it
        // would get on a device.
        return Robolectric.buildActivity(ares.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** The messages logged under tag, oldest first. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the engine stand-in. */
    static List<String> engine() {
        // The game tag collects the native calls the tests compare against.
        return log("game");
    }
}
