/*
 * Keeps the keyguard manager and lock in static fields, so a later enableKeyGuard re-enables the
 * same lock that disableKeyGuard created.
 */
package belrinor.butterflydoorlock;

import android.app.KeyguardManager;
import android.content.Context;

public class StaticData {

    private static KeyguardManager km;
    private static KeyguardManager.KeyguardLock kl;

    public static void disableKeyGuard(Context context) {     
        km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        kl = km.newKeyguardLock("MyKeyguardLock");
        kl.disableKeyguard();
    }

    public static void enableKeyGuard() {
        // Requires an earlier disableKeyGuard; otherwise kl is null here.
        kl.reenableKeyguard();
        kl = null;
        km = null;
    }
}
