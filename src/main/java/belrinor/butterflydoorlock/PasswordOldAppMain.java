/*
 * Shows a door-style keypad where the user must enter the current unlock code before setting a new
 * one. The 4x4 grid of image buttons is read row by row: each row handler writes one character,
 * taken from the tapped view's tag, into a four-character builder. Tapping the handle compares
 * that builder with the code saved under "universal_key" in DOOR_LOCK_PREFS. A match opens
 * PasswordNewAppMain and closes this screen; otherwise a toast is shown and the entry is kept. On
 * each resume the clock, date, battery and signal icons are refreshed, using a signal value that
 * the inner listener writes between resumes.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PasswordOldAppMain extends Activity  {
	private Context context;
	String mPrefPassword;
	private ImageView imgHandle;
	private ImageView img;
	private ImageView imgSignal;

	/**
	 * Holds the code being entered, one character per keypad row; it is sized in init and only
	 * changed in place by setCharAt, so its length stays four.
	 */
	private StringBuilder mPasswordBuilder;
	/**
	 * Keypad buttons indexed [row][column]; each row handler resets only its own row.
	 */
	private ImageView btns[][];

	private TextView ampm;
	private TextView txtBattery;
	private TextView txtTimer;
	private TextView txtDate;

	/**
	 * Read once in onCreate from the "sound" and "vibration" entries of DOOR_LOCK_PREFS, so
	 * changes made while this screen is open are not picked up.
	 */
	private boolean isSoundOn;
	private boolean isVirvrationOn;
    /**
     * Latest GSM signal strength, written by GsmSignalStrengthListener and read in
     * updateDateTimeBattery; it stays 0 until the first callback.
     */
    private int signal;
	ImageView img_battery;
	SharedPreferences.Editor editor;
