package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Device facts that the ad and rating configs are keyed on.
 */
public class AdUtils {

    /**
     * Upper-case ISO country of the SIM, else of the network, else of the locale; never null.
     */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * The app has no VPN of its own, so traffic leaves from the device's own country.
     */
    public static String getVpnCountry(Context context) {
        return getCountryCode(context);
    }

    /**
     * "wifi", "mobile", "other" or "none" for the active connection.
     */
    public static String getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    public static String hashString(String text) {
        return Md5Util.md5Hex(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static int getVersionCode(Context context) {
        return DeviceInfoUtils.getVersionCode(context);
    }

    public static void logException(Throwable e) {
        Logger2.logError("AdUtils", e, "%s", e.getMessage());
    }
}
