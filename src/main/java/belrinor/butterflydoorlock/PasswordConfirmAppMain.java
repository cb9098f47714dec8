/*
 * Second step of setting the door-lock password. The user picks one symbol per row on a
 * four-by-four grid of image buttons, and tapping the handle image checks that entry against the
 * password passed in the launching intent. Each row handler overwrites one position of a shared
 * four-character builder, so row order decides character order. On a match the password is either
 * saved in the DOOR_LOCK_PREFS file or, when no recovery answer is saved yet, passed on to the
 * recovery setup screen. Each resume redraws the clock, date, signal and battery icons, and a
 * phone-state listener keeps the last signal reading in a field.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PasswordConfirmAppMain extends Activity {
    /**
     * Button grid indexed [row][column]. After a tap in a row, the tapped button shows cbtn_holo
     * and the other three in that row show cbtn_filled.
     */
    private ImageView[][] btns;
    /**
     * Current entry with one character per row: row one sets index 0 and row four sets index 3.
     * init seeds it with four '1' characters, so a row that is never tapped still adds '1'.
     */
    private StringBuilder mPasswordBuilder;
    String mPrefPassword;
    /**
     * Private DOOR_LOCK_PREFS file holding the sound and vibration switches, the recovery answer
     * and the stored universal_key. The editor below is created once in onCreate and reused by the
     * handle click.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView textView;
    private ImageView imgHandle, img;
    private TextView  txtTimer;
    private TextView txtDate,txtBattery;
    private Context context;
    /**
     * Only the display name and city are read from the default preferences; the lock settings live
     * in the private file above.
     */
    SharedPreferences defaultSharedPreferences;
    Typeface type,type2;
    TextView city_name, name;
    ImageView img_battery;
    private ImageView imgSignal;
    /**
     * Password from the first entry screen, passed as the "key" extra. The confirmation must equal
     * it exactly, character for character.
     */
    String newPassword;
    /**
     * Read once in onCreate, so a change made elsewhere while this screen is alive takes effect
     * only on the next create.
     */
    private boolean isSoundOn,isVirvrationOn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //******* To full screen layout**********//
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout must be set before init and the findViewById calls, which return null without
        // it.
        setContentView(R.layout.activity_password_confirm);
        context = getApplicationContext();
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences = getSharedPreferences("DOOR_LOCK_PREFS", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        textView = (TextView) findViewById(R.id.passwordText);
        textView.setText("Enter New Password");
        Bundle bundle = getIntent().getExtras();
        // This screen must be started with extras, because getExtras() returns null when there are
        // none. A missing "key" leaves newPassword null, and then no entry can ever match.
        newPassword = bundle.getString("key");
        // This replaces the text set a few lines earlier, so only "Confirm New Password" is ever
        // shown.
        textView.setText("Confirm New Password");
        // init must run before the handle listener is attached, because it assigns imgHandle and
        // seeds the entry builder.
        init();
        // Both switches default to on when the keys have never been written.
        isSoundOn = sharedPreferences.getBoolean("sound", true);
        isVirvrationOn = sharedPreferences.getBoolean("vibration", true);

        imgHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder always holds four characters, so enteredPassword is always four long
                // unless a tag begins or ends with whitespace.
                final String enteredPassword = mPasswordBuilder.toString().trim();
                if (enteredPassword.equals(newPassword)) {
                    // A missing answer key reads as the empty default. So the first setup goes to
                    // the recovery screen, and only later changes save the key here directly.
                    if(sharedPreferences.getString("answer","").equals("")){
                        // The password travels on as the "universalKey" extra; this branch does
                        // not write it to preferences itself.
                        Intent i = new Intent(PasswordConfirmAppMain.this, PasswordRecoverSetActivityAppMain.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("universalKey", enteredPassword);
                        i.putExtras(bundle);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        finish();

                    }else {
                        // commit writes synchronously before finish, so the new key is stored by
                        // the time the screen closes.
                        editor.putString("universal_key",enteredPassword);
                        editor.commit();
                        finish();
                        Toast.makeText(PasswordConfirmAppMain.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // On a mismatch the screen stays open and keeps the current row choices, so
                    // the user can change single rows and tap the handle again.
                    Toast.makeText(PasswordConfirmAppMain.this, "Password Missmatched", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void init() {
        // Seeding four characters makes every setCharAt index from 0 to 3 valid from the first
        // tap; with an empty builder those calls would throw StringIndexOutOfBoundsException.
        mPasswordBuilder = new StringBuilder("1111");
        img = (ImageView) findViewById(R.id.imgDore);
        imgHandle = (ImageView) findViewById(R.id.imgHandle);
        imgHandle.setBackgroundResource(R.drawable.handle_animation);
        img.setBackgroundResource(R.drawable.door_animation);
        name = (TextView) findViewById(R.id.name_user);
        city_name = (TextView) findViewById(R.id.city_name);
        img_battery = (ImageView) findViewById(R.id.imagebattery);
        imgSignal = (ImageView) findViewById(R.id.imgSignal);
        txtTimer = (TextView) findViewById(R.id.txtTime);
        txtDate = (TextView) findViewById(R.id.txtDate);
        ampm = (TextView) findViewById(R.id.ampm);
        type = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        type2 = Typeface.createFromAsset(getAssets(),"roboto.light.ttf");
        name.setTypeface(type2);
        city_name.setTypeface(type2);
        // The fallback labels appear until the default preferences hold a name and a city.
        String username = defaultSharedPreferences.getString("name","NickName");
        String city = defaultSharedPreferences.getString("city","City Name");
        name.setText(username);
        city_name.setText(city);
        btns = new ImageView[4][4];
        btns[0][0] = (ImageView) findViewById(R.id.btn11);
        btns[0][1] = (ImageView) findViewById(R.id.btn12);
        btns[0][2] = (ImageView) findViewById(R.id.btn13);
        btns[0][3] = (ImageView) findViewById(R.id.btn14);
        btns[1][0] = (ImageView) findViewById(R.id.btn21);
        btns[1][1] = (ImageView) findViewById(R.id.btn22);
        btns[1][2] = (ImageView) findViewById(R.id.btn23);
        btns[1][3] = (ImageView) findViewById(R.id.btn24);
        btns[2][0] = (ImageView) findViewById(R.id.btn31);
        btns[2][1] = (ImageView) findViewById(R.id.btn32);
        btns[2][2] = (ImageView) findViewById(R.id.btn33);
        btns[2][3] = (ImageView) findViewById(R.id.btn34);
        btns[3][0] = (ImageView) findViewById(R.id.btn41);
        btns[3][1] = (ImageView) findViewById(R.id.btn42);
        btns[3][2] = (ImageView) findViewById(R.id.btn43);
        btns[3][3] = (ImageView) findViewById(R.id.btn44);
    }
    /**
     * Handler for row one. It gives feedback, resets all four row buttons to cbtn_filled, then
     * marks the tapped one cbtn_holo, so the highlight moves rather than piling up. The first
     * character of the tapped view's tag becomes password position 0; for example, a tag "7" turns
     * "1111" into "7111". A null view only resets the row and leaves the entry unchanged.
     */
    public void rowOneClicked(View view) {
        if(isVirvrationOn) Utils.virbrateButtonPressed(context);
        if(isSoundOn) Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[0].length; i++) {
            btns[0][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (view != null) {
            ((ImageView) view).setImageDrawable(getApplicationContext().getResources()
                    .getDrawable(R.drawable.cbtn_holo));
            // The tag must be set and non-empty, and only its first character counts, so a tag
            // "12" adds '1'.
            mPasswordBuilder.setCharAt(0, view.getTag().toString().charAt(0));
        }
    }
    /**
     * Same steps as rowOneClicked, for row two, writing position 1: with "7111" and a tag "3" the
     * entry becomes "7311".
     */
    public void rowTwoClicked(View view) {
        if(isVirvrationOn) Utils.virbrateButtonPressed(context);
        if(isSoundOn) Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[1].length; i++) {
            btns[1][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (view != null) {
            ((ImageView) view).setImageDrawable(getApplicationContext().getResources()
                    .getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(1, view.getTag().toString().charAt(0));
        }
    }
    /**
     * Same steps as rowOneClicked, for row three, writing position 2.
     */
    public void rowThreeClicked(View view) {
        if(isVirvrationOn) Utils.virbrateButtonPressed(context);
        if(isSoundOn) Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[2].length; i++) {
            btns[2][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (view != null) {
            ((ImageView) view).setImageDrawable(getApplicationContext().getResources()
                    .getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(2, view.getTag().toString().charAt(0));
        }
    }
    /**
     * Same steps as rowOneClicked, for row four, writing position 3, the last character compared
     * on the handle tap.
     */
    public void rowFourClicked(View view) {
        if(isVirvrationOn) Utils.virbrateButtonPressed(context);
        if(isSoundOn) Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[3].length; i++) {
            btns[3][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (view != null) {
            ((ImageView) view).setImageDrawable(getApplicationContext().getResources()
                    .getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(3, view.getTag().toString().charAt(0));
        }
    }
    /**
     * Assigned on each resume and used by onPause to unregister. The activity lifecycle always
     * runs onResume before onPause, so the field is set by then.
     */
    private TelephonyManager tel;
    private GsmSignalStrengthListener phoneStateListener;
    private TextView ampm;
    @Override
    protected void onResume() {
        super.onResume();
        // Status values are refreshed only here, so the clock shown stays fixed until the next
        // resume.
        updateDateTimeBattery();
    }
    @Override
    protected void onPause() {
        // The next onResume registers a new listener.
        tel.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen, and then the first entry screen starts again, so going back
        // restarts entry from the first password instead of leaving the flow.
        super.onBackPressed();
        Intent i = new Intent(PasswordConfirmAppMain.this, PasswordNewAppMain.class);
        startActivity(i);
    }
    private void updateDateTimeBattery() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("E, MMM d, yyyy");
        String date = dateFormat.format(cal.getTime());
        // hh gives a 12-hour clock with the marker drawn apart: 13:05 shows as "01:05", with the
        // locale's PM string from the "aaa" format.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
        String time = timeFormat.format(cal.getTime());
        final SimpleDateFormat ampmFormat = new SimpleDateFormat("aaa");
        String AMPM = ampmFormat.format(cal.getTime());
        ampm.setTypeface(type2);
        ampm.setText(AMPM);
        txtTimer.setTypeface(type2);
        txtTimer.setText(time);
        txtDate.setTypeface(type2);
        txtDate.setText(date);
        // Registers a new listener on every resume. It fills in signal asynchronously, so the
        // check below sees the last stored value, which is 0 before any callback. onPause removes
        // the listener again.
        phoneStateListener = new GsmSignalStrengthListener();
        tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        tel.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        float mBatLevel = Utils.getBatteryLevel(this);
        // signal4 is the default and stays when no reading has arrived (0) or the reading is
        // unknown (99). Readings 1 to 4 show signal2, 5 to 11 show signal3, and 12 and above show
        // signal4; for example, 9 falls in the 8 to 11 branch and shows signal3.
        imgSignal.setImageResource(R.drawable.signal4);
        if (signal != 0 && signal != GsmSignalStrengthListener.UNKNOW_CODE) {
            if (signal < 5) {
                imgSignal.setImageResource(R.drawable.signal2);
            } else if (signal >= 5 && signal < 8) {
                imgSignal.setImageResource(R.drawable.signal3);
            } else if (signal >= 8 && signal < 12) {
                imgSignal.setImageResource(R.drawable.signal3);
            } else if (signal >= 12 && signal < 14) {
                imgSignal.setImageResource(R.drawable.signal4);
            } else if (signal >= 14) {
                imgSignal.setImageResource(R.drawable.signal4);
            }
        }
        // Battery icon by level
        if (mBatLevel > 90) {
            img_battery.setImageResource(R.drawable.battery5);
        } else if (mBatLevel > 80) {
            img_battery.setImageResource(R.drawable.battery4);
        } else if (mBatLevel > 70) {
            img_battery.setImageResource(R.drawable.battery4);
        } else if (mBatLevel > 60) {
            img_battery.setImageResource(R.drawable.battery3);
        } else if (mBatLevel > 50) {
            img_battery.setImageResource(R.drawable.battery3);
        } else if (mBatLevel > 35) {
            img_battery.setImageResource(R.drawable.battery2);
        } else if (mBatLevel > 20) {
            img_battery.setImageResource(R.drawable.battery1);
        } else if (mBatLevel > 5) {
            img_battery.setImageResource(R.drawable.battery0);
        } else if (mBatLevel > 2) {
            img_battery.setImageResource(R.drawable.battery0);
        } else {
            img_battery.setImageResource(R.drawable.battery0);
        }
    }
    /**
     * Written by the listener callback and read by updateDateTimeBattery. It starts at 0, which
     * the icon code treats as no reading.
     */
    private int signal;

    /**
     * Non-static inner class, so its callback can write the enclosing activity's signal field.
     * Each instance stays registered until onPause unregisters it.
     */
    public class GsmSignalStrengthListener extends PhoneStateListener {
        public final static int UNKNOW_CODE = 99;
        int MAX_SIGNAL_DBM_VALUE = 31;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // getGsmSignalStrength gives the GSM reading in the range 0 to 31, or 99 when unknown,
            // which matches UNKNOW_CODE.
            signal = signalStrength.getGsmSignalStrength();
        }
    }

}
