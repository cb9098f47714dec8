/*
 * Checks that the lock screen follows the screen and boot broadcasts. lock sets the lock's active
 * switch in the default preferences. screenOffAndOn starts the app, builds the service that the
 * start asked for so that its receiver gets registered, and then sends screen off followed by
 * screen on. The tests read the next started activity and service.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lock screen coming up on screen on and at boot, through MyService and lockScreenReeiver. */
@RunWith(RobolectricTestRunner.class)
public class LockTriggerTest {

    private static void lock(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(app().getString(R.string.key_active), on).commit();
    }

    /** Runs the service that the app's start asked for, then turns the screen off and on. */
    private static void screenOffAndOn() throws Exception {
        AppStart.launch();
        // A started service is only recorded, not run, so it is built and created here; onCreate
        // is the step that registers the receiver.
        Robolectric.buildService(MyService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Time passes after each broadcast so the receiver handles it before the next one is sent.
        idle(20);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(20);
    }

    @Test
    public void screenOnAfterOffShowsTheLockScreen() throws Exception {
        lock(true);
        screenOffAndOn();
        Intent lockScreen = next();
        assertEquals(DoorScreenOne.class.getName(), lockScreen.getComponent().getClassName());
        // A receiver starts activities outside any task, so the lock screen must carry the
        // new-task flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void withTheLockOffTheScreenStaysOpen() throws Exception {
        lock(false);
        screenOffAndOn();
        assertNull(next());
    }

    @Test
    public void bootStartsTheServiceAndTheLockScreen() {
        lock(true);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(20);
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(DoorScreenOne.class.getName(), next().getComponent().getClassName());
    }
}
