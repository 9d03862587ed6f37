/*
 * Handles the result of the remote-config activation that FetchCompleteListener starts after a
 * successful fetch. On success it logs either a first-load analytics event or a plain log line,
 * then chains an ExperimentSuccessListener to act on the activation's Boolean result. On failure
 * it only writes a log line.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public class ActivateCompleteListener implements OnCompleteListener<Boolean> {
        public final FetchCompleteListener fetchListener;
        /**
         * The same map FetchCompleteListener built, holding the cost time and first-load flag, so
         * the first-load success event reports the same values as the fetch event.
         */
        public final Map params;

        public ActivateCompleteListener(FetchCompleteListener fetchListener, Map params) {
            this.fetchListener = fetchListener;
            this.params = params;
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onComplete(@NonNull Task<Boolean> task) {
            if (task.isSuccessful()) {
                // The first-load flag and context come from the fetch listener that created this
                // object, so both callbacks report on the same load attempt.
                if (fetchListener.firstLoad) {
                    Analytics.logEvent(fetchListener.appContext, "conf_first_remoteconfig_succ", params);
                    Logger2.logInfo(RemoteConfigManager.CONF_TAG, "first firebase load success");
                } else {
                    Logger2.logInfo(RemoteConfigManager.CONF_TAG, "firebase activate success");
                }
                // The Boolean result of this activation decides whether exp_name is recorded.
                task.addOnSuccessListener(new ExperimentSuccessListener(this));
            } else {
                Logger2.logInfo(RemoteConfigManager.CONF_TAG, "Firebase activate failed");
            }
        }

    }
