/*
 * A title bar that inflates a shared layout into itself, keeps references to the views it needs
 * and changes them through setters. The title comes from TitleUtils.getTitle with the
 * constructor's attributes. When the bar is created in an Activity, the back area finishes that
 * Activity. The right-hand setting shows either text or an image, chosen by settingMode.
 * setSettingTxt and setSettingImg set that mode before showing the view, and setSettingVisible,
 * setOnSettingListener and getRightButton read it, so the mode should be chosen before a setting
 * listener is attached.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.TitleUtils;

public class CommonTitleBar extends LinearLayout {

    public enum SettingType {
        SETTING_TYPE_TEXT,
        SETTING_TYPE_IMG
    }

    public String title;
    /**
     * Defaults to text, so calling setSettingVisible(true) before any setSettingTxt or
     * setSettingImg call reveals the text view.
     */
    public SettingType settingMode = SettingType.SETTING_TYPE_TEXT;
    public TextView titleView;
    public TextView settingTextView;
    public ImageView settingImgView;
    public ImageView middleSettingImg;
    public ImageView redPoint;
    public TextView greenSettingBtn;
    public View leftView;
    public View rightView;
    public View middleSettingLayout;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.title = TitleUtils.getTitle(context, attrs);
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they find nothing.
        LinearLayout.inflate(context, R.layout.common_title_bar, this);
        titleView = (TextView) findViewById(R.id.common_tv_title);
        settingTextView = (TextView) findViewById(R.id.common_tv_setting);
        settingImgView = (ImageView) findViewById(R.id.common_img_setting);
        leftView = findViewById(R.id.common_ll_left);
        rightView = findViewById(R.id.common_ll_right);
        middleSettingLayout = findViewById(R.id.common_ll_setting_middle);
        middleSettingImg = (ImageView) findViewById(R.id.common_img_setting_left);
        redPoint = (ImageView) findViewById(R.id.common_red_point);
        greenSettingBtn = (TextView) findViewById(R.id.common_setting_green_btn);
        // An empty or null title leaves whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Only an Activity context gets a default back action, and setOnBackListener or
        // setOnButtonListener later replaces it.
        if (context instanceof Activity) {
            setOnBackListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    @Override
    public void setBackgroundColor(int resId) {
        // The color goes on the inner root view from the layout, not on this LinearLayout itself.
        // Below API 17 the value is wrapped in a ColorDrawable and set through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable drawable = new ColorDrawable(resId);
            findViewById(R.id.common_titlebar_root).setBackgroundDrawable(drawable);
        } else {
            findViewById(R.id.common_titlebar_root).setBackgroundColor(resId);
        }
    }

    private void setSettingType(SettingType type) {
        this.settingMode = type;
    }

    public View getGreenSettingBtn() {
        return findViewById(R.id.common_green_setting);
    }

    /**
     * Visibility is toggled on the container view. The text setters below write to greenSettingBtn
     * inside that container and also make the container visible.
     */
    public void setGreenSettingBtnVisible(boolean visible) {
        findViewById(R.id.common_green_setting).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setGreenSettingBtnText(int resId) {
        findViewById(R.id.common_green_setting).setVisibility(VISIBLE);
        greenSettingBtn.setText(resId);
    }

    public void setGreenSettingBtnText(String text) {
        findViewById(R.id.common_green_setting).setVisibility(VISIBLE);
        greenSettingBtn.setText(text);
    }

    /**
     * Shows the shade view when enable is true and removes it from layout otherwise.
     */
    public void setGreenSettingEnable(boolean enable) {
        findViewById(R.id.common_setting_green_shade).setVisibility(enable ? VISIBLE : GONE);
    }

    public View getMiddleSettingView() {
        return middleSettingLayout;
    }

    public ImageView getMiddleSetting() {
        return middleSettingImg;
    }

    /**
     * Only the image is toggled; middleSettingLayout keeps its own visibility.
     */
    public void setMidSettingVisible(boolean flag) {
        middleSettingImg.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike the CharSequence overload, this one leaves the content description unchanged.
     */
    public void setTitle(int resId) {
        titleView.setText(getResources().getString(resId));
    }

    public void setTitle(CharSequence titleStr) {
        titleView.setText(titleStr);
        titleView.setContentDescription(titleStr);
    }

    public void setSettingTxt(int resId) {
        setSettingType(SettingType.SETTING_TYPE_TEXT);
        setSettingVisible(true);
        settingTextView.setText(resId);
        settingTextView.setContentDescription(getContext().getString(resId));
    }

    /**
     * Mode and visibility change before the background is set. If setBackgroundResource throws,
     * the image view is already shown with its previous background, and the exception is dropped.
     */
    public void setSettingImg(int resId) {
        try {
            setSettingType(SettingType.SETTING_TYPE_IMG);
            setSettingVisible(true);
            settingImgView.setBackgroundResource(resId);
        } catch (Exception e) {
            // do nothing
        }
    }

    public void setSettingImg(Drawable drawable) {
        setSettingType(SettingType.SETTING_TYPE_IMG);
        setSettingVisible(true);
        settingImgView.setBackgroundDrawable(drawable);
    }

    /**
     * Both views are hidden first, so at most one is shown: with flag true, the text view in text
     * mode or the image view in image mode.
     */
    public void setSettingVisible(boolean flag) {
        settingImgView.setVisibility(View.GONE);
        settingTextView.setVisibility(View.GONE);
        if (!flag) {
            return;
        }
        switch (settingMode) {
            case SETTING_TYPE_TEXT:
                settingTextView.setVisibility(View.VISIBLE);
                break;
            case SETTING_TYPE_IMG:
                settingImgView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The same listener serves both back and setting clicks, so it must tell them apart by the
     * view it receives.
     */
    public void setOnButtonListener(OnClickListener listener) {
        this.setOnBackListener(listener);
        this.setOnSettingListener(listener);
    }

    /**
     * rightView always gets the listener, but the setting text view gets it only in text mode.
     * Calling this before switching to text mode leaves the text view without a listener.
     */
    public void setOnSettingListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        switch (settingMode) {
            case SETTING_TYPE_TEXT:
                settingTextView.setOnClickListener(listener);
                break;
            default:
                break;
        }
    }

    /**
     * -1 means no description, and the existing one is kept.
     */
    public void setImgSettingContentDescription(int res) {
        if (res != -1) {
            settingImgView.setContentDescription(getContext().getString(res));
        }
    }

    public void setOnBackListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * Returns whichever setting view the current mode shows.
     */
    public View getRightButton() {
        switch (settingMode) {
            case SETTING_TYPE_TEXT:
                return settingTextView;
            case SETTING_TYPE_IMG:
                return settingImgView;
        }
        return null;
    }

    public void setMidHotPointVisible(boolean visible) {
        redPoint.setVisibility(visible ? VISIBLE : GONE);
    }

}
