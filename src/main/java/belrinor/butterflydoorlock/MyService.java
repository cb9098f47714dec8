/*
 * Registers lockScreenReeiver for screen off and on in onCreate and unregisters the same instance
 * in onDestroy, so the registration lasts exactly as long as the service. Starting the service
 * again only reaches onStartCommand, which registers nothing new.
 */
package belrinor.butterflydoorlock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps one lockScreenReeiver registered for screen off and on while it runs: those broadcasts
 * reach only receivers registered at run time, not the manifest.
 */
public class MyService extends Service {

	private lockScreenReeiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new lockScreenReeiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restarted by the system when killed, so the lock keeps listening.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistering needs the very object that was registered, which is why the receiver is
		// kept in a field rather than made locally in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
