/*
 * In-app rating panel added to an activity's rateFragmentLayout under the tag "rating". When its
 * view is created it slides the panel up, fades the five stars in one after another, then sweeps a
 * pointer dot across them. A star tap is logged and compared with a remotely configured threshold.
 * High ratings open the store listing and mark the app as rated, while low ones mark the prompt
 * dismissed and hide it. Hiding goes through a RatingHideListener that the host activity supplies.
 */
package com.dravotor.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dravotor.activity.BatterySaverActivity;
import com.dravotor.activity.BoostActivityNew;
import com.dravotor.activity.ClearFinishActivity;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.AdUtils;
import unnamed.RatePrefs;
import unnamed.ToastUtils;
import unnamed.DimensionUtils;
import unnamed.StarAnimatorListener;
import unnamed.IntentUtils;
import unnamed.RemoteConfigManager;
import unnamed.Analytics;

public class RatingFragment extends Fragment {

    /**
     * Captured in onCreate and used for analytics, preferences and choosing the hide path.
     */
    public FragmentActivity activity;

    public ConstraintLayout rootLayout;
    public ImageView dotView;
    /**
     * The five star views, index 0 for one star through index 4 for five; submitRating relies on
     * this order.
     */
    public ImageView[] starViews;

    public long animDuration = 500;
    /**
     * Holds the most recently started star fade; each delayed star task overwrites it.
     */
    public Animator animator;
    /**
     * Carries the delayed star fades, the dot sweep and the store redirect; onDestroyView clears
     * all of them.
     */
    public Handler handler = new Handler();
    /**
     * Kept after the first inflate so that onCreateView returns the same view when the fragment's
     * view is recreated.
     */
    public View rootView;

