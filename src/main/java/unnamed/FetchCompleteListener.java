/*
 * Receives the result of the remote-config fetch started by RemoteConfigManager.initRemoteConfig.
 * It builds one parameter map with the elapsed seconds and the first-load flag, and logs a success
 * or failure event with it. On success it activates the fetched values and passes itself and the
 * map to an ActivateCompleteListener, which later reads this object's fields. Failures are also
 * split into first-load and later-load reports.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public final class FetchCompleteListener implements OnCompleteListener<Void> {
        /**
         * Wall-clock milliseconds taken just before the fetch call, turned into seconds when the
         * fetch completes.
         */
        public final long requestTime;
        public final boolean firstLoad;
        public final Context appContext;
        public final Context context;
        public final RemoteConfigClient remoteConfig;

        public FetchCompleteListener(long requestTime, boolean firstLoad, Context appContext, Context context, RemoteConfigClient remoteConfig) {
            this.requestTime = requestTime;
            this.firstLoad = firstLoad;
            this.appContext = appContext;
            this.context = context;
            this.remoteConfig = remoteConfig;
        }

        @Override
        public void onComplete(@NonNull Task<Void> task) {
            //如果网络访问成功,则生效远程网络访问回来的数据,应用耗时也可以用来做数据分析
            Map<String, String> succParams = new HashMap<>(4);
            // Whole seconds since requestTime, or "-1" past 30 seconds; e.g. a fetch taking 4.6 s
            // gives "4".
            succParams.put("cost_time", RemoteConfigManager.formatCostTime(requestTime));
            succParams.put("fist_time", String.valueOf(firstLoad));
            if (task.isSuccessful()) {
                Analytics.logEvent(appContext, "conf_remoteconfig_success", succParams);
                // Only a successful fetch is activated, and only then is the activation chain with
                // its experiment handling started.
                RemoteConfigClient.getInstance().activate().addOnCompleteListener(new ActivateCompleteListener(this, succParams));
            } else {
                Analytics.logEvent(appContext, "conf_remoteconfig_fail", succParams);
                if (firstLoad) {
                    Analytics.logEvent(appContext, "conf_first_remoteconfig_fail", succParams);
                    Logger2.logInfo(RemoteConfigManager.CONF_TAG, "first firebase load fail");
                } else {
                    Logger2.logInfo(RemoteConfigManager.CONF_TAG, "firebase load fail");
                }
            }
        }
    }
