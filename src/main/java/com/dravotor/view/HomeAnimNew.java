/*
 * Custom home layout holding a center junk-size label, a used-over-total storage line and a clean
 * button. Tapping the button asks the host MainActivity to open the junk detail flow when haveSize
 * is true, and shows a toast otherwise. Child views are looked up once in onFinishInflate, and the
 * setters write to them, so that lookup must have run first. A self-reposting Runnable on the
 * view's Handler calls stopAnim every animDelay + 5000 ms; startAnim starts it and detaching from
 * the window cancels it.
 */
package com.dravotor.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravotor.activity.MainActivity;

import free.clean.phone.turbo.cleaner.R;

import java.util.List;

import unnamed.FileSizeFormatter;
import unnamed.ToastUtils;
import unnamed.DebugFlags;
import unnamed.SizeUnitFormatter;
import unnamed.JunkItem;
import unnamed.Analytics;
import unnamed.JunkScanHelper;

public class HomeAnimNew extends ConstraintLayout implements View.OnClickListener {
    public TextView centerText;
    /**
     * Picks the clean-button behaviour in onClick. It is true by default and is updated from
     * setHaveSize.
     */
    public boolean haveSize = true;

    public ImageView cleanBgUp;
    public RandomImageView middleTwo;
    public RandomImageView middleOne;
    public ImageView cleanBg;

    public AnimatorSet animatorSet;



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_clean_bg:
                // The instanceof check skips the request when the view sits in any other context.
                // The analytics event below is logged in every branch.
                if (haveSize) {
                    if (getContext() instanceof MainActivity) {
                        ((MainActivity) getContext()).requestPermissionAndStartDetail(false);
                    }

                } else {
                    ToastUtils.show(getContext(), getContext().getString(R.string.device_tidier));
                }
                Analytics.logEvent(getContext(), "main_click_clean");
                break;
        }
    }


    public interface TrashScanAnimListener {
    }

    public TextView usedSpaceText;
    public boolean firstEnter;

    public void showEmptyState() {

        prepareAnim();
        setCenterText("0B");
    }

    public void restartAnim() {

        startAnim();
    }

    public void setOnTrashScanAnimListener(TrashScanAnimListener l) {

    }

    public HomeAnimNew(Context context) {
        this(context, null);
    }

    public HomeAnimNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAnimNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Handler handler = new Handler();

    /**
     * Base period in milliseconds; the default of 1400 gives a 6400 ms loop.
     */
    public long animDelay = 1400;

    public final void prepareAnim() {

    }

    public final void stopAnim() {

    }

    public Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnim();
            // Reposting this same Runnable keeps the loop going until removeCallbacks runs in
            // startAnim or onDetachedFromWindow.
            handler.postDelayed(this, animDelay + 5000);
        }
    };

    public static void callStopAnim(HomeAnimNew view) {
        view.stopAnim();
    }

    public static long getAnimDelay(HomeAnimNew view) {
        return view.animDelay;
    }

    public static Handler getAnimHandler(HomeAnimNew view) {
        return view.handler;
    }

    private void setCenterText(CharSequence text) {
        // Visibility is refreshed first. Empty text leaves the previous label text in place but
        // still updates visibility.
        updateCenterVisibility();
        if (!TextUtils.isEmpty(text)) {
            centerText.setText(getResources().getString(R.string.junk_size, text));
        }
    }

    public void setCenterSize(long size) {
        if (size == 0) {
            setCenterText("0B");
        } else {
            // The first two elements of the formatter's array are joined without a separator,
            // matching the "0B" form used for zero, and the result is wrapped in the junk_size
            // string.
            String[] arr = FileSizeFormatter.formatSize(size);
            setCenterText(arr[0] + arr[1]);
        }
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
        prepareAnim();
        updateCenterVisibility();
    }

    public void setHaveSize(boolean haveSize) {
        this.haveSize = haveSize;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the Runnable would keep reposting itself through the Handler after the
        // view is gone.
        handler.removeCallbacks(animRunnable);
        super.onDetachedFromWindow();
    }

    public final void initViews() {
        cleanBg = findViewById(R.id.home_clean_bg);
        cleanBgUp = findViewById(R.id.home_clean_bg_up);
        middleOne = findViewById(R.id.middle1);
        middleTwo = findViewById(R.id.middle2);
        if (Build.VERSION.SDK_INT <= 19) {
            findViewById(R.id.middle).setVisibility(GONE);
        }
        centerText = findViewById(R.id.home_clean_size);
        // Must follow the centerText lookup, because setCenterText and updateCenterVisibility both
        // write to that view.
        setCenterSize(0);


        usedSpaceText = findViewById(R.id.used_space);
        cleanBg.setOnClickListener(this);

        middleOne.setMaxMoveDistance(RandomImageView.defaultWidth);
        middleTwo.setMaxMoveDistance(RandomImageView.defaultHeight);
        middleOne.moveRandomly();
        middleTwo.moveRandomly();
        updateUsedSpace();
    }

    public void updateUsedSpace() {

        List<JunkItem> groups = JunkScanHelper.getJunkItems(getContext());
        long total = JunkScanHelper.getTotalSize(groups);
        long cleanableSize = JunkScanHelper.getCleanableSize(groups);
        String[] totalArr = SizeUnitFormatter.format(total, 1);
        // The used figure is the total minus the cleanable part of the same item list. Both values
        // go through the same formatter and are shown as value-unit pairs separated by a slash.
        String[] used = SizeUnitFormatter.format(total - cleanableSize, 1);
        usedSpaceText.setText(String.format(" %s %s / %s %s", used[0], used[1], totalArr[0], totalArr[1]));
    }

    public void startAnim() {
        if (animatorSet != null) {
            animatorSet.end();
        }

        // Removing before posting keeps a single pending copy of the loop, so repeated restarts
        // don't stack timers. The first run happens on the next Handler turn rather than after a
        // delay.
        handler.removeCallbacks(animRunnable);
        handler.post(animRunnable);
    }

    public void setScanProgress(int progress) {

    }

    public void applyTheme() {
        if (DebugFlags.loggable) {
            cleanBg.setBackgroundResource(R.drawable.btnblue_bg);
            cleanBgUp.setBackgroundResource(R.drawable.btnblue_up);
            middleOne.setImageResource(R.drawable.btnblue_middle1);
            middleTwo.setImageResource(R.drawable.btnblue_middle2);
        } else {
            cleanBg.setBackgroundResource(R.drawable.btnorange_bg);
            cleanBgUp.setBackgroundResource(R.drawable.btnorange_up);
            middleOne.setImageResource(R.drawable.btnorange_middle1);
            middleTwo.setImageResource(R.drawable.btnorange_middle2);
        }
        updateCenterVisibility();
    }

    public final void updateCenterVisibility() {
        // The label is hidden on first entry or when DebugFlags.loggable is set; the same flag
        // picks the blue drawables in applyTheme.
        if (firstEnter || DebugFlags.loggable) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
        }
    }
}
