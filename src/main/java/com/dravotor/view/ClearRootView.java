/*
 * Shows the junk-cleaning screen: a spinning scan icon with a rocking sweep while work runs, then
 * a countdown of the junk found, then an animated finish view with an optional banner ad and
 * rating panel. Inflation binds the child views and starts the two looping scan animators. Window
 * detach cancels those animators and attach restarts them. showResults stores the total as bytes
 * or as an item count and posts the countdown. When the countdown ends it calls onError, which
 * writes the result text, plays the Lottie finish animation, logs an analytics event and runs
 * revealFinishViews; showAd places a banner by priority and, if it is placed, shrinks the finish
 * views upward to make room.
 */
package com.dravotor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.fragment.RatingFragment;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.List;

import unnamed.BannerAdListener;
import unnamed.AdmobBannerAd;
import unnamed.BaseAd;
import unnamed.DensityUtil;
import unnamed.DimensionUtils;
import unnamed.FileSizeFormatter;
import unnamed.FirstRunFlags;
import unnamed.Analytics;
import unnamed.Logger2;
import unnamed.AdxBannerAd;
import unnamed.TrashCleanView;

/**
 * Most TrashCleanView callbacks are empty here; the screen reacts only to showResults, showAd,
 * onError and onHideFragment, and also supplies a banner placement name and an ad-type check.
 */
public class ClearRootView extends ConstraintLayout implements TrashCleanView, BannerAdListener, RatingFragment.RatingHideListener {
    /**
     * Child views are filled in by bindViews during onFinishInflate and are null before that;
     * findViewById leaves a field null when the layout lacks its id.
     */
    public ImageView scanIcon;
    public ImageView sweepView;
    public TextView sweepText;
    public ImageView clearButton;
    public ImageView waterWave;
    public LottieAnimationView finishAnimation = null;
    public Group clearedGroup = null;
    public ImageView finishOkIcon = null;

    public View finishBackground = null;
    public ImageView finishCircle = null;
    public CardView clearCardView = null;

    public View cleanBg4 = null;
    public View cleanBg42 = null;
    /**
     * Water-wave scroll geometry in dp for revealFinishViews: the wave starts at
     * ((scanWidth+scanOffset)/2, -(scanHeight+scanOffset)/2) and moves by -scanWidth across and
     * +scanHeight down; because these fields are public and static, changing them moves the wave
     * path for every instance.
     */
    public static int scanWidth = 360;
    public static int scanHeight = 198;
    public static int scanOffset = 180;
    public TextView cleanText = null;
    public View finishTextPosition = null;
    public View rateParent = null;

    /**
     * Amount shown in the countdown and the result text: bytes when isSizeMode is true, an item
     * count when it is false; showResults always sets the two together.
     */
    public long junkSize = 0L;
    public boolean isSizeMode = true;

    /**
     * Kept so onDetachedFromWindow can cancel the looping animators and onAttachedToWindow can
     * start them again.
     */
    private ObjectAnimator scanAnimation = null;
    private ObjectAnimator sweepAnimation = null;

    public ClearRootView(Context context) {
        this(context, null);
    }

