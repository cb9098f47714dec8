/*
 * Static helpers that the tests share to act on screens and read back results. tap and enter find
 * grid buttons by resource names built at run time, idle runs the main looper in frame-sized
 * steps, and next pulls started intents from the application. The remaining methods read the
 * overlays, sounds, vibration and lock preferences. Every method works on the one Robolectric
 * application, so state carries over between calls within a test.
 */
package belrinor.butterflydoorlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What a user does on the screens, and what the tests read back from the device. */
final class Screens {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps, row by row, the grid button whose tag is the code's digit for that row. */
    static void tap(View screen, String code) {
        for (int row = 0; row < 4; row++) {
            // Button ids are "btn", then the row from 1 to 4, then the digit: code "1234" taps
            // btn11, btn22, btn33 and btn44. The code needs at least four characters.
            String id = "btn" + (row + 1) + code.charAt(row);
            // getIdentifier resolves the built name at run time; a name that does not exist gives
            // 0, and findViewById then finds no view.
            screen.findViewById(screen.getResources().getIdentifier(id, "id", app().getPackageName())).performClick();
        }
    }

    /** Taps a code on a code screen and pulls its handle. */
    static void enter(View screen, String code) {
        tap(screen, code);
        screen.findViewById(R.id.imgHandle).performClick();
    }

    /** Lets time pass frame by frame, so that view animations run as they would on a device. */
    static void idle(long millis) {
        // Each step is 16 ms, one frame at 60 per second. A remainder rounds up to a whole step:
        // idle(2000) runs 125 steps, while idle(20) runs 2 steps and so passes 32 ms.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The next activity that any screen or receiver started, or null. */
    static Intent next() {
        // Each call removes the intent it returns, so two calls read two successive starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Clicks the settings entry whose key is this string resource, as a tap on its row. */
    static void click(PreferenceActivity settings, int keyId) {
        String key = app().getString(keyId);
        ListView list = settings.getListView();
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // Rows with another key are skipped, and every row with a matching key is clicked.
            if (key.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
                // performItemClick goes through the list's own click handling, as a tap on the row
                // would.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            }
        }
    }

    /** The lock screen's overlays: the views added to the window manager with its window type. */
    static List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** The players of the sounds that the app creates from now on. */
    static List<ShadowMediaPlayer> recordSounds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source is given 100 ms of media info, so the app's players can be prepared and
        // started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The provider and the listener are static, so they stay in place for the rest of the
        // test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** How long the last vibration lasted, 0 when there was none. */
    static long vibration() {
        return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    /**
     * Writes the same keys that the recovery screen saves, so a test can begin as if setup had
     * been done.
     */
    static void store(String code, int question, String answer) {
        app().getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE).edit().putString("universal_key", code)
                .putInt("Question_no", question).putString("answer", answer).commit();
    }
}