SharedPreferences defaultSharedPreferences;
	TextView name, city_name;
	Typeface type,type2;
	SharedPreferences sharedPreferences;
	 private AdView adView;
	  private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	  InterstitialAd interstitial;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_password_all);
		context = getApplicationContext();	
		
		 // Starts loading the first interstitial so it may be ready when the delayed runnable
		 // below tries to show it.
		 ads();
			// Create the adView
		    adView = new AdView(this);
		    adView.setAdSize(AdSize.BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
            RelativeLayout adContainer =(RelativeLayout) findViewById(R.id.admob);		 
		    adContainer.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);	
		      // After two seconds the interstitial is shown only if it has finished loading, and a
		      // fresh one is requested either way, replacing the field.
		      final Handler handler = new Handler(); 
		        handler.postDelayed(new Runnable() { 
		          @Override 
		          public void run() { 
		              //Do something after 2000ms 
		        	  displayInterstitial();
		        	  ads();
		          }
		        }, 2000);
		        
		    // Both preference stores must be assigned before init, which reads the user name and
		    // city from the default preferences.
		    sharedPreferences = getSharedPreferences("DOOR_LOCK_PREFS", MODE_PRIVATE);	
			defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			editor = sharedPreferences.edit();
			
		textView=(TextView) findViewById(R.id.passwordText);
		textView.setText("Enter Old Password");
		// init must run before the handle listener is attached, because init is what finds
		// imgHandle.
		init();		

		// Both default to true when the settings screen has never stored them.
		isSoundOn = sharedPreferences.getBoolean("sound", true);
		isVirvrationOn = sharedPreferences.getBoolean("vibration", true);
		imgHandle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Reread on every tap, so a code saved elsewhere is seen without recreating this
				 // screen.
				 mPrefPassword=sharedPreferences.getString("universal_key", "");
				    // Untouched rows keep the '1' from init, so tapping the handle with no keys
				    // pressed submits "1111".
				    String enteredPassword = mPasswordBuilder.toString().trim();
						if (enteredPassword.equals(mPrefPassword)) {		
							// On success the new-code screen is started and this one finished, so
							// Back from there does not return to the old-code prompt.
							Intent i=new Intent(PasswordOldAppMain.this,PasswordNewAppMain.class);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
							finish();
						} else {
							// On mismatch the entered characters are left as they are, so the user
							// can change single rows and try again.
							Toast.makeText(PasswordOldAppMain.this, "Password Missmatched", Toast.LENGTH_SHORT).show();
						}

			}			
		});
		}

	private void init() {
		// Seeds all four positions so setCharAt(0..3) in the row handlers is always in range.
		mPasswordBuilder = new StringBuilder("1111");

		img = (ImageView) findViewById(R.id.imgDore);
	
		
		
		imgHandle = (ImageView) findViewById(R.id.imgHandle);
		
		
		imgHandle.setBackgroundResource(R.drawable.handle_animation);
		img.setBackgroundResource(R.drawable.door_animation);
		img_battery = (ImageView) findViewById(R.id.imagebattery);		
		imgSignal = (ImageView) findViewById(R.id.imgSignal);
		
		txtTimer = (TextView) findViewById(R.id.txtTime);
		txtDate = (TextView) findViewById(R.id.txtDate);
		ampm = (TextView) findViewById(R.id.ampm);
		
		name = (TextView) findViewById(R.id.name_user);	
		city_name = (TextView) findViewById(R.id.city_name);	
			
			
		// Fonts are loaded from assets; type2 is the one applied to the name, city, clock and date
		// views.
		type = Typeface.createFromAsset(getAssets(),"Roboto-Thin.ttf");
		type2 = Typeface.createFromAsset(getAssets(),"roboto.light.ttf");
		
		 name.setTypeface(type2);
		 city_name.setTypeface(type2);
		 
		 // Falls back to placeholder text when no name or city has been stored in the default
		 // preferences.
		 String username = defaultSharedPreferences.getString("name","NickName");
 		String city= defaultSharedPreferences.getString("city","City Name");
			name.setText(username);
			city_name.setText(city);
			
		// The grid must stay 4x4: each row handler loops over btns[row] and writes builder index
		// row, so more rows would also need a longer builder and another handler.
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
	 * Handles a tap in the first keypad row: plays the enabled feedback, marks every button of the
	 * row filled, then marks the tapped one hollow and stores the first character of its tag at
	 * builder index 0. With a null view only the feedback and row reset happen and the entered
	 * code is unchanged. The tapped view must be an ImageView with a non-empty tag.
	 */
	public void rowOneClicked(View v) {
		if (isVirvrationOn) {
			Utils.virbrateButtonPressed(context);
		}
		if (isSoundOn) {
			Utils.playSoundButtonPressed(context);
		}
		for (int i = 0; i < btns[0].length; i++) {
			btns[0][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
		}
        if(v!=null){
		((ImageView)v ).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cbtn_holo));
		// For example, a tapped button tagged "7" turns "1111" into "7111".
		mPasswordBuilder.setCharAt(0, v.getTag().toString().charAt(0));
        }

	}

	/**
	 * Same as rowOneClicked for the second row, writing builder index 1; a tag "3" turns "7111"
	 * into "7311".
	 */
	public void rowTwoClicked(View v) {
		if (isVirvrationOn) {
			Utils.virbrateButtonPressed(context);
		}
		if (isSoundOn) {
			Utils.playSoundButtonPressed(context);
		}
		for (int i = 0; i < btns[1].length; i++) {
			btns[1][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
		}
        if(v!=null){
		((ImageView)v ).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cbtn_holo));
		mPasswordBuilder.setCharAt(1, v.getTag().toString().charAt(0));
        }

	}

	/**
	 * Same as rowOneClicked for the third row, writing builder index 2.
	 */
	public void rowThreeClicked(View v) {
		if (isVirvrationOn) {
			Utils.virbrateButtonPressed(context);
		}
		if (isSoundOn) {
			Utils.playSoundButtonPressed(context);
		}
		for (int i = 0; i < btns[2].length; i++) {
			btns[2][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
		}
        if(v!=null){
		((ImageView)v ).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cbtn_holo));
		mPasswordBuilder.setCharAt(2, v.getTag().toString().charAt(0));
        }

	}

	/**
	 * Same as rowOneClicked for the fourth row, writing builder index 3, the last character
	 * compared when the handle is tapped.
	 */
	public void rowFourClicked(View v) {
		if (isVirvrationOn) {
			Utils.virbrateButtonPressed(context);
		}
		if (isSoundOn) {
			Utils.playSoundButtonPressed(context);
		}
		for (int i = 0; i < btns[3].length; i++) {
			btns[3][i].setImageDrawable(getResources().getDrawable(R.drawable.cbtn_filled));
		}
        if(v!=null){
		((ImageView)v ).setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.cbtn_holo));
		mPasswordBuilder.setCharAt(3, v.getTag().toString().charAt(0));
        }

	}

	   @Override
		protected void onResume() {
			super.onResume();
			// The clock is set only here, so the shown time does not advance while the screen
			// stays in front.
			updateDateTimeBattery();		
		}
	   @Override
		protected void onPause() {
			// The next onResume registers a new listener.
			tel.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			super.onPause();
		}
	   @Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}

		// This method is used to update time, date and battery info.
		private void updateDateTimeBattery() {
			
			// this class is used to get times and date. It extends from a abstract class Calendar.
			Calendar cal = Calendar.getInstance();
			String date;
			String time;
			String AMPM;
			
			// this class is used to format the date and time into a string format.
			SimpleDateFormat sdf = new SimpleDateFormat("E, MMM d, yyyy");
			// All three strings are formatted from the same Calendar instance, so date, time and
			// marker describe one moment.
			date = sdf.format(cal.getTime());
			
			String delegate = "hh:mm";
			String delegateAmpm = "aaa";
			// "hh" gives a two-digit 12-hour hour, which is why the marker from "aaa" is shown
			// separately in the ampm view.
			sdf = new SimpleDateFormat(delegate);
			time = sdf.format(cal.getTime());		
			sdf = new SimpleDateFormat(delegateAmpm);
			AMPM = sdf.format(cal.getTime());			
			
			
			
			ampm.setTypeface(type2);				
			ampm.setText(AMPM);			
	         txtTimer.setTypeface(type2);
	         txtTimer.setText(time);	         
				txtDate.setTypeface(type2);
				txtDate.setText(date);
	  		

				// A new listener is registered on each resume. Its callback arrives later, so the
				// icon below reflects an earlier reading; before the first callback signal is 0
				// and the default icon stays. onPause removes the listener again.
				myPhoneStateListener = new GsmSignalStrengthListener();
				// tel is assigned here, and onPause relies on it when it unregisters the listener.
				tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				tel.listen(myPhoneStateListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		       
		       // Here getting battery info 
		       float batteryLevel = Utils.getBatteryLevel(this);
		         // Default icon for when no usable reading exists; the branches below override it.
		         imgSignal.setImageResource(R.drawable.signal4);
		         
		         // Here we can set the images of signal strength.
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
		  		
		  		// Here we can set the images of Battery.
		  		if (batteryLevel > 90) {
					img_battery.setImageResource(R.drawable.battery5);
				} else if (batteryLevel > 80) {
					img_battery.setImageResource(R.drawable.battery4);
				} else if (batteryLevel > 70) {
					img_battery.setImageResource(R.drawable.battery4);					
				} else if (batteryLevel > 60) {
					img_battery.setImageResource(R.drawable.battery3);					
				} else if (batteryLevel > 50) {
					img_battery.setImageResource(R.drawable.battery3);						
				} else if (batteryLevel > 35) {
					img_battery.setImageResource(R.drawable.battery2);					
				} else if (batteryLevel > 20) {
					img_battery.setImageResource(R.drawable.battery1);					
				} else if (batteryLevel > 5) {
					img_battery.setImageResource(R.drawable.battery0);					
				} else if (batteryLevel > 2) {
					img_battery.setImageResource(R.drawable.battery0);					
				} else {
					img_battery.setImageResource(R.drawable.battery0);					
				}
			
		
			}

		/**
		 * Prompt label, set in onCreate to ask for the old code.
		 */
		TextView textView;


		// Here Its Interstitial Display Method.
	      public void displayInterstitial() {
		    	  // Shows the interstitial only if loading has finished; one still loading is
		    	  // skipped, not queued.
		    	  if (interstitial.isLoaded()) {
 		  interstitial.show();
		    	  }
		    	  }
	  // Creates a new interstitial and starts loading it.
	      public void ads(){
					 // Each call replaces the field with a new, unloaded ad, so
					 // displayInterstitial only ever sees the most recent request.
					 interstitial = new InterstitialAd(this);
					 interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
					 AdRequest interstitialRequest = new AdRequest.Builder().build(); 
					 interstitial.loadAd(interstitialRequest);	
		   }		
	      private TelephonyManager tel;	
	      private GsmSignalStrengthListener myPhoneStateListener;
	  	/**
	  	 * Inner, non-static class so its callback can write the enclosing activity's signal field;
	  	 * the value is used on the next resume.
	  	 */
	  	public class GsmSignalStrengthListener extends PhoneStateListener {
	  		/**
	  		 * Value that getGsmSignalStrength reports when the strength is unknown;
	  		 * updateDateTimeBattery skips it.
	  		 */
	  		public static final int UNKNOW_CODE = 99;
	  		int MAX_SIGNAL_DBM_VALUE = 31;

	  		@Override
	  		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
	  			super.onSignalStrengthsChanged(signalStrength);

	  			/* Get the GSM signal strength */
	  			signal = signalStrength.getGsmSignalStrength();

	  		}

	  	}
}
