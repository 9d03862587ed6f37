/*
 * Splash overlay fragment that removes itself through MainActivity. Once its view exists it
 * schedules a hide after 1500 ms through its Handler. The hide either fades the view out over 230
 * ms or, when neither launching nor appReady holds, removes it at once. In both cases MainActivity
 * hides the splash layout and removes the fragment, and SplashHelper is told the splash is gone
 * when the timed hide fires.
 */
package com.dravotor.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravotor.activity.MainActivity;

import free.clean.phone.turbo.cleaner.R;

import unnamed.Logger2;
import unnamed.SplashHelper;

public class SplashFragment extends Fragment {
    public FragmentActivity hostActivity;
    public ViewGroup splashView;
    // 是否冷启动 用来判断淡出动画
    public boolean launching = true;

    /**
     * The delayed HIDE_ANIM_SPLASH message always hides with appReady true, so the timed hide
     * takes the fade path whatever launching is.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HIDE_ANIM_SPLASH) {
                hideSplashFor(SplashFragment.this, true);
                SplashHelper.onSplashHidden(getHostActivity(SplashFragment.this));
            }
            return true;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the Intent extra takes precedence over the fragment arguments
        hostActivity = getActivity();
        // Both sources default to true when the key is absent, so only an explicit false can make
        // hideSplash(false) skip the fade.
        if (hostActivity != null && hostActivity.getIntent() != null && getActivity().getIntent().hasExtra("launching")) {
            launching = getActivity().getIntent().getBooleanExtra("launching", true);
        } else if (getArguments() != null) {
            launching = getArguments().getBoolean("launching", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view already cached by onViewCreated is returned as is rather than inflated again.
        if (splashView != null) {
            return splashView;
        }
        Logger2.log("splash", "create view");
        return inflater.inflate(R.layout.frament_splash, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending timed hide so it cannot run against a destroyed view.
        handler.removeMessages(HIDE_ANIM_SPLASH);
        super.onDestroyView();
    }

    public final void hideSplash(boolean appReady) {
        Logger2.log("splash", "hideView");
        // An explicit call cancels the pending timed hide and any WAIT_PRELOAD message, so this
        // fragment's own timer does not hide the splash a second time.
        handler.removeMessages(WAIT_PRELOAD);
        handler.removeMessages(HIDE_ANIM_SPLASH);
        if (launching || appReady) {
            // Only the ObjectAnimator's end listener triggers removal, and only when the host is a
            // MainActivity.
            splashView.animate().alpha(0.f).setDuration(230);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(splashView, View.ALPHA, 1.f, 0.f);
            alpha.setDuration(230);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (getHostActivity(SplashFragment.this) instanceof MainActivity) {
                        MainActivity activity = (MainActivity) getHostActivity(SplashFragment.this);
                        activity.hideSplashLayout();
                        activity.removeSplashFragment();
                    }
                }
            });
            alpha.start();

        } else if (hostActivity instanceof MainActivity){
            // hide at once, without the fade-out animation
            MainActivity mainActivity = (MainActivity) hostActivity;
            mainActivity.hideSplashLayout();
            mainActivity.removeSplashFragment();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        splashView = (ViewGroup) view;
        // Starts the 1500 ms timer only after the view is cached, since hideSplash animates
        // splashView.
        handler.sendEmptyMessageDelayed(HIDE_ANIM_SPLASH, 1500);
    }

    public static FragmentActivity getHostActivity(SplashFragment fragment) {
        return fragment.hostActivity;
    }

    public static void hideSplashFor(SplashFragment fragment, boolean appReady) {
        fragment.hideSplash(appReady);
    }

    private static final int HIDE_ANIM_SPLASH = 1001;
    private static final int WAIT_PRELOAD = 1002;
}
