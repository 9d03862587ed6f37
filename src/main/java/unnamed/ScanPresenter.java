/*
 * Runs the trash scan and clean screen inside MainActivity and acts as the TrashCleanView that
 * TrashClearPresenter reports to. showScanView creates a new set of presenters, arms a 10-second
 * timeout message, inflates the scan layout into the scan_view container and binds its toolbar.
 * Most view callbacks are then passed on to the ScanRootView when one exists. setLoading marks the
 * scan finished and disarms the timeout, which would otherwise stop the presenter. When clean
 * results arrive, the finish screen opens, as a result-returning activity if the flow came from
 * cooling.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.activity.BaseActivityNew;
import com.dravotor.activity.ClearFinishActivity;
import com.dravotor.activity.CoolingActivity;
import com.dravotor.activity.MainActivity;
import com.dravotor.view.ScanRootView;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.List;

public class ScanPresenter implements TrashCleanView {
    private MainActivity activity;
    private ViewGroup mContentContainerLayout;
    private Toolbar toolbar;
    private ScanRootView mRttoView;
    /**
     * Replaced on each startScan and set to null by stopScan and onError, so callers must check
     * for null.
     */
    public TrashClearPresenter presenter;
    public TrashDialogHelper cachePresenter;
    public TrashPresenter trashPresenter;
    /**
     * Read by showResults and onItemCleaned to decide whether results go back to the cooling
     * screen.
     */
    private Boolean isFromCooling;
    /**
     * Passed unchanged to each new TrashClearPresenter.
     */
    private int retryCount = 3;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1001 is the scan timeout; it stops only a scan not yet marked finished, and
            // setLoading removes it.
            if (msg.what == 1001) {
                if(!scanFinished){
                    if(presenter!=null){
                        presenter.stopScan();
                    }
                }
            }
        }
    };
    /**
     * True only while the fade-in started by animateShow is running.
     */
    private boolean scanning = false;
    /**
     * Cleared by onCleanStart and set by setLoading; while it is false, onBackPressed blocks
     * leaving.
     */
    private boolean scanFinished = false;


    public ScanPresenter(MainActivity act) {
        this.activity = act;
    }

    public void removeViews() {
        if (mContentContainerLayout != null) {
            mContentContainerLayout.removeAllViews();
        }
    }

    @Override
    public void onCancel() {
        if(mRttoView!=null){
            mRttoView.onCancel();
        }
    }

    @Override
    public void onError() {
        // Sets the flag that makes the next startScan call reload on its new presenter.
        DebugFlags.loggable = true;

        if (presenter != null) {
            presenter.unregisterCallbacks();
            presenter = null;
        }
        activity.mPendingState = 0;
    }

    public boolean isScanning() {
        return scanning;
    }

    private void startScan() {
        // The old presenter's callbacks are removed first so it no longer reports to this view.
        if (presenter != null) {
            presenter.unregisterCallbacks();
        }
        presenter = new TrashClearPresenter(activity, this, retryCount);
        trashPresenter = new TrashPresenter(activity, presenter);
        cachePresenter = new TrashDialogHelper(activity, presenter);
        // Stop the scan if it has not finished within 10 seconds.
        handler.sendEmptyMessageDelayed(1001,10000);
        // The reload happens once after an error, because the flag is cleared right away.
        if (DebugFlags.loggable) {
            presenter.reload();
            DebugFlags.loggable = false;
        }
    }

    @Override
    public void finishActivity() {
        if (mRttoView != null) {
            mRttoView.finishActivity();
        }
    }

    public boolean onBackPressed() {
        // Back is consumed with a toast while the scan view exists and the scan is unfinished;
        // returns true when it is consumed.
        if (mRttoView!=null && !scanFinished) {
            ToastUtils.show(activity,activity.getString(R.string.scaning_tips));
            return true;
        }
        return false;
    }

    public void stopScan(){
        if (presenter != null) {
            presenter.unregisterCallbacks();
            presenter = null;
            // The helper presenters are released only when a presenter exists, because startScan
            // creates all three together.
            cachePresenter.detach();
            trashPresenter.release();
        }
    }

    public void showScanView() {
        if (mContentContainerLayout == null) {
            mContentContainerLayout = activity.findViewById(R.id.scan_view);
        }
        // startScan runs before the new root view is inflated, so view callbacks in between reach
        // the previous mRttoView, or nothing on the first show.
        startScan();
        mRttoView = (ScanRootView) LayoutInflater.from(activity).inflate(R.layout.scan_layout, null, false);
        mRttoView.setActivity(activity);
        Logger2.debug("kcc", "mRttoView;::" + mRttoView);
        // Must follow the inflate, because the toolbar is looked up inside the new root view and
        // the next line uses it.
        bindToolbar(mRttoView);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        mContentContainerLayout.removeAllViews();
        mContentContainerLayout.addView(mRttoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        activity.setState(1);
        ActivityHelper.setFullScreen(activity,false);
    }

    public void animateShow() {
        showScanView();

        // Fades the whole container in over 1.2 seconds.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mContentContainerLayout, "alpha",0,1.0f);
        animation.setDuration(1200);
        // Cleared on both end and cancel, so isScanning cannot stay true after the animation.
        scanning = true;
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setScanning(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setScanning(false);
            }
        });
        animation.start();
    }

    /**
     * Asks the current presenter to clear trash; without a presenter nothing happens.
     */
    public void pauseScan() {
        if (presenter != null) {
            presenter.clearTrash();
        }
    }

    @Override
    public void setTitle(String title) {
        if(mRttoView!=null){
            mRttoView.setTitle(title);
        }
    }

    private boolean setScanning(boolean scanning) {
        this.scanning = scanning;
        return scanning;
    }

    public void setFromCooling(Boolean fromCooling) {
        isFromCooling = fromCooling;
    }

    /**
     * Makes the toolbar the activity's action bar and shows up navigation.
     */
    protected void bindToolbar(View parent) {
        toolbar = parent.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);

            BaseActivityNew.updateTitleStyle(activity,toolbar);
            if (activity.getSupportActionBar() != null){
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }
    }
    @Override
    public void onCleanStart() {
        scanFinished = false;
        if(mRttoView!=null){
            mRttoView.onCleanStart();
        }
        // The first run and later runs log different event names.
        if (FirstRunFlags.isFirstRun) {
            Analytics.track(activity, "first_clean_checking_show");
        } else {
            Analytics.track(activity, "clean_checking_show");
        }
    }

    @Override
    public void onItemScanned(long itemSize, long totalSize, String name) {
        if(mRttoView!=null){
            mRttoView.onItemScanned( itemSize,totalSize,name);
        }
    }

    @Override
    public void onProgress(int progress) {
        if(mRttoView!=null){
            mRttoView.onProgress(progress);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        Logger2.debug("kcc6", "showScannedView: "+isLoading );
        // Any call, with true or false, marks the scan finished and cancels the timeout.
        scanFinished = true;
        handler.removeMessages(1001);
        if(mRttoView!=null){
            mRttoView.setLoading(isLoading);
        }
    }

    @Override
    public void showGroupedResults(List<TrashInfo> groupList, HashMap<Integer, String> groupNames, long totalSize) {
        if(mRttoView!=null){
            mRttoView.showGroupedResults(groupList, groupNames, totalSize);
        }
    }

    @Override
    public void showResults(List<TrashInfo> junkFiles, long totalSize, long cleanSize, int cleanCount) {
        Logger2.debug("kcc", "showClearingVIew::" + totalSize);
        // Passes the total size and the count to the finish screen.
        Intent intent = new Intent(activity, ClearFinishActivity.class);
        intent.putExtra("clean_size", totalSize);
        intent.putExtra("clean_count",cleanCount);
        // When coming from cooling, the finish screen is started for REQUEST_COOL_CLEAN so that
        // its result comes back.
        if (isFromCooling) {
            activity.startActivityForResult(intent, CoolingActivity.REQUEST_COOL_CLEAN);
        } else {
            activity.startActivity(intent);
        }
        presenter.showClearResult();
    }

    @Override
    public void onSizes(long totalSize, long[] sizes) {
        if(mRttoView!=null){
            mRttoView.onSizes(totalSize,sizes);
        }
    }

    @Override
    public void onItemCleaned(long itemSize, long totalSize, String packageName, long totalCleared, long rubbishTotal) {
        if(mRttoView!=null){
            mRttoView.onItemCleaned( itemSize,  totalSize,  packageName,  totalCleared,  rubbishTotal);
        }
        // When coming from cooling, the cleared total is set as the activity result with code 0
        // once anything has been cleared; a total of zero leaves the result unchanged.
        if (isFromCooling) {
            if (totalCleared > 0) {
                Intent intent = new Intent();
                intent.putExtra("totalSize", totalCleared);
                activity.setResult(0, intent);
            }
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        if(mRttoView!=null){
            mRttoView.setMessage(message);
        }
    }
}