    /**
     * Shared by the five stars and the cancel icon. Cancel hides the panel and records a
     * dismissal, so shouldShowRating returns false afterwards.
     */
    public View.OnClickListener starClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageViewStar1) {
                submitRating(1);
            } else if (v.getId() == R.id.imageViewStar2) {
                submitRating(2);
            } else if (v.getId() == R.id.imageViewStar3) {
                submitRating(3);
            } else if (v.getId() == R.id.imageViewStar4) {
                submitRating(4);
            } else if (v.getId() == R.id.imageViewStar5) {
                submitRating(5);
            } else if (v.getId() == R.id.cancelImageView) {
                hideRating();
                RatePrefs.setRateDismissed(getHostActivity(RatingFragment.this), true);
            }
        }
    };

    /**
     * The tag "rating" is what removeRatingFragment looks up later. commitAllowingStateLoss means
     * adding after the activity saved its state does not throw, but the fragment may be lost on
     * restore.
     */
    public static void addRatingFragment(FragmentManager fm) {
        Fragment fragment = new RatingFragment();
        fm.beginTransaction().add(R.id.rateFragmentLayout, fragment, "rating")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // On a recreated view the cached root is reused, and the dot hidden in onDestroyView is
        // made visible again.
        if (rootView != null) {
            view = rootView;
            dotView.setVisibility(View.VISIBLE);
        } else {
            view = inflater.inflate(R.layout.fragment_rating, container, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending star, dot and store callbacks so none of them touch views after the view
        // is gone.
        handler.removeCallbacksAndMessages(null);
        dotView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // slide the rating panel up from the bottom of the screen
        rootLayout = view.findViewById(R.id.rate_rootview);
        // The panel starts one screen height below its resting place and moves to 0 over 500 ms
        // after a 500 ms delay. It is made visible only when the slide begins.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "translationY",
                DimensionUtils.getScreenHeight(getContext()), 0);
        long startDelay = 500;
        animator.setDuration(startDelay).setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(startDelay);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.start();


        dotView = view.findViewById(R.id.dotImageView);
        view.findViewById(R.id.cancelImageView).setOnClickListener(starClickListener);
        starViews = new ImageView[5];
        starViews[0] = view.findViewById(R.id.imageViewStar1);
        starViews[1] = view.findViewById(R.id.imageViewStar2);
        starViews[2] = view.findViewById(R.id.imageViewStar3);
        starViews[3] = view.findViewById(R.id.imageViewStar4);
        starViews[4] = view.findViewById(R.id.imageViewStar5);

        applyTextConfig();
        // show stars animation one by one
        for (int i = 0; i < starViews.length; i++) {
            // Star i fades in at 500 + i*300 ms, so the five stars start at 500, 800, 1100, 1400
            // and 1700 ms, each fading over animDuration (500 ms).
            starViews[i].setOnClickListener(starClickListener);
            final ImageView star = starViews[i];
            handler.postDelayed(() -> {
                this.animator = createFadeAnimator(star);
                this.animator.setInterpolator(new DecelerateInterpolator());
                this.animator.addListener(new StarAnimatorListener(this, star));
                this.animator.start();
            }, startDelay + i * 300);
        }

        // The dot sweep starts at 2000 ms, after the last star fade has begun.
        handler.postDelayed(this::animateDot, 2000);

        Analytics.logEvent(activity, "rate_show_main");
    }

    public final Animator createFadeAnimator(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1f)
                .setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Slides the dot toward the higher stars, then fades it out over 500 ms and hides it. In
     * left-to-right layouts it moves right by star 4's x minus 5 px. In right-to-left layouts it
     * switches to a mirrored image and moves left by star 2's x minus 3 px.
     */
    public final void animateDot() {
        Rect rect = new Rect();
        starViews[0].getGlobalVisibleRect(rect);
        dotView.setVisibility(View.VISIBLE);
        Rect rect2 = new Rect();
        dotView.getGlobalVisibleRect(rect2);
        ObjectAnimator animator;
        if (Objects.requireNonNull(getContext()).getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            // ltr mode, start from left
            animator = ObjectAnimator.ofFloat(dotView, "translationX", 0,
                            starViews[3].getX() - 5)
                    .setDuration(1500);
        } else {
            // rtl mode, start from right
            dotView.setImageResource(R.drawable.ic_rate_dote_rl);
            animator = ObjectAnimator.ofFloat(dotView, "translationX",0,
                            -(starViews[1].getX() - 3))
                    .setDuration(1500);
        }

        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dotView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(dotView, "alpha", 1f, 0f);
                oa.setDuration(500);
                oa.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dotView.setVisibility(View.INVISIBLE);
                    }
                });
                oa.start();
            }
        });
        animator.start();
    }

    public final void applyTextConfig() {
        // Optional remote override of the title and description; a missing object or an empty
        // value leaves the layout's own text in place.
        JSONObject jsonObject = RemoteConfigManager.getRemoteJson("rate_text_config");
        if (jsonObject != null) {
            String title = jsonObject.optString("rate_title");
            String desc = jsonObject.optString("description");
            if (!TextUtils.isEmpty(title)) {
                ((TextView) rootView.findViewById(R.id.tv_rate)).setText(title);
            }
            if (!TextUtils.isEmpty(desc)) {
                ((TextView) rootView.findViewById(R.id.tv_rating_desc)).setText(desc);
            }
        }
    }

    public final void hideRating() {
        hideForActivity(false);
    }

    /**
     * Picks the hide listener by host type. BoostActivityNew and BatterySaverActivity act as their
     * own listener, ClearFinishActivity supplies its clear root view, and any other host leaves
     * the panel shown.
     */
    public final void hideForActivity(boolean isStore) {
        if (activity instanceof BoostActivityNew) {
            removeRatingFragment(activity, (BoostActivityNew) activity);
        }

        if (activity instanceof BatterySaverActivity) {
            removeRatingFragment(activity, (BatterySaverActivity) activity);
        }

        if (activity instanceof ClearFinishActivity) {
            removeRatingFragment(activity, ((ClearFinishActivity) activity).getmClearRootView());
        }
    }

    /**
     * Fills stars 1 through star and disables all five so only one rating is taken; e.g. 3 fills
     * indices 0 to 2. With the default threshold of 4, a 4 or 5 opens the store after 300 ms,
     * while 1 to 3 records a dismissal, hides the panel and shows a thank-you toast.
     */
    public final void submitRating(int star) {
        Map<String, String> params = new HashMap<>();
        params.put("num", String.valueOf(star));
        Analytics.logEvent(activity, "rate_click_rate_main", params);
        for (int i=0; i<starViews.length; i++) {
            if (i < star) {
                starViews[i].setImageResource(R.drawable.ic_star_1);
            }
            starViews[i].setEnabled(false);
        }
        if (isStarCountEnough(activity, star)) {
            handler.postDelayed(() -> openStoreRating(star), 300);
        } else {
            RatePrefs.setRateDismissed(activity, true);
            hideRating();
            ToastUtils.showToast(activity, getString(R.string.toast_rate_successfully));
        }
    }

    /**
     * Hides the panel before opening the store page for this app's own package. The threshold is
     * checked again before recording that the store was visited.
     */
    public final void openStoreRating(int star) {
        hideForActivity(true);
        IntentUtils.openAppMarket(activity, activity.getPackageName());
        if (isStarCountEnough(activity, star)) {
            RatePrefs.setRatedOnStore(activity);
        }
    }

    // the country-specific config wins over the "general" one
    public static boolean isStarCountEnough(Context context, int star) {
        // The threshold is rate_config[countryCode].least_star_rate, else
        // rate_config.general.least_star_rate, else 4. For example, with
        // {"general":{"least_star_rate":5}} and no country entry, 4 stars are not enough; with no
        // remote config at all, 4 stars are.
        JSONObject json = RemoteConfigManager.getRemoteJson("rate_config");
        int decidePoint = 4;
        if (json != null) {
            String countryCode = AdUtils.getCountryCode(context);
            JSONObject applyConfig = null;
            if (!TextUtils.isEmpty(countryCode)) {
                applyConfig = json.optJSONObject(countryCode);
            }
            if (applyConfig == null) {
                applyConfig = json.optJSONObject("general");
            }
            if (applyConfig != null) {
                // A chosen config object without least_star_rate also falls back to 4.
                decidePoint = applyConfig.optInt("least_star_rate", 4);
            }
        }
        return star >= decidePoint;
    }

    public interface RatingHideListener {
        void onHideFragment();
    }

    /**
     * Hides rather than removes the fragment, at once via commitNowAllowingStateLoss, then lets
     * the listener finish the teardown. The listener is called even if no fragment with the tag
     * was found.
     */
    public static void removeRatingFragment(FragmentActivity activity, RatingHideListener hideListener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment ratingFragment = fm.findFragmentByTag("rating");
        if (ratingFragment != null) {
            fm.beginTransaction().hide(ratingFragment).commitNowAllowingStateLoss();
        }

        if (hideListener != null) {
            hideListener.onHideFragment();
        }
    }

    /**
     * True until the user either reaches the store through a high rating or dismisses the panel
     * with the cancel icon or a low rating.
     */
    public static boolean shouldShowRating(Context context) {
        return !RatePrefs.isRatedOnStore(context) && !RatePrefs.isRateDismissed(context);
    }

    /**
     * Static accessors exposing the fragment's fields and actions to other classes.
     */
    public static FragmentActivity getHostActivity(RatingFragment fragment) {
        return fragment.activity;
    }

    public static void hideRatingFor(RatingFragment fragment) {
        fragment.hideRating();
    }

    public static ConstraintLayout getRootLayout(RatingFragment fragment) {
        return fragment.rootLayout;
    }

    public static ImageView getDotView(RatingFragment fragment) {
        return  fragment.dotView;
    }

    public static void submitRatingFor(RatingFragment fragment, int star) {
        fragment.submitRating(star);
    }

}
