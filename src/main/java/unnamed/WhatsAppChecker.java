package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class WhatsAppChecker {

    /**
     * True when WhatsApp is installed, so its media cleaner is worth offering.
     */
    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