    public ClearRootView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ClearRootView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindViews must run first, because startScanAnimation targets scanIcon and sweepView.
        bindViews();
        startScanAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animators already start in onFinishInflate, before attachment, so the isStarted
        // check stops a first attach from starting them a second time; after a detach, cancel
        // leaves them unstarted and they start here again.
        if (scanAnimation != null && !scanAnimation.isStarted()) {
            scanAnimation.start();
        }
        if (sweepAnimation != null && !sweepAnimation.isStarted()) {
            sweepAnimation.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scanAnimation != null) {
            scanAnimation.cancel();
        }
        if (sweepAnimation != null) {
            sweepAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void showResults(List<TrashInfo> trashInfos, long totalSize, long maxProgress, int totalCount) {
        // A positive byte total wins over the item count; for example, totalSize 0 with totalCount
        // 5 gives count mode with junkSize 5. If both are zero, neither branch runs and junkSize
        // and isSizeMode keep their earlier values, which are 0 and size mode on first use.
        if (totalSize > 0) {
            junkSize = totalSize;
            isSizeMode = true;
        } else if (totalCount > 0) {
            junkSize = totalCount;
            isSizeMode = false;
        }

        // Handler() binds to the calling thread's looper, so this must be called on a thread that
        // has one; posting defers the text update and the countdown to a later turn of that
        // looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setSize(junkSize);
                animateCountdown(junkSize);

            }
        });
    }

    @Override
    public void onItemScanned(long count, long maxProgress, String description) {
    }

    @Override
    public void onSizes(long memory, long[] size) {
    }

    @Override
    public void showGroupedResults(List<TrashInfo> trashInfos, HashMap<Integer, String> map, long totalSize) {

    }

    @Override
    public void onPreloadIds(HashMap<Integer, String> map, boolean success) {

    }

    @Override
    public void setTitle(String title) {
    }

    /**
     * Returns whether the banner was placed; only a placed banner makes the finish views shrink
     * upward.
     */
    @Override
    public boolean showAd(BaseAd ad, int priority) {
        boolean ret = showBannerAd(ad, priority);
        if (ret) {
            playBannerAnimation();
        }
        return ret;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setMessage(CharSequence message) {

    }

    @Override
    public void onItemCleaned(long id, long progress, String description, long junkSize, long cleanSize) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onAllFailed() {
    }

    @Override
    public void onCleanStart() {
    }

    @Override
    public void onError() {
        // The result text counts from junkSize in the same units as the countdown: in count mode,
        // 1 becomes "1 item" and 3 becomes "3 items".
        if (isSizeMode) {
            String[] sizes = FileSizeFormatter.formatSize(junkSize);
            String unit = sizes[0] + sizes[1];
            cleanText.setText(getResources().getString(R.string.clean_finish_junk, unit));
        } else {
            String count = "" + ((int) junkSize) + " items";
            if (junkSize == 1) {
                count = "" + ((int) junkSize) + " item";
            }
            cleanText.setText(getResources().getString(R.string.clean_finish_items, count));
        }

        // Hides the clearing views so that the finish animation and the reveal show on their own.
        findViewById(R.id.clearing_group).setVisibility(View.GONE);

        // The Lottie view fades as it plays, since its alpha is set to 1 minus the played
        // fraction, and it is hidden when it ends; each call to this method adds another pair of
        // listeners, and they stay on the view.
        finishAnimation.setVisibility(View.VISIBLE);
        finishAnimation.playAnimation();
        finishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finishAnimation.setVisibility(View.GONE);
            }
        });
        finishAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                finishAnimation.setAlpha(1 - animation.getAnimatedFraction());
            }
        });

        // This code only reads FirstRunFlags.firstClean and never changes it.
        if (FirstRunFlags.firstClean) {
            Analytics.logEvent(getContext(), "first_clean_result_show");
        } else {
            Analytics.logEvent(getContext(), "clean_result_show");
        }

        // Hands all the finish views to the static reveal, which fades them in over 3000 ms.
        revealFinishViews(waterWave, finishBackground, finishCircle, clearCardView, finishOkIcon, clearedGroup, cleanBg4, cleanBg42, finishTextPosition, rateParent, cleanText);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAdReady(BaseAd baseAd) {
    }

    @Override
    public String getPlacement() {
        return "banner_clean_finish";
    }

    @Override
    public boolean isAdTypeEnabled(String s) {
        // Accepts any ad type string; showBannerAd still returns false for types other than the
        // two banner classes.
        return true;
    }

    @Override
    public void finishActivity() {
    }

    @Override
    public void onHideFragment() {
        // Null-checked because bindViews leaves rateParent null when the layout has no
        // rate_parent.
        if (rateParent != null) {
            rateParent.setVisibility(View.GONE);
        }
    }

    /**
     * Adds baseAd to banner_container and returns true. It returns false when the container is
     * missing, when an existing banner has no Integer tag, or when an existing banner's priority
     * is not greater than the new one. A smaller number ranks higher: a banner tagged 3 gives way
     * to priority 1, but one tagged 1 blocks both priority 1 and priority 3.
     */
    public final boolean showBannerAd(BaseAd baseAd, int priority) {
        Logger2.log("ad-admobBanner", "showBannerAD : " + baseAd.getAdId() + " -- priority : " + priority, new Object[0]);
        FrameLayout bannerParent = findViewById(R.id.banner_container);
        if (bannerParent == null) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // An existing banner is only replaced when its priority value is greater than the new one
        View admobBannerView = bannerParent.findViewById(R.id.admobBannerRootView);
        if (admobBannerView != null) {
            Object tagObj = admobBannerView.getTag();
            if (!(tagObj instanceof Integer)) {
                return false;
            }
            int oldPriority = (int) tagObj;
            if (oldPriority > priority) {
                bannerParent.removeView(admobBannerView);
            } else {
                return false;
            }
        }
        // The same rule applies to an Adx banner, so both kinds compete for the one container.
        View adxBannerView = bannerParent.findViewById(R.id.adxBannerRootView);
        if (adxBannerView != null) {
            Object tagObj = adxBannerView.getTag();
            if (!(tagObj instanceof Integer)) {
                return false;
            }

            int oldPriority = (int) tagObj;
            if (oldPriority > priority) {
                bannerParent.removeView(adxBannerView);
            } else {
                return false;
            }
        }

        Logger2.log("ad-admobBanner", "showBannerAD : show -- " + baseAd.getAdId(), new Object[0]);

        // The priority is stored in the new view's tag, which is what the checks above read on the
        // next call; any other BaseAd type returns false here.
        if (baseAd instanceof AdmobBannerAd) {
            View bannerView = ((AdmobBannerAd) baseAd).getView();
            bannerParent.addView(bannerView, params);
            bannerView.setTag(priority);
        } else if (baseAd instanceof AdxBannerAd) {
            View bannerView = ((AdxBannerAd) baseAd).getView();
            bannerParent.addView(bannerView, params);
            bannerView.setTag(priority);
        } else {
            return false;
        }
        return true;
    }

    public void bindViews() {
        scanIcon = findViewById(R.id.clear_scan);
        clearButton = findViewById(R.id.clear_btn);
        sweepView = findViewById(R.id.sweep_view);
        sweepText = findViewById(R.id.sweep_text);
        finishAnimation = findViewById(R.id.clear_finish_anim);
        finishBackground = findViewById(R.id.clean_finish_bg);
        finishCircle = findViewById(R.id.clear_finish_circle);
        waterWave = findViewById(R.id.water_wave);
        clearedGroup = findViewById(R.id.cleared_group);
        clearCardView = findViewById(R.id.clear_card_view);
        finishOkIcon = findViewById(R.id.clear_finish_ok);
        cleanText = findViewById(R.id.scan_clean_text2);
        finishTextPosition = findViewById(R.id.clear_finish_text_position);
        rateParent = findViewById(R.id.rate_parent);
        cleanBg4 = findViewById(R.id.clean_bg_4);
        cleanBg42 = findViewById(R.id.clean_bg_4_2);
    }

    public final void startScanAnimation() {
        // The icon turns once per 1300 ms at constant speed, forever. The sweep uses the same
        // duration, so its 0→30→0→-30→0 rocking stays in step with the spin. Both animators stop
        // when the view is detached from its window and start again when it is attached.
        scanAnimation = ObjectAnimator.ofFloat(scanIcon,
                "rotation", 0f, 360f);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setDuration(1300);
        scanAnimation.setRepeatMode(ValueAnimator.RESTART);
        scanAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimation.start();

        sweepAnimation = ObjectAnimator.ofFloat(sweepView,
                "rotation", 0f, 30f, 0f, -30f, 0f);
        sweepAnimation.setInterpolator(new LinearInterpolator());
        sweepAnimation.setDuration(1300);
        sweepAnimation.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimation.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimation.start();
    }

    /**
     * Counts the shown amount from totalSize down to 0 over 1000 ms and redraws sweepText each
     * frame through setSize. The end listener calls onError to show the finish screen. A cancel
     * also reaches onAnimationEnd, because ValueAnimator calls it after onAnimationCancel. Values
     * pass through float, so large byte counts are rounded; for example, 123456789 becomes
     * 123456792.
     */
    public final void animateCountdown(long totalSize) {
        ValueAnimator textAnimator = ValueAnimator.ofFloat((float) totalSize, 0);
        textAnimator.setDuration(1000);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSize((float) animation.getAnimatedValue());
            }
        });
        textAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                onError();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        textAnimator.start();
    }

    private void setSize(float totalSize) {
        // In count mode the value is truncated, so 2.7 in mid-countdown shows "2 items"; values of
        // 1.0 or below take the singular, so 1.0 shows "1 item".
        if (isSizeMode) {
            String[] junkSize = FileSizeFormatter.formatSize((long) (totalSize));
            sweepText.setText(junkSize[0] + junkSize[1]);
        } else {
            String count = (totalSize <= 1.0F) ? " item" : " items";
            sweepText.setText(((int) totalSize) + count);
        }
    }

    /**
     * Shrinks the finish circle, the OK icon and the card (or the two plain backgrounds on API 19
     * and below) to 64% and lifts them 40 dp. At the same time it moves the result text to
     * finishTextPosition and slides rateParent up from below.
     */
    public void playBannerAnimation() {
        // Runs later on the UI thread through post, so the sizes and screen positions read inside
        // are taken at that time, not when showAd returns.
        finishTextPosition.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(finishCircle,
                        "scaleX", 1f, 0.64f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(finishCircle,
                        "scaleY", 1f, 0.64f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(finishCircle,
                        "translationY", 0f, -DensityUtil.dpToPx(40));

                ObjectAnimator animator4 = ObjectAnimator.ofFloat(finishOkIcon,
                        "scaleX", 1f, 0.64f);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(finishOkIcon,
                        "scaleY", 1f, 0.64f);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(finishOkIcon,
                        "translationY", 0f, -DensityUtil.dpToPx(40));

                // rateParent starts one full measured height below its place, for example 300 px,
                // and rises to 0; it becomes VISIBLE only when this animator starts.
                ObjectAnimator animator10 = ObjectAnimator.ofFloat(rateParent,
                        "translationY", rateParent.getMeasuredHeight(), 0f);
                animator10.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        rateParent.setVisibility(View.VISIBLE);
                    }
                });

                Rect clearTextBgRect = new Rect();
                cleanText.getGlobalVisibleRect(clearTextBgRect);
                Rect finishTextBgRect = new Rect();
                finishTextPosition.getGlobalVisibleRect(finishTextBgRect);

                // Moves cleanText so that its top lands on finishTextPosition's bottom: with the
                // text's top at 900 px and the marker's bottom at 700 px on screen, it moves by
                // -200 px.
                ObjectAnimator animator9 = ObjectAnimator.ofFloat(cleanText,
                        "translationY", 0f, finishTextBgRect.bottom - clearTextBgRect.top);

                AnimatorSet animatorSet = new AnimatorSet();
                // API 19 and below animate the plain background views instead of the card view
                if (Build.VERSION.SDK_INT <= 19) {

                    ObjectAnimator animatorBg4X = ObjectAnimator.ofFloat(cleanBg4,
                            "scaleX", 1f, 0.64f);

                    ObjectAnimator animatorBg4Y = ObjectAnimator.ofFloat(cleanBg4,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorBg42X = ObjectAnimator.ofFloat(cleanBg42,
                            "scaleX", 1f, 0.64f);

                    ObjectAnimator animatorBg42Y = ObjectAnimator.ofFloat(cleanBg42,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorBg4Translate = ObjectAnimator.ofFloat(cleanBg4,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    ObjectAnimator animatorBg4Translate2 = ObjectAnimator.ofFloat(cleanBg42,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    animatorSet.playTogether(animatorBg4X, animatorBg4Y,
                            animator4, animator5, animator6, animatorBg4Translate,
                            animatorBg42X, animatorBg42Y, animatorBg4Translate2,
                            animator1, animator2, animator3, animator9, animator10);
                } else {
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(clearCardView,
                            "scaleX", 1f, 0.64f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(clearCardView,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorTranslate = ObjectAnimator.ofFloat(clearCardView,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    animatorSet.playTogether(animatorX, animatorY,
                            animator4, animator5, animator6, animatorTranslate, animator9, animator10,
                            animator1, animator2, animator3);
                }
                // setDuration on the set overrides each child's duration, so every child runs for
                // 400 ms together.
                animatorSet.setDuration(400);
                animatorSet.start();
            }
        });
    }

    /**
     * Fades in the finish background, circle and card over 3000 ms while scrolling the water wave
     * across them, then pops in the OK icon so that its pulse ends together with the reveal.
     */
    public static void revealFinishViews(final ImageView waterWave, final View finishBackground, final ImageView finishCircle, final CardView clearCardView, final ImageView finishOkIcon, final View clearedGroup, final View cleanBg4, final View cleanBg42, final View finishTextPosition, final View rateParent, final TextView cleanText) {
        // On API 19 and below the card view and the water wave are hidden, and the two plain
        // backgrounds are shown in their place.
        if (Build.VERSION.SDK_INT <= 19) {
            clearCardView.setVisibility(View.INVISIBLE);
            waterWave.setVisibility(View.INVISIBLE);
            cleanBg4.setVisibility(View.VISIBLE);
            cleanBg42.setVisibility(View.VISIBLE);
        }
        // With the default fields, the wave scrolls from (270, -189) dp at fraction 0 to (-90, 9)
        // dp at fraction 1; the end listener sets that same final point, so the wave rests there
        // even if the last update frame falls short.
        ValueAnimator revealAnimator = ValueAnimator.ofFloat(0f, 1f);
        revealAnimator.setDuration(3000);
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Slide the water wave diagonally as the reveal progresses
                waterWave.scrollTo(DimensionUtils.dpToPx((scanWidth + scanOffset) / 2 - animation.getAnimatedFraction() * scanWidth),
                        DimensionUtils.dpToPx(-(scanHeight + scanOffset) / 2 + animation.getAnimatedFraction() * scanHeight));

                finishBackground.setAlpha(animation.getAnimatedFraction());
                finishCircle.setAlpha(animation.getAnimatedFraction());
                clearCardView.setAlpha(animation.getAnimatedFraction());

                if (Build.VERSION.SDK_INT <= 19) {
                    cleanBg4.setAlpha(animation.getAnimatedFraction());
                    cleanBg42.setAlpha(animation.getAnimatedFraction());
                }
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // clearedGroup stays INVISIBLE on API 19 and below, where the plain backgrounds
                // are shown instead; this listener also moves the wave to its start point before
                // the first update frame.
                if (Build.VERSION.SDK_INT <= 19) {
                    clearedGroup.setVisibility(View.INVISIBLE);
                } else {
                    clearedGroup.setVisibility(View.VISIBLE);
                }
                waterWave.scrollTo(DimensionUtils.dpToPx((scanWidth + scanOffset) / 2),
                        DimensionUtils.dpToPx(-(scanHeight + scanOffset) / 2));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                waterWave.scrollTo(DimensionUtils.dpToPx((-scanWidth + scanOffset) / 2),
                        DimensionUtils.dpToPx((scanHeight - scanOffset) / 2));
            }
        });
        revealAnimator.start();

        AnimatorSet okAnimatorSet = new AnimatorSet();
        ObjectAnimator okAnimator1 = ObjectAnimator.ofFloat(finishOkIcon, "scaleX", 1f, 1.3f, 1f);
        okAnimator1.setDuration(300);

        ObjectAnimator okAnimator2 = ObjectAnimator.ofFloat(finishOkIcon, "scaleY", 1f, 1.3f, 1f);
        okAnimator2.setDuration(300);

        ObjectAnimator okAnimator3 = ObjectAnimator.ofFloat(finishOkIcon, "alpha", 0f, 1f);
        okAnimator3.setDuration(300);
        okAnimator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                finishOkIcon.setVisibility(View.VISIBLE);
            }
        });

        okAnimatorSet.playTogether(okAnimator1, okAnimator2, okAnimator3);
        // A 2700 ms start delay plus the 300 ms duration ends the OK pulse at 3000 ms, together
        // with the reveal; the icon becomes VISIBLE only when its alpha animator starts at 0, so
        // it never appears early at full alpha.
        okAnimatorSet.setStartDelay(2700);
        okAnimatorSet.start();
    }

    /**
     * Works like playBannerAnimation, but shrinks and lifts scanIcon and clearButton in place of
     * the finish circle and the OK icon. It also slides finishCircle up from one measured height
     * below, making it VISIBLE when that slide starts.
     */
    public static void animateFinishViews(final ImageView waterWave, final View finishBackground, final ImageView scanIcon, final CardView clearCardView, final ImageView clearButton, final View clearedGroup, final View cleanBg4, final View cleanBg42, final View finishTextPosition, final View finishCircle, final TextView cleanText) {
        finishTextPosition.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(scanIcon,
                        "scaleX", 1f, 0.64f);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(scanIcon,
                        "scaleY", 1f, 0.64f);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(scanIcon,
                        "translationY", 0f, -DensityUtil.dpToPx(40));

                ObjectAnimator animator4 = ObjectAnimator.ofFloat(clearButton,
                        "scaleX", 1f, 0.64f);
                ObjectAnimator animator5 = ObjectAnimator.ofFloat(clearButton,
                        "scaleY", 1f, 0.64f);
                ObjectAnimator animator6 = ObjectAnimator.ofFloat(clearButton,
                        "translationY", 0f, -DensityUtil.dpToPx(40));
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(finishCircle,
                        "translationY", finishCircle.getMeasuredHeight(), 0f);
                animator7.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        finishCircle.setVisibility(View.VISIBLE);
                    }
                });
                Rect clearTextBgRect = new Rect();
                cleanText.getGlobalVisibleRect(clearTextBgRect);
                Rect finishTextBgRect = new Rect();
                finishTextPosition.getGlobalVisibleRect(finishTextBgRect);

                // Uses the same offset rule as playBannerAnimation: cleanText's top moves onto
                // finishTextPosition's bottom.
                ObjectAnimator animator10 = ObjectAnimator.ofFloat(cleanText,
                        "translationY", 0f, finishTextBgRect.bottom - clearTextBgRect.top);

                AnimatorSet animatorSet = new AnimatorSet();
                // API 19 and below scale and lift the two plain backgrounds; later versions move
                // clearCardView instead.
                if (Build.VERSION.SDK_INT <= 19) {

                    ObjectAnimator animatorBg4X = ObjectAnimator.ofFloat(cleanBg4,
                            "scaleX", 1f, 0.64f);

                    ObjectAnimator animatorBg4Y = ObjectAnimator.ofFloat(cleanBg4,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorBg42X = ObjectAnimator.ofFloat(cleanBg42,
                            "scaleX", 1f, 0.64f);

                    ObjectAnimator animatorBg42Y = ObjectAnimator.ofFloat(cleanBg42,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorBg4Translate = ObjectAnimator.ofFloat(cleanBg4,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    ObjectAnimator animatorBg4Translate2 = ObjectAnimator.ofFloat(cleanBg42,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    animatorSet.playTogether(animatorBg4X, animatorBg4Y,
                            animator4, animator5, animator6, animatorBg4Translate,
                            animatorBg42X, animatorBg42Y, animatorBg4Translate2,
                            animator1, animator2, animator3, animator10, animator7);
                } else {
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(clearCardView,
                            "scaleX", 1f, 0.64f);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(clearCardView,
                            "scaleY", 1f, 0.64f);

                    ObjectAnimator animatorTranslate = ObjectAnimator.ofFloat(clearCardView,
                            "translationY", 0f, -DensityUtil.dpToPx(40));

                    animatorSet.playTogether(animatorX, animatorY,
                            animator4, animator5, animator6, animatorTranslate, animator10, animator7,
                            animator1, animator2, animator3);
                }
                animatorSet.setDuration(400);
                animatorSet.start();
            }
        });
    }
}
