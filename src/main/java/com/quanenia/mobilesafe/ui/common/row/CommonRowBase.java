/*
 * Abstract three-slot list row on a ripple RelativeLayout. Subclasses supply the left, centre and
 * right views through create hooks, and initLayout calls those hooks from the constructor.
 * initLayout ids the views and chains the centre view between the other two with RIGHT_OF and
 * LEFT_OF rules. It also adds a 1px bottom divider and applies the left_visible, right_visible and
 * divider_visible attributes, each true by default. onMeasure always forces the height from
 * getRestrictHeight. setLeftVisible shares state with initLayout through the centre view's layout
 * params and its tag.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.ripplelayout.CommonRippleRelativeLayout;

import unnamed.ScreenUtils;

/**
 * 
 * @param <LEFT>
 *            左侧的控件，
 * @param <CENTER>
 *            中间控件
 * @param <RIGHT>
 *            右侧的控件
 * 
 */
public abstract class CommonRowBase<LEFT extends View, CENTER extends View, RIGHT extends View>
        extends CommonRippleRelativeLayout {
    /**
     * Set once from createLeftView and may be null. Every method that touches it checks for null
     * first, except setLeftVisible's use of centerView.
     */
    public LEFT leftView;

    /**
     * Must be non-null: initLayout reads its layout params and setLeftVisible reads its tag with
     * no null check.
     */
    public CENTER centerView;

    public RIGHT rightView;

    public View dividerView;

    /**
     * Holds the value from getLeftMargin, read once during construction. It is applied to the left
     * view, and to the centre view when no left view is shown.
     */
    public int leftMargin;

    /**
     * The 66dp default is returned by getRestrictHeight unless a subclass overrides that method.
     */
    public int restrictHeight;

    /**
     * Fixed resource ids give the three slots stable ids, so the RIGHT_OF and LEFT_OF rules can
     * refer to them.
     */
    public final int leftViewId = R.id.common_ll_left;

    public final int centerViewId = R.id.common_ll_middle;

    public final int rightViewId = R.id.common_ll_right;

    public CommonRowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public final void initLayout(Context context, AttributeSet attrs) {
        // restrictHeight is assigned before the create hooks run, so a hook that reads
        // getRestrictHeight sees the 66dp default.
        restrictHeight = ScreenUtils.dp2px(getContext(), 66);

        int leftPaddingWidth = getLeftPadding();
        int rightPaddingWidth = ScreenUtils.dp2px(getContext(), 18);

        leftMargin = getLeftMargin();

        // 填充
        leftView = createLeftView();
        centerView = createCenterView();
        rightView = createRightView();

        assignId(leftView, leftViewId);
        assignId(centerView, centerViewId);
        assignId(rightView, rightViewId);

        // 布局
        LayoutParams centerLayoutParams = generateLayoutParams(centerView.getLayoutParams());

        // 先处理左侧视图布局
        if (leftView == null) {
            // With no left view, the centre view hugs the parent's left edge, inset by leftMargin.
            centerLayoutParams.addRule(ALIGN_PARENT_LEFT);
            centerLayoutParams.leftMargin = leftMargin;
        } else {
            ViewGroup.LayoutParams layoutParams = leftView.getLayoutParams();

            // 定义布局
            RelativeLayout.LayoutParams leftLayoutParams =
                    generateLayoutParams(layoutParams);
            leftLayoutParams.leftMargin = leftMargin;

            // 配置并添加
            addView(leftView, leftLayoutParams);
            // The RIGHT_OF rule chains the centre view to the left view through the id assigned
            // above.
            centerLayoutParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
        }

        if (rightView != null) {
            // 右侧视图
            ViewGroup.LayoutParams layoutParams = rightView.getLayoutParams();

            LayoutParams rightLayoutParams = generateLayoutParams(layoutParams);
            rightLayoutParams.addRule(ALIGN_PARENT_RIGHT);

            // The 18dp right margin applies only when the right view came without params. Views
            // that set their own params, such as the right views of G3 and H1, get none and must
            // space themselves.
            if (layoutParams == null) {
                rightLayoutParams.rightMargin = rightPaddingWidth;
            }
            addView(rightView, rightLayoutParams);
            // The LEFT_OF rule keeps the centre view from running under the right view.
            centerLayoutParams.addRule(RelativeLayout.LEFT_OF, rightView.getId());
        }

        // 配置中间布局参数并添加
        if (leftView != null) {
            // When a left view exists, the centre view's left margin becomes 5dp measured from the
            // left view, whatever margin its own params held.
            centerLayoutParams.leftMargin = ScreenUtils.dp2px(getContext(), 5);
        }
        centerLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 9);
        addView(centerView, centerLayoutParams);

        dividerView = new View(getContext());
        dividerView.setBackgroundResource(R.color.common_bg_color_7);
        RelativeLayout.LayoutParams lineLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // The divider's inset comes from getLeftPadding, 15dp by default, and can be changed later
        // with setDividerLeftPadding.
        lineLayoutParams.leftMargin = leftPaddingWidth;
        addView(dividerView, lineLayoutParams);

        setBackgroundResource(R.color.common_bg_color_2);

        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.CommonListRow);

        boolean left_visible =
                typedArray.getBoolean(R.styleable.CommonListRow_left_visible, true);
        boolean right_visible =
                typedArray.getBoolean(R.styleable.CommonListRow_right_visible, true);
        boolean divider_visible =
                typedArray.getBoolean(R.styleable.CommonListRow_divider_visible, true);

        // With left_visible true, setLeftVisible finds no tag yet; the unboxing exception is
        // caught and the 5dp centre margin stays.
        setLeftVisible(left_visible);
        setRightVisible(right_visible);
        setDividerVisible(divider_visible);

        typedArray.recycle();
    }

    public int getLeftMargin() {
        return ScreenUtils.dp2px(getContext(), 18);
    }

    public int getLeftPadding() {
        return ScreenUtils.dp2px(getContext(), 15);
    }

    public int getRestrictHeight() {
        return restrictHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is discarded; the row is measured at exactly getRestrictHeight
        // pixels, for example 66dp in the base or 96dp in H1.
        int heightSpec =
                MeasureSpec.makeMeasureSpec(getRestrictHeight(), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * 控制是否显示中间文本
     * 
     * @param visible
     */
    public void setCenterVisible(boolean visible) {
        centerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置分割线前端是否留白
     * 
     * @param visible
     */
    public void setDividerLeftPadding(boolean visible) {
        // Switching the inset on always restores 15dp, even in subclasses whose getLeftPadding
        // returns something else.
        int padding = visible ? ScreenUtils.dp2px(getContext(), 15) : 0;

        RelativeLayout.LayoutParams lineLayoutParams =
                (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
        lineLayoutParams.leftMargin = padding;
        // The params are set again so the view is laid out anew with the changed margin.
        dividerView.setLayoutParams(lineLayoutParams);
    }

    /**
     * 是否显示分割线
     * 
     * @param visible
     * 
     */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 将启用状态同步到左侧、中间和右侧视图
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The null checks cover the left and right slots, which create hooks may leave empty.
        super.setEnabled(enabled);
        if (leftView != null) {
            leftView.setEnabled(enabled);
        }
        if (centerView != null) {
            centerView.setEnabled(enabled);
        }
        if (rightView != null) {
            rightView.setEnabled(enabled);
        }
    }

    /**
     * 控制是否显示左侧图片
     * 
     * @param visible
     */
    public void setLeftVisible(boolean visible) {
        // With no left view, nothing changes, and the centre view keeps the ALIGN_PARENT_LEFT rule
        // from initLayout.
        if (leftView == null) {
            return;
        }
        // 设置更改
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        if (!visible) {
            // The center view's tag holds the margin saved here, so other code must not use that
            // tag. The margin is saved only when the view is not already hidden.
            if (layoutParams.getRules()[ALIGN_PARENT_LEFT] == 0) {
                centerView.setTag(layoutParams.leftMargin);
            }
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = leftMargin;
        } else {
            // Setting the rule to 0 removes it, so the existing RIGHT_OF rule positions the centre
            // view again.
            layoutParams.addRule(ALIGN_PARENT_LEFT, 0);
            try {
                // The unboxing throws if the tag is null or not an Integer, for example when shown
                // without a prior hide. The catch then keeps the current margin.
                layoutParams.leftMargin = (Integer) centerView.getTag();
            } catch (Exception e) {

            }
        }
        // Changing layout params in place does not trigger a relayout by itself, so one is
        // requested here.
        requestLayout();

        leftView.setVisibility(!visible ? GONE : VISIBLE);
    }

    /**
     * 控制是否显示右侧图片
     * 
     * @param visible
     */
    public void setRightVisible(boolean visible) {
        if (rightView == null) {
            return;
        }
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Null params become WRAP_CONTENT on both axes, vertically centred, which is the default
        // placement for every slot that does not set its own.
        if (layoutParams == null) {
            LayoutParams defTargetLayoutParams =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
            defTargetLayoutParams.addRule(CENTER_VERTICAL);
            return defTargetLayoutParams;
        }
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) layoutParams;
        } else if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) layoutParams;
            return new LayoutParams(params);
        } else {
            return new LayoutParams(layoutParams);
        }
    }

    /**
     * Ignores a null view, since the left and right create hooks may return null.
     */
    public final void assignId(View view, int id) {
        if (view == null) {
            return;
        }
        view.setId(id);
    }

    /**
     * Each hook is called exactly once, from the constructor. The left and right hooks may return
     * null to leave that slot empty, but the centre hook must not.
     */
    public abstract CENTER createCenterView();

    public abstract LEFT createLeftView();

    public abstract RIGHT createRightView();

}
