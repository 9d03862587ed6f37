package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

/**
 * The step between a finished job and its result page. The full-screen ad that this step would
 * show is an ad service and is not rebuilt (stand-in): the step closes at once.
 */
public class ResultNavigator {

    public interface CloseListener {
        void onClose();
    }

    /**
     * Tells the listener, on the main thread, that the completion step has closed, unless the
     * activity is already finishing.
     */
    public static void showCompletion(final Activity activity, final CloseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    listener.onClose();
                }
            }
        });
    }

    public static void finishToResult(FragmentActivity activity) {
        Logger2.log("ResultNavigator", "left " + activity);
    }
}
