/*
 * Sets the analytics user property exp_name from the remote exp_name value, but only when the
 * activation result is true; a false result leaves the property as it was.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ExperimentSuccessListener implements OnSuccessListener<Boolean> {
        public final ActivateCompleteListener activateListener;

        public ExperimentSuccessListener(ActivateCompleteListener activateListener) {
            this.activateListener = activateListener;
        }

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (aBoolean) {
                // Reaches the original (non-application) context and client through the activate
                // listener's fetch listener.
                FirebaseAnalytics.getInstance(activateListener.fetchListener.context).setUserProperty("exp_name", activateListener.fetchListener.remoteConfig.getString("exp_name"));
            }
        }
    }
