/*
 * Shows a lock screen with a four-by-four grid of image buttons, where each row sets one character
 * of a four-character entry that moveHandle compares with a password read from "DOOR_LOCK_PREFS".
 * On a match, the handle animation plays and a timer then calls moveView. Its slide animation ends
 * in openDoor, which finishes this activity and starts SetPreferenceActivity. A forget button
 * reveals a security-question field, and a matching answer sets the stored and entered passwords
 * to the same string before taking the same handle path. The header shows the date, the time, the
 * battery level and a signal icon fed by a phone-state listener that updateDateTimeBattery
 * registers on each resume and onPause removes.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PasswordCheckOne extends Activity{


    private ImageView img;
    private boolean isSoundOn, isVirvrationOn;
    private AnimationDrawable doorAnimation,handleAnimation;
    /**
     * Holds the current entry, one character per button row. It starts as "1111" so each row
     * handler can setCharAt its own index 0 to 3 without going out of bounds, and rows never
     * tapped keep '1'.
     */
    private StringBuilder mPasswordBuilder;
    private ImageView[][] btns;
    private LinearLayout btnPanel;
    /**
     * Read from "universal_key" and defaulting to the empty string, which cannot equal the
     * four-character builder, so without a saved key no grid entry matches.
     */
    private String mPrefPassword;
    /**
     * Written by moveHandleStart and read only when the handle animation timer finishes, to decide
     * whether the dashboard slides away.
     */
    private boolean passwordCorrect=false;
    private Animation RightSwipe;
    SharedPreferences sharedPreferences;
    private RelativeLayout dash_board,forgetContainer,handleContainer;
    private TextView forgetBtn,txtDate,ampm,txtBattery,txtTimer;
    private Button submit;
    private EditText etmaster;
    private LinearLayout bottomContainer;
    private boolean themeBlack=true;
    private ImageView imgHandle,img_battery,imgSignal;
    private Typeface type,type2;

    /**
     * Values 1 to 6 choose the hint shown by the forget button; any other value, including the
     * default 0, leaves the hint as it is.
     */
    private int question_NO;
    private String answer;
    TextView name,city_name;
    ImageView butterfly;
    private PowerManager.WakeLock wakeLock;
    private Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * The last GSM value written by GsmSignalStrengthListener, read by updateDateTimeBattery to
     * pick the signal icon.
     */
    private int signal;
    private TelephonyManager tel;
    private GsmSignalStrengthListener myPhoneStateListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.check_one);
        // context is reassigned to the activity here, so the application context fetched above is
        // replaced before any use.
        context=this;
        preferences  =  PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences =getSharedPreferences("DOOR_LOCK_PREFS",MODE_PRIVATE);
        isSoundOn=preferences.getBoolean(context.getString(R.string.key_sound),false);
        isVirvrationOn=preferences.getBoolean(context.getString(R.string.key_virbration),false);
        mPrefPassword = sharedPreferences.getString("universal_key","");

        name  = (TextView)findViewById(R.id.name_user);
        city_name  = (TextView)findViewById(R.id.city_name);
        String username = preferences.getString("name","NickName");
        String city = preferences.getString("city","City Name");
        name.setText(username);
        city_name.setText(city);
        // init runs after name and city_name are found because it sets their typefaces.
        init();
    }

    private void init()
    {
        dash_board = (RelativeLayout)findViewById(R.id.signBoard);
        forgetContainer = (RelativeLayout)findViewById(R.id.forgetContainer);
        handleContainer = (RelativeLayout)findViewById(R.id.handleContainer);
        forgetBtn = (TextView)findViewById(R.id.forgetBtnthree);
        bottomContainer = (LinearLayout)findViewById(R.id.bottomContainer);
        etmaster = (EditText)findViewById(R.id.etmaster);
        submit = (Button)findViewById(R.id.submit);

        // The recovery input stays hidden until the forget button is tapped, and openDoorStart
        // hides it again.
        bottomContainer.setVisibility(View.INVISIBLE);
        etmaster.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);
        // Question, answer and password come from "DOOR_LOCK_PREFS", while sound, vibration, name and
        // city come from the default preferences.
        question_NO = sharedPreferences.getInt("Question_no",0);
        answer = sharedPreferences.getString("answer","");
        btnPanel = (LinearLayout) findViewById(R.id.pnlButtons);

        preferences  =  PreferenceManager.getDefaultSharedPreferences(this);
        mPasswordBuilder = new StringBuilder("1111");

        img = (ImageView)findViewById(R.id.imgDore);
        imgHandle = (ImageView)findViewById(R.id.imgHandle);
        imgHandle.setBackgroundResource(R.drawable.handle_animation);
        img.setBackgroundResource(R.drawable.door_animation);
        // The casts depend on door_animation and handle_animation being AnimationDrawable
        // backgrounds. The handle drawable is fetched again after every run in
        // startHandleAnimationCounter.
        doorAnimation = (AnimationDrawable)img.getBackground();
        handleAnimation = (AnimationDrawable)imgHandle.getBackground();

        img_battery = (ImageView)findViewById(R.id.imagebattery);
        imgSignal  = (ImageView)findViewById(R.id.imgSignal);
        txtTimer = (TextView) findViewById(R.id.txtTime);
        txtDate = (TextView) findViewById(R.id.txtDate);
        ampm = (TextView) findViewById(R.id.ampm);


        // Row r of btns drives character r of mPasswordBuilder. For example, row 2 maps to index 2
        // in rowThreeClicked.
        btns = new ImageView[4][4];
        btns[0][0] = (ImageView)findViewById(R.id.btn11);
        btns[0][1] =  (ImageView)findViewById(R.id.btn12);
        btns[0][2] =  (ImageView)findViewById(R.id.btn13);
        btns[0][3] =  (ImageView)findViewById(R.id.btn14);

        btns[1][0] = (ImageView)findViewById(R.id.btn21);
        btns[1][1] =  (ImageView)findViewById(R.id.btn22);
        btns[1][2] =  (ImageView)findViewById(R.id.btn23);
        btns[1][3] =  (ImageView)findViewById(R.id.btn24);

        btns[2][0] = (ImageView)findViewById(R.id.btn31);
        btns[2][1] =  (ImageView)findViewById(R.id.btn32);
        btns[2][2] =  (ImageView)findViewById(R.id.btn33);
        btns[2][3] =  (ImageView)findViewById(R.id.btn34);

        btns[3][0] = (ImageView)findViewById(R.id.btn41);
        btns[3][1] =  (ImageView)findViewById(R.id.btn42);
        btns[3][2] =  (ImageView)findViewById(R.id.btn43);
        btns[3][3] =  (ImageView)findViewById(R.id.btn44);

        type = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        type2=Typeface.createFromAsset(getAssets(), "roboto.light.ttf");
        name.setTypeface(type2);
        city_name.setTypeface(type2);

        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomContainer.setVisibility(View.VISIBLE);
                etmaster.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);

                if(question_NO == 1)
                    etmaster.setHint("Pet Name?");
                else if(question_NO == 2)
                    etmaster.setHint("Favourite Teacher?");
                else if(question_NO == 3)
                    etmaster.setHint("Favourite Actor?");
                else if(question_NO == 4)
                    etmaster.setHint("Favourite Actress?");
                else if(question_NO == 5)
                    etmaster.setHint("Favourite Cricketer?");
                else if(question_NO == 6)
                    etmaster.setHint("Favourite Footballer?");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only surrounding whitespace is removed and the match is case-sensitive, so " Rex
                // " matches a saved "Rex" but "rex" does not.
                if(etmaster.getText().toString().trim().equals(answer))
                {
                    bottomContainer.setVisibility(View.INVISIBLE);
                    etmaster.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                    forgetBtn.setVisibility(View.GONE);

                    // Correct answer: make stored and entered passwords match so the door opens
                    mPrefPassword = "1111";
                    // Both are set to the same string, four long as the row handlers need, so the
                    // comparison in moveHandleStart succeeds regardless of the four-digit entry.
                    mPasswordBuilder = new StringBuilder("1111");
                    // moveHandle ignores its argument, so passing the submit button only triggers
                    // the comparison and the animation.
                    moveHandle(view);
                }
                else
                {
                    if(isSoundOn)
                        Utils.playSoundWrongPassword(context);
                    if (isVirvrationOn)
                        Utils.virbrateWrongPassword(context);
                }
            }
        });
    }


    /**
     * moveView's animation end calls this with null. It finishes this activity and starts
     * SetPreferenceActivity with the slide transition.
     */
    public void openDoor(View view) {

        imgHandle.setVisibility(View.GONE);
        imgHandle.setVisibility(View.INVISIBLE);
        finish();
        Intent i = new Intent(this, SetPreferenceActivity.class);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        startActivity(i);
    }

    public void openDoorStart() {
        bottomContainer.setVisibility(View.INVISIBLE);
        etmaster.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);

        if(isSoundOn)
            Utils.playSoundOpenDoor(context);
        // Treats every frame as lasting as long as frame 0. For example, 10 frames of 50 ms give a
        // 500 ms timer. Because the interval equals the total, onTick has no work to do.
        long animationDuration = doorAnimation.getNumberOfFrames() * doorAnimation.getDuration(0);
        btnPanel.setVisibility(View.GONE);
        new CountDownTimer(animationDuration, animationDuration){
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                finish();
                Intent i = new Intent(PasswordCheckOne.this, SetPreferenceActivity.class);
                startActivity(i);
            }
        }.start();
        doorAnimation.start();
    }

    public void moveHandle(View view) {

        moveHandleStart();
    }



    public void moveHandleStart(){
        // Calling stop first makes start replay from the first frame, because
        // AnimationDrawable.start has no effect while the animation is running.
        handleAnimation.stop();
        handleAnimation.start();
        // Compares the whole strings. For example, a stored "4213" matches only after rows one to
        // four are tapped on buttons tagged 4, 2, 1 and 3.
        if (mPrefPassword.equals(mPasswordBuilder.toString())) {
            passwordCorrect = true;
            if(isSoundOn)
                Utils.playPasswordCorrectSound(context);
            if (isVirvrationOn)
                Utils.virbrateOpenDoor(context);

        } else {
            passwordCorrect = false;
            if (isSoundOn)
                Utils.playSoundWrongPassword(context);
            if (isVirvrationOn)
                Utils.virbrateWrongPassword(context);

        }
        // The outcome is acted on only when this timer ends, so the handle animation always plays
        // before the door opens.
        startHandleAnimationCounter();
    }

    private void moveView(){

        RightSwipe = AnimationUtils.loadAnimation(this,R.anim.dashboard_animation);
        dash_board.startAnimation(RightSwipe);
        RightSwipe.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hides the dashboard, the forget controls and the handle before openDoor leaves
                // the screen.
                dash_board.setVisibility(View.INVISIBLE);
                forgetBtn.setVisibility(View.INVISIBLE);
                forgetBtn.setVisibility(View.GONE);
                forgetContainer.setVisibility(View.INVISIBLE);
                forgetContainer.setVisibility(View.GONE);
                handleContainer.setVisibility(View.INVISIBLE);
                handleContainer.setVisibility(View.GONE);
                openDoor(null);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });



    }










    /**
     * Gives optional feedback, resets all four images in row one to filled, marks the tapped one
     * holo and copies the first character of its tag into index 0. A tag of "7" turns the initial
     * "1111" into "7111".
     */
    public void rowOneClicked(View v) {

        if (isVirvrationOn)
            Utils.virbrateButtonPressed(context);
        if(isSoundOn)
            Utils.playSoundButtonPressed(context);

        for (int i = 0; i < btns[0].length; i++) {
            btns[0][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }

        // With a null view the row is only reset, and the entry keeps its previous character.
        if (v != null) {
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(0, v.getTag().toString().charAt(0));
        }
    }

    public void rowTwoClicked(View v) {

        if (isVirvrationOn)
            Utils.virbrateButtonPressed(context);
        if(isSoundOn)
            Utils.playSoundButtonPressed(context);

        for (int i = 0; i < btns[1].length; i++) {
            btns[1][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (v != null) {
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(1, v.getTag().toString().charAt(0));
        }
    }

    public void rowThreeClicked(View v) {

        if (isVirvrationOn)
            Utils.virbrateButtonPressed(context);
        if(isSoundOn)
            Utils.playSoundButtonPressed(context);

        for (int i = 0; i < btns[2].length; i++) {
            btns[2][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (v != null) {
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(2, v.getTag().toString().charAt(0));
        }
    }

    public void rowFourClicked(View v) {
        if (isVirvrationOn)
            Utils.virbrateButtonPressed(context);
        if(isSoundOn)
            Utils.playSoundButtonPressed(context);


        for (int i = 0; i < btns[3].length; i++) {
            btns[3][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if (v != null) {
            ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            mPasswordBuilder.setCharAt(3, v.getTag().toString().charAt(0));
        }

    }

    @Override
    protected void onResume() {
        // Refreshes the clock and battery icons and registers a fresh signal listener each time
        // the activity returns to the foreground.
        updateDateTimeBattery();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The next onResume registers a new listener.
        tel.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onPause();
    }

    /**
     * Uses the same frame-count-times-first-frame duration as the door animation, so onFinish runs
     * when the handle run ends.
     */
    private void startHandleAnimationCounter(){
        long animationDuration = handleAnimation.getNumberOfFrames() * handleAnimation.getDuration(0);
        new CountDownTimer(animationDuration, animationDuration){
            @Override
            public void onTick(long millisUntilFinished) { }
            @Override
            public void onFinish() {
                // A wrong entry leaves the lock screen in place, and only the handle drawable is
                // reset below.
                if(passwordCorrect){
                    moveView();
                }

                // Setting another background and then the animation resource replaces the handle
                // drawable. Reading it back into handleAnimation keeps the next moveHandleStart
                // working on the drawable that is actually shown.
                imgHandle.setBackgroundResource(R.drawable.handle_1);
                imgHandle.setBackgroundResource(R.drawable.handle_animation);
                handleAnimation = (AnimationDrawable)imgHandle.getBackground();
            }
        }.start();
    }




    private void updateDateTimeBattery() {

        final Calendar cal = Calendar.getInstance();

        // The date and time formats use the default locale. Time is 12-hour "hh:mm", with the
        // am/pm marker shown separately through "aaa".
        SimpleDateFormat formatdate = new SimpleDateFormat("E, MMM d, yyyy");
        String date = formatdate.format(cal.getTime());

        String time = "hh:mm";
        String AMPM = "aaa";
        SimpleDateFormat formattime = new SimpleDateFormat(time);
        SimpleDateFormat format = new SimpleDateFormat(AMPM);
        time = formattime.format(cal.getTime());
        AMPM = format.format(cal.getTime());

        ampm.setTypeface(type2);
        ampm.setText(AMPM);
        txtTimer.setTypeface(type);
        txtTimer.setText(time);
        txtDate.setTypeface(type2);
        txtDate.setText(date);
        myPhoneStateListener = new GsmSignalStrengthListener();
        tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Runs on every onResume, and each call registers a new listener. The signal value checked
        // below is whatever the most recent callback stored, which is 0 before any callback
        // arrives. onPause removes the listener again.
        tel.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        final float level = Utils.getBatteryLevel(this);
        imgSignal.setImageResource(R.drawable.signal4);
        // signal4, set just above, stays when the value is 0 or 99. Values 1 to 4 show signal2, 5
        // to 11 show signal3, and 12 and up show signal4, so a reading of 6 shows signal3.
        if (0 == signal || GsmSignalStrengthListener.UNKNOW_CODE == signal){

        }
        else if(signal<5){
            imgSignal.setImageResource(R.drawable.signal2);
        }
        else if(signal>=5&&signal<8){
            imgSignal.setImageResource(R.drawable.signal3);
        }
        else if(signal>=8&&signal<12){
            imgSignal.setImageResource(R.drawable.signal3);
        }
        else if(signal>=12&&signal<14){
            imgSignal.setImageResource(R.drawable.signal4);
        }
        else if(signal>=14){
            imgSignal.setImageResource(R.drawable.signal4);
        }

        // The first matching threshold wins: above 90 shows battery5, above 70 battery4, above 50
        // battery3, above 35 battery2 and above 20 battery1, and anything else shows battery0. A
        // level of 85 shows battery4, while exactly 20 falls through to battery0.
        if(level>90){

            img_battery.setImageResource(R.drawable.battery5);
        }else if(level>80){
            img_battery.setImageResource(R.drawable.battery4);
        }else if(level>70){
            img_battery.setImageResource(R.drawable.battery4);
        }else if(level>60){
            img_battery.setImageResource(R.drawable.battery3);
        }else if(level>50) {
            img_battery.setImageResource(R.drawable.battery3);
        }
        else if(level>35){
            img_battery.setImageResource(R.drawable.battery2);
        }
        else if(level>20){
            img_battery.setImageResource(R.drawable.battery1);
        }
        else if(level>5){
            img_battery.setImageResource(R.drawable.battery0);
        }
        else if(level>2){
            img_battery.setImageResource(R.drawable.battery0);
        }else {
            img_battery.setImageResource(R.drawable.battery0);
        }
    }

    /**
     * As an inner class it writes the activity's signal field directly. A new value shows only at
     * the next updateDateTimeBattery.
     */
    public class GsmSignalStrengthListener extends PhoneStateListener {
        /**
         * 99 is the value getGsmSignalStrength returns when the strength is unknown.
         */
        public static final int UNKNOW_CODE = 99;
        int MAX_SIGNAL_DBM_VALUE = 31;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            signal = signalStrength.getGsmSignalStrength();
        }
    }

}
