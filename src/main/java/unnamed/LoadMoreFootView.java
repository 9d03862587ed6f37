/*
 * Implements the load-more footer with a centred LinearLayout built in code, holding a 20dp
 * spinner and a label. init must run before setState or getView, because it creates the views both
 * use. It ends in the idle state.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import free.clean.phone.turbo.cleaner.R;

/**
 * Foot view built in code: a small spinner with "loading" while loading, "no more" at the end,
 * and nothing while idle.
 */
public class LoadMoreFootView implements LoadMoreFooter {
    public LinearLayout view;
    public ProgressBar progressBar;
    public TextView textView;

    public void init(Activity activity) {
        view = new LinearLayout(activity);
        view.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity);
        int size = ScreenUtils.dp2px(activity, 20);
        view.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(activity);
        // The 8dp left padding separates the label from the spinner.
        textView.setPadding(ScreenUtils.dp2px(activity, 8), 0, 0, 0);
        view.addView(textView);
        setState(1);
    }

    @Override
    public void setState(int state) {
        // Only state 0 shows the spinner. State 2 shows the no-more text, and 1 or any unknown
        // value clears the label.
        progressBar.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        if (state == 0) {
            textView.setText(R.string.common_loading);
        } else if (state == 2) {
            textView.setText(R.string.load_more_no_more);
        } else {
            textView.setText(null);
        }
    }

    @Override
    public View getView() {
        return view;
    }
}
