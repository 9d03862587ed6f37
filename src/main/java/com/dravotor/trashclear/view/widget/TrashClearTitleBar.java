/*
 * Provides a title bar built on CommonTitleBar2. When constructed it loads its title from the
 * trash-clear string resource and shows it. The refresh control maps to the parent's second
 * right-hand icon.
 */
package com.dravotor.trashclear.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.layout.CommonTitleBar2;

import free.clean.phone.turbo.cleaner.R;

public class TrashClearTitleBar extends CommonTitleBar2 {

    public CharSequence title;

    public TrashClearTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTitle();
    }

    public interface OnTitleBarClickListener {
    }

    /**
     * Keeps the resource text in the title field as well as passing it to setTitle, so the shown
     * value stays readable from this class.
     */
    public final void applyTitle() {
        title = getResources().getText(R.string.sysclear_list_opt_trash_title);
        setTitle(title);
    }

    public void setMenuIconVisibility(boolean bVisible) {

    }

    /**
     * Delegates to the parent's second right icon, which acts as the refresh icon here.
     */
    public void setRefreshIconVisibility(boolean bVisible) {
        setRightIcon2Visible(bVisible);
    }

    public void setOnTitleBarOnClickListener(OnTitleBarClickListener mListener) {

    }
}
