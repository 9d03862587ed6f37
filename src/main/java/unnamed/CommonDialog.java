/*
 * Builds a titled dialog from a fixed layout, binding the title, content, two buttons and bottom
 * bar views once in the constructor so every setter can use them directly. Both buttons start out
 * dismissing the dialog. Callers swap content, texts, listeners or visibility through setters,
 * picking a button by LEFT_BUTTON_ID or MIDDLE_BUTTON_ID. Text setters copy each string into the
 * content description too, so accessibility services read the same text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonDialog extends BaseDialog {
    public View rootView;

    public ImageView bottomLine;
    public ImageView titleLeftImage;
    public ImageView titleRightImage;

    public TextView titleText;
    public TextView contentText;

    public Button okButton;
    public Button cancelButton;

    public LinearLayout titleBar;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;

    /**
     * Shared default for both buttons, so tapping either closes the dialog until a caller installs
     * its own listener, which then replaces dismissal entirely.
     */
    public final View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    /**
     * 左边的按钮，一般是“取消”
     */
    public static final int LEFT_BUTTON_ID = R.id.common_btn_left;

    /**
     * 中间的按钮，一般是“确认”
     */
    public static final int MIDDLE_BUTTON_ID = R.id.common_btn_middle;

    /**
     * setContentView must come before bindViews, since findViewById only finds views after the
     * layout is inflated; touching outside the dialog cancels it.
     */
    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
        this.setContentView(R.layout.common_dialog);
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    /**
     * Chains to the one-argument constructor so the views are bound before the title and content
     * are set.
     */
    public CommonDialog(Context context, CharSequence title, CharSequence content) {
        this(context);
        titleText.setText(title);
        contentText.setText(content);
        titleText.setContentDescription(title);
        contentText.setContentDescription(content);
    }

    public ImageView getTitleLeftImage() {
        return titleLeftImage;
    }

    public ImageView getTitleRightImage() {
        return titleRightImage;
    }

    /**
     * The casts assume each id maps to that widget type, or construction throws
     * ClassCastException; a button id absent from the layout makes setOnClickListener throw
     * NullPointerException.
     */
    public final void bindViews() {
        rootView = findViewById(R.id.common_dialog_root);

        titleText = (TextView) findViewById(R.id.common_txt_title);

        contentText = (TextView) findViewById(R.id.common_txt_content);
        titleLeftImage = (ImageView) findViewById(R.id.common_img_title_left);
        titleRightImage = (ImageView) findViewById(R.id.common_img_title_right);

        titleBar = (LinearLayout) findViewById(R.id.common_ll_title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.common_ll_content);
        bottomLayout = (LinearLayout) findViewById(R.id.common_ll_bottom);
        bottomLine = (ImageView) findViewById(R.id.common_ll_bottom_line);

        okButton = (Button) findViewById(R.id.common_ll_btn_ok);
        cancelButton = (Button) findViewById(R.id.common_ll_btn_cancel);

        okButton.setOnClickListener(dismissListener);
        cancelButton.setOnClickListener(dismissListener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Updates the dialog's own title as well as the custom title view and its description.
        super.setTitle(title);
        titleText.setText(title);
        titleText.setContentDescription(title);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through setTitle(CharSequence), so every title
        // target is updated the same way.
        setTitle(getContext().getText(titleId));
    }

    /**
     * Clears contentLayout and inflates the layout resource straight into it, so the new views
     * replace the old content instead of adding to it.
     */
    public void setCustomLayout(int id) {
        replaceWithLayout(contentLayout, id);
    }

    /**
     * Unlike setCustomContent, this appends to whatever the content area already holds.
     */
    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void setCustomContent(View view) {
        replaceViews(contentLayout, view);
    }

    public final void replaceViews(ViewGroup wrapper, View view) {
        wrapper.removeAllViews();
        wrapper.addView(view);
    }

    public final void replaceWithLayout(ViewGroup wrapper, int id) {
        wrapper.removeAllViews();
        getLayoutInflater().inflate(id, wrapper);
    }

    /**
     * which is compared with the two resource ids, and any other value is ignored. GONE rather
     * than INVISIBLE lets the remaining button take the freed space.
     */
    public void setButtonVisible(int which, boolean visible) {
        if (which == MIDDLE_BUTTON_ID) {
            this.okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (which == LEFT_BUTTON_ID) {
            cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A listener set here replaces dismissListener, so that button no longer closes the dialog
     * unless the listener calls dismiss itself.
     */
    public void setButtonListener(int which, View.OnClickListener listener) {
        if (which == MIDDLE_BUTTON_ID) {
            okButton.setOnClickListener(listener);
        } else if (which == LEFT_BUTTON_ID) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return this.cancelButton;
    }

    public CommonDialog setContentText(CharSequence text) {
        contentText.setText(text);
        contentText.setContentDescription(text);
        return this;
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * Looks up the string and hands it to the CharSequence overload, so label and description stay
     * identical.
     */
    public CommonDialog setOkText(int textId) {
        return setOkText(getContext().getString(textId));
    }

    public CommonDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOkText(CharSequence text) {
        okButton.setText(text);
        okButton.setContentDescription(text);
        return this;
    }

    public CommonDialog setCancelText(int textId) {
        return setCancelText(getContext().getString(textId));
    }

    public CommonDialog setCancelText(CharSequence text) {
        cancelButton.setText(text);
        cancelButton.setContentDescription(text);
        return this;
    }

    /**
     * Hides both the button row and its divider, then puts a 20 px bottom margin under the content
     * in place of the row; the cast assumes the content sits in a LinearLayout.
     */
    public void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        View content = findViewById(R.id.common_ll_content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content
                .getLayoutParams();
        layoutParams.bottomMargin = 20;
    }
}
