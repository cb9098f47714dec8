/*
 * Plays the app's short sounds, vibrates for set durations, reads the battery level and opens
 * store pages, all as static helpers with no shared state. Each sound gets its own MediaPlayer,
 * which releases itself when playback completes, so overlapping taps play side by side and no
 * player outlives its sound.
 */
package belrinor.butterflydoorlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;

/**
 * Feedback, battery and store helpers shared by every screen. The screens check their own sound
 * and vibration settings before calling the feedback methods.
 */
public class Utils {

	private static final String STORE_PAGE = "market://details?id=";
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";
	private static final String PUBLISHER_APPS = "market://search?q=pub:Belrinor";

	public static void playSoundButtonPressed(Context context) {
		playSound(context, R.raw.sound_button);
	}

	public static void playSoundWrongPassword(Context context) {
		playSound(context, R.raw.sound_wrong);
	}

	public static void playPasswordCorrectSound(Context context) {
		playSound(context, R.raw.sound_correct);
	}

	public static void playSoundOpenDoor(Context context) {
		playSound(context, R.raw.sound_door);
	}

	/**
	 * Durations are in milliseconds: 40 for a tap, 500 for a wrong code and 200 for opening the
	 * door.
	 */
	public static void virbrateButtonPressed(Context context) {
		vibrate(context, 40);
	}

	public static void virbrateWrongPassword(Context context) {
		vibrate(context, 500);
	}

	public static void virbrateOpenDoor(Context context) {
		vibrate(context, 200);
	}

	/**
	 * The battery level in percent, from the sticky ACTION_BATTERY_CHANGED broadcast; 0 when the
	 * system has not sent one.
	 */
	public static float getBatteryLevel(Context context) {
		// A null receiver registers nothing; the call only returns the last sticky battery
		// broadcast.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null) {
			return 0;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		// A missing scale falls back to 100, so a level sent on its own is read as a percent
		// already.
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Float division keeps the fraction: level 19 on scale 20 gives 95.0, and level 10 on
		// scale 100 gives 10.0.
		return level * 100f / scale;
	}

	public static void rateApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
	}

	public static void moreApps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PUBLISHER_APPS)));
	}

	public static void shareApp(Activity activity, String title) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, STORE_LINK + activity.getPackageName());
		// The chooser lets the user pick the app to share with, under the given title.
		activity.startActivity(Intent.createChooser(share, title));
	}

	private static void playSound(Context context, int soundId) {
		MediaPlayer player = MediaPlayer.create(context, soundId);
		// create() answers null when the sound cannot be opened; there is then nothing to play.
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Frees each player once its sound ends, since no reference to it is kept
					// after start().
					mp.release();
				}
			});
			player.start();
		}
	}

	private static void vibrate(Context context, long milliseconds) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}
}
