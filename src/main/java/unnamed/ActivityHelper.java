/*
 * Static helpers that act on the activity or context passed in: version name, status-bar icon
 * tint, fullscreen flag, action-bar home button, store rating and a feedback e-mail. None of them
 * keeps any state.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import free.clean.phone.turbo.cleaner.R;

public class ActivityHelper {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version rather than null.
            return "";
        }
    }

    /**
     * Colours the status bar like the page and gives it dark icons when lightBar is set, light
     * ones otherwise.
     */
    public static void applyStatusBar(Activity activity, boolean lightBar) {
        // The refresh runs first and the flags are read afterwards, so whatever it sets is kept.
        StatusBarHelper.refreshStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other system UI flag keeps its current
        // value.
        decor.setSystemUiVisibility(lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setup(Activity activity, boolean lightBar) {
        applyStatusBar(activity, lightBar);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows or hides the action bar's home button.
     */
    public static void setHomeVisible(AppCompatActivity activity, boolean visible) {
        // The action bar is null when the theme has none, and then nothing happens.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
        }
    }

    /**
     * The package whose store page the rating opens: this app.
     */
    public static String getRateTarget(Activity activity) {
        return activity.getPackageName();
    }

    public static void openRate(Activity activity, String packageName) {
        IntentUtils.openMarket(activity, packageName);
    }

    /**
     * Opens an e-mail draft titled with the app's name and version.
     */
    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto: opens only e-mail apps and leaves the recipient to the
        // user.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.app_name) + " " + getVersionName(activity));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no e-mail app the failure is only logged and the user sees nothing.
            Logger2.warn("ActivityHelper", "no e-mail app");
        }
    }
}
