/*
 * Nothing is saved until Save is tapped with a non-blank answer. Then one commit writes the code,
 * the question number and the answer to DOOR_LOCK_PREFS, the settings screen starts and this
 * screen finishes, so Back does not return to it.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Last step of the first code setup: the code arrives under "universalKey" and is stored together
 * with the chosen security question (1 to 6, the numbers the lock screens turn into hints) and
 * its answer.
 */
public class PasswordRecoverSetActivityAppMain extends Activity {
	private Spinner spinnerQuestion;
	private EditText etAnswer;
	private Button btnSave;
	private String universalKey;
	SharedPreferences sharedPreferences;
	/**
	 * One editor is made in onCreate and reused for every tap, so a save after a refused answer
	 * writes through the same editor.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_recover_set);
		sharedPreferences = getSharedPreferences("DOOR_LOCK_PREFS", MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Read once at creation; the save stores this value as the code, so the screen must be
		// started with this extra.
		universalKey = getIntent().getExtras().getString("universalKey");

		spinnerQuestion = (Spinner) findViewById(R.id.spinnerQuestion);
		etAnswer = (EditText) findViewById(R.id.etAnswer);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, as the lock screens trim what they compare with it.
				String answer = etAnswer.getText().toString().trim();
				// An empty answer would read as none set, so it is refused.
				if (answer.equals("")) {
					Toast.makeText(PasswordRecoverSetActivityAppMain.this, "Please enter an answer", Toast.LENGTH_SHORT).show();
					return;
				}
				editor.putString("universal_key", universalKey);
				// Spinner positions count from 0 and the stored numbers from 1: position 0 is
				// stored as 1, and position 5 (the sixth entry) as 6.
				editor.putInt("Question_no", spinnerQuestion.getSelectedItemPosition() + 1);
				editor.putString("answer", answer);
				// commit() writes synchronously, so all three values are saved together before the
				// next screen starts.
				editor.commit();
				startActivity(new Intent(PasswordRecoverSetActivityAppMain.this, SetPreferenceActivity.class));
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});
	}
}
