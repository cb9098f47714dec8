/*
 * Opens SetPreferenceActivity through AppStart.open, lets it settle for 100 ms, and clicks its
 * rows by preference key to follow what each entry starts. The tests trace a code change from the
 * old code through a new code and its confirmation, the sound and vibration switches, the delayed
 * preview, the store intents and the exit dialog.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferenceActivity settings() throws Exception {
        PreferenceActivity settings = (PreferenceActivity) AppStart.open(new Intent(app(), SetPreferenceActivity.class));
        // Lets queued work on the main looper run before any row is clicked.
        idle(100);
        return settings;
    }

    @Test
    public void theCodeIsChangedAfterTheOldOne() throws Exception {
        store("1234", 1, "Rex");
        click(settings(), R.string.key_password);
        Activity old = AppStart.open(next());
        // A wrong old code shows a toast and opens nothing; the same screen then accepts the right
        // one.
        enter(old.getWindow().getDecorView(), "4321");
        assertEquals("Password Missmatched", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        enter(old.getWindow().getDecorView(), "1234");
        Activity choose = AppStart.open(next());
        enter(choose.getWindow().getDecorView(), "3333");
        Activity confirm = AppStart.open(next());
        enter(confirm.getWindow().getDecorView(), "3333");
        // With a code already stored, the confirmation ends the change here with a toast instead
        // of going on to the security question.
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("3333", app().getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE).getString("universal_key", ""));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void soundAndVibrationOffReachTheCodeChange() throws Exception {
        PreferenceActivity settings = settings();
        // One click each turns both switches off, which shows that they start on.
        click(settings, R.string.key_sound);
        click(settings, R.string.key_virbration);
        List<ShadowMediaPlayer> sounds = recordSounds();
        // The code is tapped without pulling the handle, so only the button feedback is checked.
        tap(AppStart.open(new Intent(app(), PasswordOldAppMain.class)).getWindow().getDecorView(), "1234");
        assertTrue(sounds.isEmpty());
        assertEquals(0, vibration());
    }

    @Test
    public void previewShowsTheLockScreenAfterHalfASecond() throws Exception {
        click(settings(), R.string.key_preview);
        // At 400 ms nothing has started, and by about 600 ms the lock screen has, so the preview
        // starts it between the two.
        idle(400);
        assertNull(next());
        idle(200);
        assertEquals(DoorScreenOne.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rateShareAndMoreAppsGoToTheStore() throws Exception {
        PreferenceActivity settings = settings();
        click(settings, R.string.key_rate_app);
        // The store pages carry this app's package name, which is read from the activity at run
        // time.
        assertEquals("market://details?id=belrinor.butterflydoorlock", next().getDataString());
        click(settings, R.string.key_share_app);
        Intent chooser = next();
        // The chooser carries the share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share With Your Friends", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", share.getType());
        // Only the end of the shared text is checked, so this test does not fix the prefix of the
        // link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=belrinor.butterflydoorlock"));
        click(settings, R.string.key_more_apps);
        assertEquals("market://search?q=pub:Belrinor", next().getDataString());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        PreferenceActivity settings = settings();
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit now?", shadowOf(dialog).getMessage());
        // The negative button only dismisses the dialog; the settings screen stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertFalse(dialog.isShowing());
        assertFalse(settings.isFinishing());
        // Back asks again every time, and the positive button finishes the settings screen.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(settings.isFinishing());
    }
}
