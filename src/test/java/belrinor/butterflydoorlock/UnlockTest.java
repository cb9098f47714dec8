/*
 * Every test starts with code 1234, question 2 and answer Smith stored, then unlocks
 * PasswordCheckOne or the DoorScreenOne overlay. forgot drives the security-answer path on either
 * view, so the same steps cover both the app screen and the lock overlay. The other tests enter
 * codes and wait in frames to see whether the screen finishes and the overlay leaves the window.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Opening PasswordCheckOne and the lock screen DoorScreenOne with the code or the security answer. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @Before
    public void storeCode() {
        store("1234", 2, "Smith");
    }

    /** Shows the answer field under "forgot", answers wrong (nothing opens), then right. */
    private static void forgot(View screen, Activity activity) {
        screen.findViewById(R.id.forgetBtnthree).performClick();
        EditText answer = (EditText) screen.findViewById(R.id.etmaster);
        // The hint follows the stored question number, 2.
        assertEquals("Favourite Teacher?", answer.getHint());
        answer.setText("Jones");
        screen.findViewById(R.id.submit).performClick();
        idle(2000);
        assertNull(next());
        assertFalse(activity.isFinishing());
        // The spaces around the right answer are trimmed before it is compared.
        answer.setText(" Smith ");
        screen.findViewById(R.id.submit).performClick();
        idle(2000);
    }

    @Test
    public void aWrongCodeKeepsTheAppClosed() throws Exception {
        Activity check = AppStart.launch();
        enter(check.getWindow().getDecorView(), "4321");
        idle(2000);
        assertNull(next());
        assertFalse(check.isFinishing());
    }

    @Test
    public void theSecurityAnswerOpensTheApp() throws Exception {
        Activity check = AppStart.launch();
        forgot(check.getWindow().getDecorView(), check);
        assertEquals(SetPreferenceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theSecurityAnswerOpensTheLockScreen() throws Exception {
        Activity lock = AppStart.open(new Intent(app(), DoorScreenOne.class));
        View overlay = overlays().get(0);
        forgot(overlay, lock);
        // Opening removes the overlay from the window as well as finishing the activity, so
        // nothing is left drawn over the screen.
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theLockScreenStaysOverAWrongCodeAndOpensForTheRightOne() throws Exception {
        Activity lock = AppStart.open(new Intent(app(), DoorScreenOne.class));
        View overlay = overlays().get(0);
        enter(overlay, "1243");
        idle(2000);
        assertTrue(overlay.isAttachedToWindow());
        assertFalse(lock.isFinishing());
        enter(overlay, "1234");
        // The lock stays up for the first 600 ms after a right code and is gone by 2 s, so opening
        // waits out a delay between those two times.
        idle(600);
        assertFalse(lock.isFinishing());
        idle(1400);
        assertFalse(overlay.isAttachedToWindow());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void theOverlayGoesWithTheLockScreen() {
        ShadowChoreographer.setPaused(true);
        // Running the whole lifecycle through to destroy shows that tearing the activity down
        // removes its overlay.
        Robolectric.buildActivity(DoorScreenOne.class).setup().pause().stop().destroy();
        assertTrue(overlays().isEmpty());
    }
}
