package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;

public class SplashActivity extends Activity {

	SharedPreferences sharedPreferences;
	CountDownTimer downTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		setContentView(R.layout.activity_splash);
		
		startService(new Intent(this,MyService.class));
		
		// Interval equals duration, so this is a single 3000 ms wait; only onFinish does work.
		downTimer=new CountDownTimer(3000, 3000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				// No password yet: ask for a new one, otherwise check the existing one
				sharedPreferences=getSharedPreferences("DOOR_LOCK_PREFS", MODE_PRIVATE);
				String password=sharedPreferences.getString("universal_key", "");
				// An empty stored key means no code was ever set.
				if(password.equals("")){
					Intent i=new Intent(SplashActivity.this,PasswordNewAppMain.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
				else {
					Intent i=new Intent(SplashActivity.this,PasswordCheckOne.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				} 
				finish();
			}
		};
		downTimer.start();
	}
	@Override
	protected void onStop() {
		super.onStop();	
		// Leaving during the wait drops the splash instead of keeping it in the back stack, and
		// with it the screen that the wait would open.
		downTimer.cancel();
		finish();
	}
	
}
