/*
 * A CommonListRow1 row that adds a check control built by the subclass and places it as the right
 * view. Each constructor runs initViews and then bindListeners, so the control exists before
 * listeners are attached. Any exception from those steps is wrapped in IllegalStateException. The
 * row itself takes clicks and toggles the control, and the check state is read and written through
 * the control. The control's change events are relayed to the registered listener, with this row
 * as the source.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.CheckableView;

/**
 * 可勾选的列表项.<br>
 * 子类通过实现 {@link #createCheckBox(Context)} 提供自己的勾选控件。
 */
public abstract class CustomListRowCheckBox extends CommonListRow1 implements CheckableView, View.OnClickListener,
        CheckableView.OnCheckedChangedListener {

    /**
     * 用于勾选的控件
     */
    public CheckableView checkBox;
    /** 用户监听该控件的勾选状态 **/
    public CheckableView.OnCheckedChangedListener checkedChangedListener;

    /**
     * 子类可以通过重写该方法实现自己的勾选效果
     * @param context
     *            该方法必须返回一个继承自 {@link View} 的勾选控件
     * @see CheckableView
     */
    public abstract CheckableView createCheckBox(Context context);

    public CustomListRowCheckBox(Context context) {
        super(context);
        try {
            // createCheckBox runs here, inside this constructor, so a subclass's own field
            // initializers have not run yet when it is called.
            initViews(context);
            bindListeners(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public CustomListRowCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            initViews(context);
            bindListeners(context);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
   

    public CustomListRowCheckBox(Context context, String title) {
        super(context);
        try {
            initViews(context);
            bindListeners(context);
            // The title is set only after initViews, which assigns titleView.
            this.setTitleText(title);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void initViews(Context context) {
        this.titleView = (TextView) findViewById(R.id.common_tv_title);
        this.summaryView = (TextView) findViewById(R.id.common_tv_summary);

        CheckableView checkBox = createCheckBox(context);
        this.checkBox = checkBox;
        // A non-View result throws here. The constructors rethrow it, so construction fails.
        if (!(checkBox instanceof View)) {
            throw new IllegalStateException("'newCheckBox' MUST returns a View-based object");
        } else {
            View checkBoxView = (View) checkBox;
            /*
             * 勾选控件不处理用户的点击事件，由该view来处理用户的点击事件。
             */
            checkBoxView.setClickable(false);
            setRightView(checkBoxView);
        }
    }

    public CheckableView getCheckBox() {
        return checkBox;
    }

    /**
     * 为此view绑定点击事件，并监听勾选控件的状态变化
     *
     * @param context
     */
    public final void bindListeners(Context context) {
        setOnClickListener(this);
        // Registering this row on the control is how control-side changes reach onCheckedChanged.
        this.checkBox.setOnCheckedChangedListener(this);
    }

    @Override
    public void onClick(View v) {
    	/**
    	 * 当我们点击可勾选的list项时候，即使不点checkbox，也切换 checkbox的状态。
    	 */
    	toggle();
    }
    
    @Override
    public boolean isChecked() {
        
    	return this.checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    @Override
    public void toggle() {
        // Flips the state read from the control, so a click on a checked row unchecks it.
        boolean isChecked = isChecked();
        setChecked(!isChecked);
    }

    @Override
    public void onCheckedChanged(View checkableView, boolean isChecked) {
        if (checkedChangedListener != null) {
            // The row, not the control, is passed as the source, so listeners see the view they
            // registered on.
            checkedChangedListener.onCheckedChanged(this, isChecked);
        }

    }

    @Override
    public void setOnCheckedChangedListener(CheckableView.OnCheckedChangedListener listener) {
        // Only one listener is kept; a later call replaces it and null stops the relay.
        this.checkedChangedListener = listener;
    }


}
