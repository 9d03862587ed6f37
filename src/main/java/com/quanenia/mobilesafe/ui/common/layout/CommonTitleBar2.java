/*
 * A title bar built in code rather than from a layout. It holds a back icon at the left, a
 * single-line title to its right, and two round icon buttons at the right end, the second flush
 * right and the first just left of it. The title and icons can come from XML attributes read in
 * initView, and onMeasure forces the height to a fixed dimension. The back icon's default click
 * goes through this view's onClick to the Activity's onBackPressed until setBackOnClickListener
 * replaces it. Each right icon is a CircleIconView, a fixed-width frame with a round highlight
 * when pressed.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;
import unnamed.TitleUtils;

public class CommonTitleBar2 extends RelativeLayout implements View.OnClickListener {
    public ImageView backIcon;
    public TextView titleText;
    public CircleIconView icon1View;
    public CircleIconView icon2View;
    
    /**
     * Used for creation in code: initView then gets a null attribute set, so the icon drawables
     * read from the styled attributes are null.
     */
    public CommonTitleBar2(Context context) {
        this(context, null);
    }
    
    public CommonTitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }
    
    /**
     * Children are added in the order the RelativeLayout rules need. Each view gets its id before
     * another view's rule refers to it, so backIcon comes before titleText and icon2View before
     * icon1View.
     */
    public final void initView(AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.common_bg_color_3);
        //返回图片
        backIcon = new ImageView(getContext());
        backIcon.setContentDescription(getResources().getString(R.string.common_return));
        backIcon.setPadding(ScreenUtils.dpToPx(getContext(), 15.0F), 0,
                ScreenUtils.dpToPx(getContext(), 2.0F), 0);
        Drawable mNormalicon = getResources().getDrawable(
                R.drawable.v5_common_title_icon_back);
        Drawable mPressicon = getResources().getDrawable(R.drawable.v5_common_title_icon_back);
        if (mNormalicon != null && mPressicon != null) {
            // Both drawables come from the same resource and may share state, so mutate lets the
            // alpha of 127 (about half of 255) dim only the pressed copy.
            Drawable tmpDrawable = mPressicon.mutate();
            tmpDrawable.setAlpha(127);
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, so the pressed entry comes first
            // and the second entry serves as the fallback for every other state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, tmpDrawable);
            drawable.addState(new int[]{0}, mNormalicon);
            backIcon.setImageDrawable(drawable);
        }
        backIcon.setOnClickListener(this);
        // This id is also looked up by CommonTitleBar, and it gives the RIGHT_OF rule below a view
        // to refer to.
        backIcon.setId(R.id.common_ll_left);
        
        LayoutParams backParams = getIconLayoutParams();
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(backIcon, backParams);
        //标题文字
        titleText = new TextView(getContext());
        titleText.setId(R.id.common_ll_middle);
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleText.setTextColor(getResources().getColor(R.color.common_color_10));
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_d));
        titleText.setSingleLine();
        titleText.setIncludeFontPadding(false);
        // The left padding is 13 raw pixels, while the right padding is 48dp converted to pixels.
        titleText.setPadding(13, 0, ScreenUtils.dpToPx(getContext(), 48.0F), 0);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, backIcon.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(titleText, textParams);
        //下面是右边图片
        icon1View = new CircleIconView(getContext());
        icon2View = new CircleIconView(getContext());
        icon2View.setId(R.id.common_ll_right);
        
        LayoutParams icon2Params = getIconLayoutParams();
        icon2Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icon2View, icon2Params);
        
        LayoutParams icon1Params = getIconLayoutParams();
        icon1Params.addRule(RelativeLayout.LEFT_OF, icon2View.getId());
        icon1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icon1View, icon1Params);
        
        //设置自定义属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sysopti_pref);
        Drawable icon1Drawable = typedArray.getDrawable(R.styleable.sysopti_pref_right_icon1);
        Drawable icon2Drawable = typedArray.getDrawable(R.styleable.sysopti_pref_right_icon2);
        String titleAttr = TitleUtils.getTitle(getContext(), attrs);
        if (!TextUtils.isEmpty(titleAttr)) {
            setTitle(titleAttr);
        }
        // Null drawables, as when the attributes lack them, are passed on and leave the icon
        // images empty.
        setIcon1Drawable(icon1Drawable);
        setIcon2Drawable(icon2Drawable);
        typedArray.recycle();
    }
    
    private LayoutParams getIconLayoutParams() {
        // Full parent height lets each CircleIconView span the bar's forced height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
    
    /**
     * 获取titlebar的高度
     */
    public int getTitlebarHeight() {
        // Same dimension that onMeasure forces, so this matches the measured height.
        return getResources().getDimensionPixelSize(R.dimen.common_v5_main_title_bar_height);
    }
    
    public void setIcon1OnClickListener(OnClickListener listener) {
        icon1View.setOnClickListener(listener);
    }
    
    public void setIcon2OnClickListener(OnClickListener listener) {
        icon2View.setOnClickListener(listener);
    }
    
    public void setBackOnClickListener(OnClickListener listener) {
        backIcon.setOnClickListener(listener);
    }
    
    public void setRightIcon1Visible(boolean visible) {
        // INVISIBLE keeps the icon's space, so icon1View stays in place when icon2View is hidden.
        icon1View.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
    
    public void setRightIcon2Visible(boolean visible) {
        icon2View.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
    
    public View getIcon1View() {
        return icon1View;
    }
    
    public View getIcon2View() {
        return icon2View;
    }
    
    
    public void setTitle(CharSequence text) {
        titleText.setText(text);
        titleText.setContentDescription(text);
    }
    
    public void setIcon1Drawable(Drawable drawable) {
        icon1View.setIconDrawable(drawable);
    }
    
    public void setIcon2Drawable(Drawable drawable) {
        icon2View.setIconDrawable(drawable);
    }
    
    public void setIcon1DesCription(CharSequence des) {
        icon1View.setIconDescription(des);
    }
    
    public void setIcon2DesCription(CharSequence des) {
        icon2View.setIconDescription(des);
    }
    
    public void setBgColor(int id) {
        setBackgroundResource(id);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and the bar is always measured at exactly the
        // title-bar dimension, while the width spec passes through.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        getResources().getDimensionPixelSize(R.dimen.common_v5_main_title_bar_height),
                        MeasureSpec.EXACTLY));
    }

    @Override
    public void onClick(View v) {
        // Only backIcon uses this handler by default, and a non-Activity context makes the click
        // do nothing.
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
    
    //封装的右边ImageView
    public static class CircleIconView extends FrameLayout {
        
        /**
         * Sits inside a centered 40dp frame, while CircleIconView itself is measured 48dp wide,
         * which leaves space around the frame.
         */
        public ImageView iconView;
        
        public CircleIconView(Context context) {
            super(context);
            initLayout();
        }
        
        public void setIconDrawable(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }
        
        public void setIconDescription(CharSequence des) {
            iconView.setContentDescription(des);
        }
        
        
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is forced to exactly 48dp whatever the parent asks. Height follows the parent,
            // which is the full bar height through getIconLayoutParams.
            int widthMode = MeasureSpec.EXACTLY;
            int width = ScreenUtils.dpToPx(getContext(), 48.0F);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode), heightMeasureSpec);
        }
        
        public final void initLayout() {
            FrameLayout layout = new FrameLayout(getContext());
            LayoutParams p = new LayoutParams(ScreenUtils.dpToPx(getContext(),
                    40.0F), ScreenUtils.dpToPx(getContext(), 40.0F));
            p.gravity = Gravity.CENTER;
            iconView = new ImageView(getContext());
            LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconParams.gravity = Gravity.CENTER;
            layout.addView(iconView, iconParams);
            //添加图标按下变化
            ShapeDrawable pressBgDrawable = new ShapeDrawable(new OvalShape());
            pressBgDrawable.getPaint().setColor(0x33000000);
            StateListDrawable mBackgroundDrawable = new StateListDrawable();
            mBackgroundDrawable.addState(new int[]{android.R.attr.state_pressed}, pressBgDrawable);
            layout.setBackgroundDrawable(mBackgroundDrawable);
            
            addView(layout, p);
        }
    }
}
