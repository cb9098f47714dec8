/*
 * Walks the first code setup through the real screens. chooseCode launches the app with nothing
 * stored, taps a code on PasswordNewAppMain and opens the confirmation it starts; answer fills in
 * the recovery screen and saves it. Each test then reads back what was stored, which screen was
 * started next and which toast appeared, using the Screens helpers for taps, time and started
 * intents.
 */
package belrinor.butterflydoorlock;

import static belrinor.butterflydoorlock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing a code, confirming it and setting the security question. */
@RunWith(RobolectricTestRunner.class)
public class CodeSetupTest {

    /** The confirmation that PasswordNewAppMain starts for this code. */
    private static Activity chooseCode(String code) throws Exception {
        Activity choose = AppStart.launch();
        enter(choose.getWindow().getDecorView(), code);
        Intent confirm = next();
        // The chosen code travels to the confirmation as the "key" extra.
        assertEquals(code, confirm.getStringExtra("key"));
        return AppStart.open(confirm);
    }

    /** Answers the question at this position on the screen that the confirmation opened. */
    private static Activity answer(Intent recovery, int position, String answer) throws Exception {
        Activity screen = AppStart.open(recovery);
        ((Spinner) screen.findViewById(R.id.spinnerQuestion)).setSelection(position);
        ((EditText) screen.findViewById(R.id.etAnswer)).setText(answer);
        screen.findViewById(R.id.btnSave).performClick();
        return screen;
    }

    @Test
    public void theChosenCodeIsStoredWithItsQuestionAndOpensTheAppFromThenOn() throws Exception {
        Activity confirm = chooseCode("1234");
        enter(confirm.getWindow().getDecorView(), "1234");
        Intent recovery = next();
        // After a matching confirmation, the code moves on under "universalKey", the extra that
        // the recovery screen stores.
        assertEquals("1234", recovery.getStringExtra("universalKey"));
        // Position 2 is question 3, and the spaces around the answer are trimmed before it is
        // stored.
        answer(recovery, 2, " Tom ");
        assertEquals(SetPreferenceActivity.class.getName(), next().getComponent().getClassName());

        // A second launch now finds the stored code, so the splash opens PasswordCheckOne instead
        // of the code choice.
        Activity check = AppStart.launch();
        assertEquals(PasswordCheckOne.class, check.getClass());
        check.findViewById(R.id.forgetBtnthree).performClick();
        // This hint shows that the stored number was position plus one.
        assertEquals("Favourite Actor?", ((EditText) check.findViewById(R.id.etmaster)).getHint());
        enter(check.getWindow().getDecorView(), "1234");
        // The next screen starts only after time has passed, so frames are run before looking for
        // it.
        idle(2000);
        assertEquals(SetPreferenceActivity.class.getName(), next().getComponent().getClassName());

        Activity lock = AppStart.open(new Intent(app(), DoorScreenOne.class));
        // DoorScreenOne draws its keypad in a window-manager overlay, so the code is entered there
        // and not in the activity's own view.
        enter(overlays().get(0), "1234");
        idle(2000);
        assertTrue(lock.isFinishing());

        // The old-code check used for a code change also accepts the stored code and moves on to
        // choosing a new one.
        Activity old = AppStart.open(new Intent(app(), PasswordOldAppMain.class));
        enter(old.getWindow().getDecorView(), "1234");
        assertEquals(PasswordNewAppMain.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void eachQuestionIsStoredUnderItsNumber() throws Exception {
        Intent recovery = new Intent(app(), PasswordRecoverSetActivityAppMain.class).putExtra("universalKey", "4321");
        SharedPreferences stored = app().getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE);
        // Saving finishes the recovery screen, and position 0 is stored as question 1.
        assertTrue(answer(recovery, 0, "Rex").isFinishing());
        assertEquals(1, stored.getInt("Question_no", 0));
        // A second save overwrites the first: the question, the answer and the code all take the
        // latest values.
        answer(recovery, 5, "Messi");
        assertEquals(6, stored.getInt("Question_no", 0));
        assertEquals("Messi", stored.getString("answer", ""));
        assertEquals("4321", stored.getString("universal_key", ""));
    }

    @Test
    public void anEmptyAnswerIsRefused() throws Exception {
        Activity screen = answer(new Intent(app(), PasswordRecoverSetActivityAppMain.class).putExtra("universalKey", "4321"), 0, "  ");
        assertEquals("Please enter an answer", ShadowToast.getTextOfLatestToast());
        // An answer of only spaces stores nothing at all, not even the code.
        assertTrue(app().getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(next());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rowsLeftUntouchedConfirmAlike() throws Exception {
        Activity choose = AppStart.launch();
        // Tapping btn12 sets row 1 to 2, and rows left alone read as 1. Both the choice and the
        // confirmation give 2111, so the confirmation matches.
        choose.findViewById(R.id.btn12).performClick();
        choose.findViewById(R.id.imgHandle).performClick();
        Activity confirm = AppStart.open(next());
        confirm.findViewById(R.id.btn12).performClick();
        confirm.findViewById(R.id.imgHandle).performClick();
        assertEquals("2111", next().getStringExtra("universalKey"));
    }

    @Test
    public void anotherCodeIsNotConfirmedAndBackStartsOver() throws Exception {
        Activity confirm = chooseCode("1234");
        // The last two digits are swapped, so the two codes differ only in order.
        enter(confirm.getWindow().getDecorView(), "1243");
        assertEquals("Password Missmatched", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Back from the confirmation starts the code choice over.
        confirm.onBackPressed();
        assertEquals(PasswordNewAppMain.class.getName(), next().getComponent().getClassName());
    }
}
