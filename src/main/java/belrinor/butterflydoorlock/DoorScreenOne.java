/*
 * Shows a door-themed PIN lock as a second copy of its layout, added through WindowManager as a
 * system-level window, and opens the door when the entered code matches the stored one or the
 * recovery answer is given. The stored code and recovery question come from private preferences,
 * while the sound, vibration, name and city settings come from default preferences. Each keypad
 * row writes one character of a four-character builder. moveHandle plays the handle frames and
 * compares the builder with the stored code. When the handle frames end, a correct code slides the
 * sign board away, removes the overlay, plays the door frames and finishes the activity; a wrong
 * code re-adds the overlay. onResume refreshes the clock, date, signal and battery and registers a
 * signal listener that onPause removes.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Two trees of the same layout exist: the activity's own content view and mTopView. Most views are
 * looked up in mTopView, but forgetContainer, handleContainer, bottomContainer,
 * SignBoardContainer, img and btnPanel come from the activity's own view.
 */
public class DoorScreenOne extends Activity
{
    RelativeLayout SignBoardContainer;
    Animation but_anim;

    ImageView butterfly_img;
    RelativeLayout butter_container;
    SharedPreferences.Editor editor;

    SharedPreferences sharedPreferences;

    /**
     * Result of the last comparison in moveHandleStart, read when the handle timer ends to choose
     * between opening the door and keeping the lock up.
     */
    private boolean passwordCorrect = false;
    private EditText etmaster;
    private RelativeLayout forgetContainer;
    private RelativeLayout handleContainer;
    /**
     * Recovery answer, compared with the trimmed entry exactly, case included.
     */
    private String answer;
    /**
     * Values 1 to 6 pick a recovery hint; any other value, including the default 0, leaves the
     * field's hint as laid out.
     */
    private int question_NO;


    /**
     * Always four characters long; each row handler overwrites one fixed index from 0 to 3, so a
     * row never tapped keeps its initial '1'.
     */
    private StringBuilder mPasswordBuilder;
    /**
     * Four rows of four key images; the row index is also the builder position that row writes.
     */
    private ImageView[][] btns;
    private TextView txtTimer, txtDate, forgetBtn;
    private PowerManager.WakeLock wakeLock;
    private ImageView img;

    RelativeLayout signBoard;
    private ImageView imgHandle;
    private ImageView img_battery;

    /**
     * Read once in onCreate and empty when nothing was saved; the only other place it changes is
     * the submit handler.
     */
    private String mPrefPassword;
    private Context context;
    private ImageView imgSignal;
    /**
     * Last GSM level written by the inner listener and read by updateDateTimeBattery; 0 until the
     * first callback arrives.
     */
    private int signal;

    private AnimationDrawable handleAnimation, doorAnimation, buterfly_animation;
    private LinearLayout btnPanel;
    private RelativeLayout dash_board;
    private TelephonyManager tel;
    private GsmSignalStrengthListener myPhoneStateListener;
    private TextView name;
    private TextView ampm;
    private TextView city_name;
    private boolean isSoundOn, isVirvrationOn;
    private boolean themeBlack = true;
    private Animation RightSwipe;
    private Typeface type, type2;



    /**
     * Reused for every addView of mTopView, so a re-add gets the same window type and flags.
     */
    private WindowManager.LayoutParams mWindowParams;
    private WindowManager mWindowManager;
    /**
     * Added in onCreate, removed once the sign board has slid off, passed to addView again after a
     * wrong code, and removed in onDestroy.
     */
    private ViewGroup mTopView;
    private Button submit;

