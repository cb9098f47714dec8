/*
 * Settings screen built from the pref_general resource, where each top-level preference click is
 * routed to onPreferenceClick. Every click first copies the sound and vibration switches from the
 * default preferences into DOOR_LOCK_PREFS, then acts on the clicked key: the code-change flow, a
 * delayed door preview, or rate, share and more-apps actions. The back key shows an interstitial
 * if one is ready and asks for confirmation before closing, starting MyService again on the way
 * out.
 */
package belrinor.butterflydoorlock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SetPreferenceActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	Context context;
	private boolean isSoundOn;
	private boolean isVirvrationOn;
	 private AdView adView; 
	  private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	  InterstitialAd interstitial;
	  SharedPreferences preferences;
	  SharedPreferences defaultSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		startService(new Intent(this,MyService.class));
	
		 context = this;
		setupSimplePreferencesScreen();	
		
		ads();	
		
	      // Shows the first interstitial after two seconds if it has loaded, then requests a
	      // replacement.
	      final Handler handler = new Handler(); 
	        handler.postDelayed(new Runnable() { 
	          @Override 
	          public void run() { 
	              //Do something after 2000ms 
	        	  displayInterstitial();
	        	  ads();
	          }
	        }, 2000);
	     
 	
		// Must run after setupSimplePreferencesScreen has filled the screen. Only direct children
		// of the preference screen get this listener; preferences nested inside categories or
		// sub-screens do not.
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			Preference preference = getPreferenceScreen().getPreference(i);
			preference.setOnPreferenceClickListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	private void setupSimplePreferencesScreen() {
		
		addPreferencesFromResource(R.xml.pref_general);
	}


	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs = getSharedPreferences("DOOR_LOCK_PREFS", MODE_PRIVATE);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		isSoundOn = preferences.getBoolean(
				context.getString(R.string.key_sound), true);
		isVirvrationOn = preferences.getBoolean(
				context.getString(R.string.key_virbration), true);

		// The copy runs on every click, whatever the key, so DOOR_LOCK_PREFS is refreshed each
		// time any preference is touched; missing switches are copied as true.
		editor = prefs.edit();
		// The code-change screens read sound and vibration from DOOR_LOCK_PREFS.
		editor.putBoolean("sound", isSoundOn);
		editor.putBoolean("vibration", isVirvrationOn);
		editor.commit();
		
		if (preference.getKey().equals(getString(R.string.key_password))) {
			 Intent i=new Intent(context,PasswordOldAppMain.class);
			 startActivity(i);				 
		 	 overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		}

		if (preference.getKey().equals(getString(R.string.key_preview))) {

			// The preview opens after 500 ms; context is this activity, so startActivity needs no
			// new-task flag.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
							Intent intnet=new Intent(context,DoorScreenOne.class);
					
						startActivity(intnet);			
			 			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
			}, 500);

		}
		if (preference.getKey().equals(getString(R.string.key_rate_app))) {
			
			Utils.rateApp(this);
		}
		
		
		if (preference.getKey().equals(getString(R.string.key_share_app))) {
			
			Utils.shareApp(this, "Share With Your Friends");
		}	
		if (preference.getKey().equals(getString(R.string.key_more_apps))) {
			
			Utils.moreApps(this);
		}	
		

		// Returning true marks every click as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    boolean handled = false;
	    // Back is consumed here, so the activity closes only through Yes; Cancel just leaves it
	    // open.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	
	    	// The interstitial is shown only if loaded, and a replacement is requested right away.
	    	displayInterstitial();
	    	ads();
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Confirm");
	        builder.setMessage("Are you sure you want to exit now?")
	            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                	startService(new Intent(SetPreferenceActivity.this, MyService.class));
	                    finish();
	                }
	            })
	            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                    dialog.dismiss();
	                }
	            });
	        builder.show();
	        
	        handled = true;    
	        
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }

	    return handled;
	
	
	}    

	
	public void displayInterstitial() {
		    	  if (interstitial.isLoaded()) {
		  interstitial.show();
		    	  }
		    	  }
    public void ads(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest interstitialRequest = new AdRequest.Builder().build(); 
		interstitial.loadAd(interstitialRequest);	
		   }

}
