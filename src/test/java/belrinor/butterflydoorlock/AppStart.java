/*
 * Drives the app's start the way a device does, both for the other tests and for a printed run.
 * launch finds the launcher activity through the package manager, waits out the splash on the main
 * looper and opens whatever the splash started next. open turns any explicit intent into a fully
 * set-up activity, so tests can follow screens by the intents those screens produce. The start
 * test can seed a stored code before launching.
 */
package belrinor.butterflydoorlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start under Robolectric, its host here: launches the activity that the manifest names
 * as launcher, lets the splash's 3 s pass and prints the screen that came up. Run by the README's
 * start command; -Dkey=1234 stores that code first, as on a device where one was set.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Starts the launcher activity, lets the splash pass and opens the screen that it starts. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the activity through the package manager keeps the choice of launcher activity
        // in the manifest rather than in the test.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With less time passed the splash has started nothing yet, and there is no intent for the
        // next open() to use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Creates, starts and resumes the activity that an intent names, as the system would. Frames
     * come as time passes, as on a device: the lock screen's endless animations would otherwise
     * never let the looper idle.
     */
    static Activity open(Intent intent) throws Exception {
        ShadowChoreographer.setPaused(true);
        // The class comes from the intent's component, so only explicit intents can be opened this
        // way.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        String key = System.getProperty("key");
        if (key != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("DOOR_LOCK_PREFS", Context.MODE_PRIVATE).edit().putString("universal_key", key).commit();
        }
        System.out.println("Screen: " + launch().getClass().getSimpleName());
    }
}