    private Animation leftSwipe;
    private LinearLayout bottomContainer;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_door_one);
        this.context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
         sharedPreferences = this.getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE);
        this.isSoundOn = preferences.getBoolean(context.getString(R.string.key_sound), false);
        this.isVirvrationOn = preferences.getBoolean(context.getString(R.string.key_virbration), false);

        // Read only here, so a key saved while this screen is alive is not seen until it is
        // recreated.
        this.mPrefPassword = sharedPreferences.getString("universal_key", "");

        // TYPE_SYSTEM_ERROR puts the overlay in a system window layer above ordinary app windows;
        // FLAG_LAYOUT_IN_SCREEN lays it out over the whole screen.
        mWindowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        );

        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Inflated apart from setContentView, so the overlay holds its own copies of every view; a
        // lookup in the wrong tree finds a view that is not the one shown on top.
        mTopView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_door_one, null);

        mWindowManager.addView(mTopView, mWindowParams);
        // init looks views up in mTopView, so it has to run after the inflation above.
        init();

    }





    private void init()
    {
        dash_board = (RelativeLayout) mTopView.findViewById(R.id.dash_board);
        forgetContainer = (RelativeLayout) findViewById(R.id.forgetContainer);
        handleContainer = (RelativeLayout) findViewById(R.id.handleContainer);
        forgetBtn = (TextView) mTopView.findViewById(R.id.forgetBtnthree);

        bottomContainer = (LinearLayout) findViewById(R.id.bottomContainer);

        etmaster = (EditText) mTopView.findViewById(R.id.etmaster);
        submit = (Button) mTopView.findViewById(R.id.submit);

        // The recovery field and button stay hidden until the forget button is tapped.
        bottomContainer.setVisibility(View.INVISIBLE);
        etmaster.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);

        signBoard = (RelativeLayout) mTopView.findViewById(R.id.signBoard);
        SignBoardContainer = (RelativeLayout) findViewById(R.id.SignBoardContainer);
        signBoardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sign_board_animation);
        signBoard.startAnimation(signBoardAnim);
        // The listener restarts the same animation on every end, so the sign board keeps looping
        // until moveView starts the swipe on it.
        signBoardAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                signBoard.startAnimation(signBoardAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Without saved values the question number is 0 and the answer is empty.
        question_NO = sharedPreferences.getInt("Question_no", 0);
        answer = sharedPreferences.getString("answer", "");


        btnPanel = (LinearLayout) findViewById(R.id.pnlButtons);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Length four is required, because the row handlers call setCharAt at fixed indexes up to
        // 3.
        mPasswordBuilder = new StringBuilder("1111");
        // init the PIN to 1111

        img = (ImageView) findViewById(R.id.imgDore);
        butterfly_img = (ImageView) mTopView.findViewById(R.id.butterfly_img);
        imgHandle = (ImageView) mTopView.findViewById(R.id.imgHandle);
        // Setting animation-list resources as backgrounds makes getBackground return
        // AnimationDrawables, which the casts below depend on.
        imgHandle.setBackgroundResource(R.drawable.handle_animation);
        img.setBackgroundResource(R.drawable.door_animation);
        butterfly_img.setBackgroundResource(R.drawable.butterfly_animation);

        buterfly_animation = (AnimationDrawable) butterfly_img.getBackground();
        // Only the butterfly frames start now; the door and handle frames start on demand.
        buterfly_animation.start();

        doorAnimation = (AnimationDrawable) img.getBackground();
        handleAnimation = (AnimationDrawable) imgHandle.getBackground();

        img_battery = (ImageView) mTopView.findViewById(R.id.imagebattery);
        imgSignal = (ImageView) mTopView.findViewById(R.id.imgSignal);
        txtTimer = (TextView) mTopView.findViewById(R.id.txtTime);
        txtDate = (TextView) mTopView.findViewById(R.id.txtDate);
        ampm = (TextView) mTopView.findViewById(R.id.ampm);
        name = (TextView) mTopView.findViewById(R.id.name_user);
        city_name = (TextView)mTopView.findViewById(R.id.city_name);

        // A local that shadows the field; the name and city fall back to placeholder strings when
        // unset.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String username =  preferences.getString("name","NickName");
        String city =  preferences.getString("city","City Name");
        name.setText(username);
        city_name.setText(city);


        butter_container = (RelativeLayout) mTopView.findViewById(R.id.butter_container);
        but_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.butterfly_anim3);
        // The infinite repeat count and the restart-on-end listener below together keep the
        // butterfly moving for the life of the screen.
        but_anim.setRepeatCount(Animation.INFINITE);
        butter_container.startAnimation(but_anim);
        but_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                butter_container.startAnimation(but_anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });


        type = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
        type2 = Typeface.createFromAsset(getAssets(),"roboto.light.ttf");

        // type2 is the face used for the name, city, clock, AM/PM marker and date.
        name.setTypeface(type2);
        city_name.setTypeface(type2);
        // Row r, column c holds view btn(r+1)(c+1); the array is used only to reset one row's
        // images on each tap.
        btns = new ImageView[4][4];
        btns[0][0] = (ImageView) mTopView.findViewById(R.id.btn11);
        btns[0][1] = (ImageView) mTopView.findViewById(R.id.btn12);
        btns[0][2] = (ImageView) mTopView.findViewById(R.id.btn13);
        btns[0][3] = (ImageView) mTopView.findViewById(R.id.btn14);
        //
        btns[1][0] = (ImageView) mTopView.findViewById(R.id.btn21);
        btns[1][1] = (ImageView) mTopView.findViewById(R.id.btn22);
        btns[1][2] = (ImageView) mTopView.findViewById(R.id.btn23);
        btns[1][3] = (ImageView) mTopView.findViewById(R.id.btn24);
        //
        btns[2][0] = (ImageView) mTopView.findViewById(R.id.btn31);
        btns[2][1] = (ImageView) mTopView.findViewById(R.id.btn32);
        btns[2][2] = (ImageView) mTopView.findViewById(R.id.btn33);
        btns[2][3] = (ImageView) mTopView.findViewById(R.id.btn34);
        //
        btns[3][0] = (ImageView) mTopView.findViewById(R.id.btn41);
        btns[3][1] = (ImageView) mTopView.findViewById(R.id.btn42);
        btns[3][2] = (ImageView) mTopView.findViewById(R.id.btn43);
        btns[3][3] = (ImageView) mTopView.findViewById(R.id.btn44);

        // Reveals the recovery field and button, then sets the hint for the stored question
        // number.
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomContainer.setVisibility(View.VISIBLE);
                etmaster.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);

                // For example, question 3 shows "Favourite Actor?"; 0 or 7 falls through every
                // branch and sets no hint.
                if (question_NO == 1) {
                    etmaster.setHint("Pet Name?");
                } else if (question_NO == 2) {
                    etmaster.setHint("Favourite Teacher?");

                } else if (question_NO == 3) {
                    etmaster.setHint("Favourite Actor?");

                } else if (question_NO == 4) {
                    etmaster.setHint("Favourite Actress?");

                } else if (question_NO == 5) {
                    etmaster.setHint("Favourite Cricketer?");
                } else if (question_NO == 6) {
                    etmaster.setHint("Favourite Footballer?");
                }

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed entry must equal the saved answer exactly, with case counting.
                if (etmaster.getText().toString().trim().equals(answer)) {
                    bottomContainer.setVisibility(View.INVISIBLE);
                    etmaster.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                    forgetBtn.setVisibility(View.GONE);
                    // Setting both sides to "1111" makes the comparison in moveHandleStart succeed,
                    // so a correct answer opens the door through the same handle-then-door
                    // sequence as a correct PIN; four long, as the row handlers need.
                    mPrefPassword = "1111";
                    mPasswordBuilder = new StringBuilder("1111");
                    // moveHandle does not read its argument; the submit button is passed only to
                    // fit the signature.
                    moveHandle(v);
                } else {
                    // A wrong answer only gives feedback; the field stays visible so the user can
                    // try again.
                    if (isSoundOn) {
                        Utils.playSoundWrongPassword(context);
                    }
                    if (isVirvrationOn) {
                        Utils.virbrateWrongPassword(context);
                    }


                }

            }
        });
    }


    /**
     * moveView calls this with null, and the argument is never read.
     */
    public void openDoor(View v)
    {
        imgHandle.setVisibility(View.GONE);
        // The second call wins, so the handle ends up invisible while still taking its layout
        // space.
        imgHandle.setVisibility(View.INVISIBLE);
        openDoorStart();

    }

    public void openDoorStart()
    {
        // Hides the recovery controls so they do not sit over the opening door.
        bottomContainer.setVisibility(View.INVISIBLE);
        etmaster.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);

        if(isSoundOn)
        {
            Utils.playSoundOpenDoor(context);
        }
        // Total length assumes every frame lasts as long as the first: 10 frames of 100 ms give
        // 1000 ms.
        final long animationDuration = (doorAnimation.getNumberOfFrames() * doorAnimation.getDuration(0));
        btnPanel.setVisibility(View.GONE);
        // Interval equals the total, so only onFinish matters; it closes the activity as the last
        // door frame ends.
        new CountDownTimer(animationDuration, animationDuration)
        {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish()
            {
                finish();
            }
        }.start();
        // Started right after the timer, so both run over the same span.
        doorAnimation.start();
    }

    /**
     * Takes a View as click handlers do, then defers to moveHandleStart.
     */
    public void moveHandle(View v)
    {
        moveHandleStart();
    }

    public void moveHandleStart()
    {
        // Stopping first lets start replay from the first frame even if the earlier run had not
        // ended.
        handleAnimation.stop();
        handleAnimation.start();
        // The builder holds the four keys chosen so far; for example, a stored "7111" opens after
        // only the first row is set to 7.
        if (this.mPrefPassword.equals(this.mPasswordBuilder.toString()))
        {
            passwordCorrect = true;
            if (isSoundOn)
            {
                Utils.playPasswordCorrectSound(context);
            }
            if (isVirvrationOn)
            {
                Utils.virbrateOpenDoor(context);
            }
        }
        else
        {
            passwordCorrect = false;
            if (isSoundOn)
            {
                Utils.playSoundWrongPassword(context);
            }
            if (isVirvrationOn)
            {
                Utils.virbrateWrongPassword(context);
            }
        }
        // Feedback is given at once, but the door opens or the lock stays only when the handle
        // frames have finished.
        startHandleAnimationCounter();
    }

    /**
     * Slides the sign board out; only when that animation ends is the overlay removed and the door
     * opened, so the door frames play after the swipe.
     */
    private void moveView()
    {
        RightSwipe = AnimationUtils.loadAnimation(this, R.anim.dashboard_animation);
        signBoard.startAnimation(RightSwipe);
        RightSwipe.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                try
                {
                    // WindowManager raises an error when the view is not attached, and the catch
                    // absorbs it.
                    mWindowManager.removeView(mTopView);
                }
                catch (Exception e){}
                // These views live in the activity's own layout; hiding them leaves the door image
                // uncovered for its animation.
                dash_board.setVisibility(View.INVISIBLE);
                forgetBtn.setVisibility(View.INVISIBLE);
                forgetBtn.setVisibility(View.GONE);
                forgetContainer.setVisibility(View.INVISIBLE);
                forgetContainer.setVisibility(View.GONE);
                handleContainer.setVisibility(View.INVISIBLE);
                handleContainer.setVisibility(View.GONE);
                SignBoardContainer.setVisibility(View.GONE);
                openDoor(null);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Each row handler gives tap feedback, resets its row to the filled image, marks the tapped
     * key with the holo image, and writes that key's tag into its own position.
     */
    public void rowOneClicked(View v)
    {
        if (isVirvrationOn)Utils.virbrateButtonPressed(context);
        if (isSoundOn) {
            Utils.playSoundButtonPressed(context);
        }
        for (int i = 0; i < btns[0].length; i++)
        {
            btns[0][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        // A null view only resets the row; otherwise the tag must be a non-empty value, and only
        // its first character is kept.
        if(v !=null)
        {
            ImageView imgBtn = (ImageView) v;
            imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            // A tag of "7" turns builder "1111" into "7111".
            mPasswordBuilder.setCharAt(0, v.getTag().toString().charAt(0));
        }
    }

    public void rowTwoClicked(View v)
    {
        if (isVirvrationOn)Utils.virbrateButtonPressed(context);
        if (isSoundOn)Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[1].length; i++)
        {
            btns[1][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if(v !=null)
        {
            ImageView imgBtn = (ImageView) v;
            imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            // Same as row one, but it writes index 1: a tag of "4" turns "7111" into "7411".
            mPasswordBuilder.setCharAt(1, v.getTag().toString().charAt(0));
        }
    }

    public void rowThreeClicked(View v)
    {
        if (isVirvrationOn)Utils.virbrateButtonPressed(context);
        if (isSoundOn)Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[2].length; i++)
        {
            btns[2][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if(v !=null)
        {
            ImageView imgBtn = (ImageView) v;
            imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            // Writes index 2 of the builder.
            mPasswordBuilder.setCharAt(2, v.getTag().toString().charAt(0));
        }
    }

    public void rowFourClicked(View v)
    {
        if (isVirvrationOn)Utils.virbrateButtonPressed(context);
        if (isSoundOn)Utils.playSoundButtonPressed(context);
        for (int i = 0; i < btns[3].length; i++)
        {
            btns[3][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
        }
        if(v !=null)
        {
            ImageView imgBtn = (ImageView) v;
            imgBtn.setImageDrawable(getResources().getDrawable(R.drawable.cbtn_holo));
            // Writes index 3, the last position of the four-character builder.
            mPasswordBuilder.setCharAt(3, v.getTag().toString().charAt(0));
        }
    }

    @Override
    protected void onResume()
    {
        // Runs on every resume, so the clock and icons show values from that moment; nothing
        // updates the time while the screen stays up.
        updateDateTimeBattery();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // The next onResume registers a new listener.
        tel.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        try
        {
            // The overlay is gone already when the door opened; else it would outlive the screen.
            mWindowManager.removeView(mTopView);
        }
        catch (Exception e){}
        super.onDestroy();
    }

    private void startHandleAnimationCounter()
    {

        // Same timing rule as the door: frame count times the first frame's duration, e.g. 5
        // frames of 80 ms give 400 ms.
        final long animationDuration = (handleAnimation.getNumberOfFrames() * handleAnimation.getDuration(0));
        new CountDownTimer(animationDuration, animationDuration)
        {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish()
            {
                if (passwordCorrect)
                {
                    moveView();
                }
                else
                {
                    // After a wrong code the overlay is normally still attached, so addView
                    // throws, the catch keeps it in place and the lock stays on screen.
                    synchronized(mTopView)
                    {
                        try
                        {
                            mWindowManager.addView(mTopView, mWindowParams);
                        }
                        catch (Exception e){}
                    }
                }
                // Switching to a plain image and back gives the view a fresh AnimationDrawable at
                // its first frame; the field is read again because the old instance no longer
                // backs the view.
                imgHandle.setBackgroundResource(R.drawable.handle_1);
                imgHandle.setBackgroundResource(R.drawable.handle_animation);
                handleAnimation = (AnimationDrawable) imgHandle.getBackground();
            }
        }.start();
    }

    private void updateDateTimeBattery()
    {
        // DATE AND TIME
        Calendar cal = Calendar.getInstance();
        // Abbreviated weekday, abbreviated month name, day without a leading zero, and four-digit
        // year, in the default locale.
        String date = new SimpleDateFormat("E, MMM d, yyyy").format(cal.getTime());
        String delegate = "hh:mm";
        String delegateAmpm = "aaa";
        // 12-hour clock with a leading zero, e.g. 13:05 shows as "01:05"; the AM/PM marker goes to
        // its own view.
        String time = new SimpleDateFormat(delegate).format(cal.getTime());
        String AMPM = new SimpleDateFormat(delegateAmpm).format(cal.getTime());
        ampm.setTypeface(type2);
        ampm.setText(AMPM);

        txtTimer.setTypeface(type2);
        txtTimer.setText(time);

        txtDate.setTypeface(type2);
        txtDate.setText(date);
        // Register the listener wich listens for signal strength; onPause removes it again

        myPhoneStateListener = new
                GsmSignalStrengthListener();
        // A new listener is registered on each resume, and onPause drops the previous one.
        tel = (TelephonyManager)
                getSystemService(TELEPHONY_SERVICE);
        tel.listen(myPhoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        float batteryLevel = Utils.getBatteryLevel(this);

        imgSignal.setImageResource(R.drawable.signal4);


        // The listener registered just above has not reported yet, so this reads the level from an
        // earlier registration. 0 and 99 show signal4, 1 to 4 signal2, 5 to 11 signal3, and 12 or
        // more signal4; a level of 6 shows signal3.
        if (signal == 0 || signal == GsmSignalStrengthListener.UNKNOW_CODE)
        {
            imgSignal.setImageResource(R.drawable.signal4);
        }
        else if (signal < 5)
        {
            imgSignal.setImageResource(R.drawable.signal2);
        }
        else if (signal >= 5 && signal < 8)
        {
            imgSignal.setImageResource(R.drawable.signal3);
        }
        else if (signal >= 8 && signal < 12)
        {
            imgSignal.setImageResource(R.drawable.signal3);
        }
        else if (signal >= 12 && signal < 14)
        {
            imgSignal.setImageResource(R.drawable.signal4);
        }
        else if (signal >= 14)
        {
            imgSignal.setImageResource(R.drawable.signal4);
        }
        // set battery
        if (batteryLevel > 90)
        {
            img_battery.setImageResource(R.drawable.battery5);
        }
        else if (batteryLevel > 80)
        {
            img_battery.setImageResource(R.drawable.battery4);
        }
        else if (batteryLevel > 70)
        {
            img_battery.setImageResource(R.drawable.battery4);
        }
        else if (batteryLevel > 60)
        {
            img_battery.setImageResource(R.drawable.battery3);
        }
        else if (batteryLevel > 50)
        {
            img_battery.setImageResource(R.drawable.battery3);
        }
        else if (batteryLevel > 35)
        {
            img_battery.setImageResource(R.drawable.battery2);
        }
        else if (batteryLevel > 20)
        {
            img_battery.setImageResource(R.drawable.battery1);
        }
        else if (batteryLevel > 5) {
            img_battery.setImageResource(R.drawable.battery0);
        }
        else if (batteryLevel > 2) {
            img_battery.setImageResource(R.drawable.battery0);
        } else {
            img_battery.setImageResource(R.drawable.battery0);
        }
    }


    /**
     * The looping sign-board animation; its listener in init restarts it each time it ends.
     */
    private Animation signBoardAnim;

    /**
     * A non-static inner class, so its callback can write the enclosing activity's signal field
     * directly.
     */
    public class GsmSignalStrengthListener extends
            PhoneStateListener
    {
        public static final int UNKNOW_CODE = 99;//getGsmSignalStrength unknowed return code
        int MAX_SIGNAL_DBM_VALUE = 31;
        @Override
        public void onSignalStrengthsChanged(
                SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            // getGsmSignalStrength reports an ASU level from 0 to 31, or 99 when unknown; the
            // value is only stored here and is drawn on the next resume.
            signal = signalStrength.getGsmSignalStrength();
        }
    }
}
