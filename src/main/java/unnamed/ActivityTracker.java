/*
 * Counts started activities and records pause state as an app-wide lifecycle callback. When the
 * started count drops back to zero after a stop, it notifies SplashHelper with the stopping
 * activity. isForeground reads a pause timestamp that each resume clears.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static ActivityTracker instance;

    public int activeActivityCount = 0;

    public long lastPausedTime = 0;

    // 双重检查锁定实现单例模式
    public static ActivityTracker getInstance() {
        // Creates the shared tracker lazily; the second null check inside the lock keeps two
        // racing threads from each constructing one.
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    /**
     * True only while no pause has been recorded since the last resume; onActivityResumed resets
     * lastPausedTime to 0.
     */
    public boolean isForeground() {
        return lastPausedTime == 0;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long now = System.currentTimeMillis();
        lastPausedTime = now;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start is matched by a stop in onActivityStopped, so the count equals the activities
        // started but not yet stopped.
        activeActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activeActivityCount--;
        long now = System.currentTimeMillis();
        // Zero means the last started activity has just stopped: starting A then B gives 2, and
        // stopping both brings it back to 0 and fires the callback once.
        if (activeActivityCount == 0) {
            SplashHelper.onAllActivitiesStopped(activity);
        }
    }

    // Implementing methods to satisfy the ActivityLifecycleCallbacks interface
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { lastPausedTime = 0; }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
