/*
 * Checks the feedback that the code screens give. wrongCodeWith sets sound and vibration through
 * the default preferences, stores a code, records every MediaPlayer the app creates and enters a
 * wrong code on PasswordCheckOne. The other tests send a sticky battery broadcast before a screen
 * opens and read its icons and clock texts, or pause and resume each code screen to watch its
 * telephony listener.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Sounds, vibrations and the status line on the code screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Taps a wrong code on PasswordCheckOne with sound and vibration set as given; answers the sounds played. */
    private static List<Integer> wrongCodeWith(boolean on) throws Exception {
        // Sound and vibration are set to the same value, so one flag turns all feedback on or off.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.key_sound), on)
                .putBoolean(app().getString(R.string.key_virbration), on).commit();
        store("1234", 1, "Rex");
        // Recording starts before launch; the expected lists show that only the code entry plays
        // anything.
        List<ShadowMediaPlayer> players = recordSounds();
        Activity check = AppStart.launch();
        enter(check.getWindow().getDecorView(), "4321");
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // Each recorded player must also have been started, not only created.
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            played.add(player.getSourceResId());
        }
        return played;
    }

    @Test
    public void buttonsAndHandleSoundAndVibrateWhenOn() throws Exception {
        int button = R.raw.sound_button;
        // Each of the four digit taps plays the button sound, and then the handle on a wrong code
        // plays the wrong-code sound.
        assertEquals(List.of(button, button, button, button, R.raw.sound_wrong), wrongCodeWith(true));
        // vibration() keeps only the last duration, so 500 is the wrong-code vibration that ends
        // the entry, after the shorter tap vibrations.
        assertEquals(500, vibration());
    }

    @Test
    public void buttonsAndHandleAreSilentWhenOff() throws Exception {
        assertTrue(wrongCodeWith(false).isEmpty());
        assertEquals(0, vibration());
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theStatusLineShowsTimeDateSignalAndBattery() throws Exception {
        // Level 19 on scale 20 is 95 percent, which the screen shows as battery5.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 19).putExtra(BatteryManager.EXTRA_SCALE, 20));
        Activity choose = AppStart.launch();
        assertEquals(R.drawable.battery5, icon(choose, R.id.imagebattery));
        // signal4 is what the screen shows before any change in signal strength is reported.
        assertEquals(R.drawable.signal4, icon(choose, R.id.imgSignal));
        // The clock uses 12 hours, 01 to 12, with AM or PM in a view of its own.
        assertTrue(((TextView) choose.findViewById(R.id.txtTime)).getText().toString().matches("(0[1-9]|1[0-2]):[0-5][0-9]"));
        assertTrue(((TextView) choose.findViewById(R.id.ampm)).getText().toString().matches("AM|PM"));
        assertEquals(new SimpleDateFormat("E, MMM d, yyyy").format(new Date()), ((TextView) choose.findViewById(R.id.txtDate)).getText());

        // Level 10 on scale 100 is 10 percent, shown as battery0. The newer sticky broadcast is
        // what the next screen to open reads.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(R.drawable.battery0, icon(AppStart.open(new Intent(app(), PasswordOldAppMain.class)), R.id.imagebattery));
    }

    @Test
    public void aPausedCodeScreenStopsListeningForTheSignalUntilItResumes() {
        for (Class<? extends Activity> screen : List.of(PasswordNewAppMain.class, PasswordConfirmAppMain.class,
                PasswordOldAppMain.class, DoorScreenOne.class)) {
            // Each screen is built directly, with frames paused as AppStart.open does, and is
            // given a code in the "key" extra.
            ShadowChoreographer.setPaused(true);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(app(), screen).putExtra("key", "1234")).setup();
            ShadowTelephonyManager telephony = shadowOf(controller.get().getSystemService(TelephonyManager.class));
            controller.pause();
            // The screen's name is passed as the failure message, so a failing screen is named in
            // the report.
            assertEquals(screen.getSimpleName(), PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
            controller.resume();
            assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, telephony.getEventFlags());
        }
    }
}
