/*
 * Builds a list row that reads its title, icon, height and divider flags from XML attributes, lets
 * a subclass inflate the row content, and then binds the shared icon, title, summary and root
 * views by fixed ids. The constructor parses the attributes first and then calls initViews.
 * initViews calls inflateContent, applies the background and height, and ends with bindViews, so
 * both abstract hooks run during construction. Background changes are passed on to the inner root
 * layout, and the helpers below swap the child content of fixed containers by id.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.ripplelayout.CommonRippleLinearLayoutBase;

import unnamed.ViewAttrUtils;

public abstract class CommonListRowBase extends CommonRippleLinearLayoutBase {

    public Context context;
    public Drawable iconDrawable;
    public ImageView imageIcon;
    public TextView summaryView;
    public TextView titleView;
    public LinearLayout rootLayout;

    /**
     * heightSpecified is filled from layout_height in the constructor, and the two divider flags
     * pick one of four backgrounds in initViews.
     */
    public boolean heightSpecified, footerDividersEnabled, headerDividersEnabled;
    public String title;

    public CommonListRowBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // layout_height is read as a raw string. Any non-empty value other than "-1" or "-2"
        // counts as an explicit height, so initViews leaves it alone instead of forcing the common
        // row height.
        String height = ViewAttrUtils.getAttributeValue(context, attrs, "layout_height");
        if (!TextUtils.isEmpty(height) &&
                !height.equals(String.valueOf(-2)) && !height.equals(String.valueOf(-1))) {
            heightSpecified = true;
        }

        String title = ViewAttrUtils.getTextAttribute(context, attrs);
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }

        String headerDividersEnabled = ViewAttrUtils.getAttributeValue(context, attrs, "headerDividersEnabled");
        // Only the exact string "true" turns a divider on; a missing attribute or any other value
        // leaves the flag false.
        if (!TextUtils.isEmpty(headerDividersEnabled) && headerDividersEnabled.equals("true")) {
            this.headerDividersEnabled = true;
        }

        String footerDividersEnabled = ViewAttrUtils.getAttributeValue(context, attrs, "footerDividersEnabled");
        if (!TextUtils.isEmpty(footerDividersEnabled) && footerDividersEnabled.equals("true")) {
            this.footerDividersEnabled = true;
        }

        iconDrawable = ViewAttrUtils.getDrawableAttribute(context, attrs, "src");
        // initViews runs inside this constructor, before any subclass field initializers. Fields
        // that a subclass assigns in bindViews or inflateContent must therefore have no explicit
        // initializers, or those initializers would reset them afterwards.
        initViews(context);
    }

    /**
     * Sets only the right margin of the view with the given id. The id must exist in this row, and
     * that view must sit directly in a LinearLayout for the cast to hold.
     */
    public final void setViewRightMargin(int id, int margin) {
        View view = findViewById(id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }

    public final void initViews(Context context) {
        this.context = context;
        // Content must be inflated before the lookups below, because every id is searched for in
        // the subclass layout.
        inflateContent(context);

        imageIcon = (ImageView) findViewById(R.id.common_img_icon);
        titleView = (TextView) findViewById(R.id.common_tv_title);
        summaryView = (TextView) findViewById(R.id.common_tv_summary);
        rootLayout = (LinearLayout) findViewById(R.id.common_ll_root);

		// A header divider alone picks the top-framed drawable, a footer divider alone the
		// bottom-framed one, and both together the top-and-bottom one; with neither, the selector
		// background stays.
		int backgroundResId = R.drawable.selector_list_item_bg;
        if ((headerDividersEnabled) && !footerDividersEnabled) {
            backgroundResId = R.drawable.common_list_row1_frame_t;
        } else if (!headerDividersEnabled && (footerDividersEnabled)) {
            backgroundResId = R.drawable.common_list_row1_frame_b;
        } else if (headerDividersEnabled && (footerDividersEnabled)) {
            backgroundResId = R.drawable.common_list_row1_frame_tb;
        }
        if (backgroundResId != 0) {
            // Padding is saved and restored because setting a background drawable can replace a
            // view's padding with the drawable's own padding.
            int paddingLeft = rootLayout.getPaddingLeft();
            int paddingTop = rootLayout.getPaddingTop();
            int paddingRight = rootLayout.getPaddingRight();
            int paddingBottom = rootLayout.getPaddingBottom();
            setBackgroundResource(backgroundResId);
            rootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Rows without an explicit layout_height get the common_list_row_height_1 dimension on the
        // root layout.
        if (!heightSpecified) {
            setHeight((int) getResources().getDimension(R.dimen.common_list_row_height_1));
        }

        if (iconDrawable != null) {
            setImageIcon(iconDrawable);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // bindViews runs last, once the shared views, background, height, icon and title are in
        // place, so subclasses can look up their own views and override those defaults.
        bindViews();
    }

    public ImageView getImageIcon(){
        return imageIcon;
    }

    public TextView getSummaryView() {
        return summaryView;
    }

    public TextView getTitleView() {
        return titleView;
    }

   public abstract void bindViews();

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundColor(color);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Unlike the two setters above, this one applies the resource only to the root layout and
     * leaves this view's own background as it was. rootLayout is null until initViews binds it, so
     * calls made before then do nothing.
     */
    @Override
    public void setBackgroundResource(int resourceId) {
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ViewAttrUtils.setViewEnabled(this, isEnabled());
    }

    public abstract void inflateContent(Context context);

    /**
     * The value is a height in pixels written into the root layout's params, and the cast requires
     * the root's parent to be a LinearLayout.
     */
    public void setHeight(int millis) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        params.height = millis;
        rootLayout.setLayoutParams(params);
    }

    public void setImageIcon(int resId) {
        setImageIcon(getResources().getDrawable(resId));
    }

    /**
     * A null drawable hides the icon with GONE, so it takes no space; any other drawable makes it
     * visible.
     */
    public void setImageIcon(Drawable drawable) {
        if (drawable != null) {
            imageIcon.setVisibility(View.VISIBLE);
            imageIcon.setImageDrawable(drawable);
        } else {
            imageIcon.setVisibility(View.GONE);
            imageIcon.setImageDrawable(null);
        }
    }

    /**
     * The margin goes on the icon's right side and spaces the icon from the middle container;
     * setMarginMiddleRight does the same for the middle container's right side.
     */
    public void setMarginLeftMiddle(int margin) {
        setViewRightMargin(R.id.common_img_icon, margin);
    }

    public void setMarginMiddleRight(int margin) {
        setViewRightMargin(R.id.common_ll_middle, margin);
    }

    public void setMiddleView(int resId) {
        inflateChildView(R.id.common_ll_middle, resId);
    }

    /**
     * Clears the LinearLayout with the given id and adds the view as its only child, so the view
     * must not already have a parent.
     */
    public final void replaceChildView(int layoutId, View view) {
        LinearLayout layout = (LinearLayout) findViewById(layoutId);
        layout.removeAllViews();
        layout.addView(view);
    }

    public void setMiddleView(View view) {
        replaceChildView(R.id.common_ll_middle, view);
    }

    public void setSummaryText(int textId) {
        setSummaryText(getResources().getString(textId));
    }

    /**
     * Empty or null text is ignored and the current summary stays. The first time the summary
     * becomes visible, the root height is reset to common_list_row_height_1, even when
     * layout_height was given.
     */
    public void setSummaryText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (summaryView.getVisibility() != View.VISIBLE) {
            summaryView.setVisibility(View.VISIBLE);
            setHeight((int) getResources().getDimension(R.dimen.common_list_row_height_1));
        }

        summaryView.setText(text);
    }

    public void setTitleText(int textId) {
        titleView.setText(textId);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Inflates the layout resource into the cleared container, replacing whatever it held;
     * replaceChildView differs only in taking a view that already exists.
     */
    public final void inflateChildView(int layoutId, int resId) {
        LinearLayout layout = (LinearLayout) findViewById(layoutId);
        layout.removeAllViews();
        LinearLayout.inflate(this.getContext(), resId, layout);
    }
}
