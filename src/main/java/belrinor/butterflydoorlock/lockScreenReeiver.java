/*
 * Reacts to boot and screen broadcasts. With the activation switch off it re-enables the keyguard.
 * With the switch on and posImg 0, a boot, or a screen-on that follows a screen-off, disables the
 * keyguard and opens DoorScreenOne.
 */
package belrinor.butterflydoorlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class lockScreenReeiver extends BroadcastReceiver {

    /**
     * Static, so the screen-off mark survives between broadcasts within the process; it starts
     * true, so a screen-on with no earlier screen-off seen is ignored.
     */
    public static boolean wasScreenOn = true;
    SharedPreferences prefs;
	int theme;

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean isActivated = preferences.getBoolean(
				context.getResources().getString(R.string.key_active), false);

		if (!isActivated) {
			// Fails when no lock is held, because kl is then null; the catch keeps that from
			// propagating.
			try {
				StaticData.enableKeyGuard();
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		} else {


			prefs = context.getSharedPreferences("DOOR_LOCK_PREFS",
					Context.MODE_PRIVATE);
			theme = prefs.getInt("posImg", 0);
			// Only value 0 is handled; any other stored posImg does nothing.
			switch (theme) {
			case 0:
				if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
					 context.startService(new Intent(context,MyService.class));
	                    StaticData.disableKeyGuard(context);
	                      Intent doorScreen = new Intent(context, DoorScreenOne.class);
	                      // Needed to start an activity from the receiver's non-activity context.
	                      doorScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                      context.startActivity(doorScreen);

				} else if (intent.getAction().equals(
						Intent.ACTION_SCREEN_OFF)) {
					wasScreenOn = false;

				} else if (!wasScreenOn) {
					if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
						wasScreenOn = true;
			            StaticData.disableKeyGuard(context);
	                    Intent doorScreen = new Intent(context, DoorScreenOne.class); 
		                    doorScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    context.startActivity(doorScreen);
		                    

					}
				}
				

				break;
				
							
			}         


}
	
}
}
