/*
 * Checks where the splash leads. With no code in DOOR_LOCK_PREFS it asks for a new code and also
 * starts MyService; with a code stored it asks for that code first.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashAsksForANewCodeWhileNoneIsStored() throws Exception {
        assertEquals(PasswordNewAppMain.class, AppStart.launch().getClass());
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSplashChecksTheStoredCode() throws Exception {
        store("1234", 1, "Rex");
        assertEquals(PasswordCheckOne.class, AppStart.launch().getClass());
    }
}
