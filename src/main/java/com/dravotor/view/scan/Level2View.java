/*
 * Inflates scan_level2 into this ConstraintLayout, keeps its child views in public fields and
 * offers setters for the select image, item icon, title and size text. Each constructor calls
 * initView first, so the fields are set before any setter runs. The caller owns the checked state,
 * and setChecked only swaps the drawable.
 */
package com.dravotor.view.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import free.clean.phone.turbo.cleaner.R;

/**
 * Class use for the second level view of scan
 *
 */
public class Level2View extends ConstraintLayout {
  public View rightClickSpace;
  public ImageView selectIcon;
  public ImageView itemIcon;
  public TextView titleView;
  public TextView sizeView;

  public Level2View(Context context) {
    super(context);
    initView();
  }

  public Level2View(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initView();
  }

  public Level2View(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initView();
  }

  /**
   * Both views are toggled together: a disabled rightClickSpace no longer fires its click listener
   * on taps, and selectIcon is switched with it so its enabled state matches.
   */
  public void setCheckBoxEnable(boolean enable) {
    rightClickSpace.setEnabled(enable);
    selectIcon.setEnabled(enable);
  }

  public void setCheckBoxOnClickListener(OnClickListener onClickListener) {
    rightClickSpace.setOnClickListener(onClickListener);
  }

  public void setChecked(boolean checked) {
    if (checked) {
      selectIcon.setImageResource(R.drawable.ic_select);
    } else {
      selectIcon.setImageResource(R.drawable.ic_notselect);
    }
  }

  public void setImageDrawable(Drawable icon) {
    itemIcon.setImageDrawable(icon);
  }

  public void setSize(String size) {
    sizeView.setText(size);
  }

  /**
   * GONE removes the size text from layout instead of leaving a blank gap where it was.
   */
  public void setSizeVisibility(boolean visibility) {
    sizeView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  /**
   * The inflate with attachToRoot true must run before the lookups below, because the ids belong
   * to the children it attaches to this view.
   */
  public final void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.scan_level2, this, true);
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
    setMinHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));

    rightClickSpace = findViewById(R.id.right_click_space);
    selectIcon = findViewById(R.id.select);
    itemIcon = findViewById(R.id.item_icon);
    titleView = findViewById(R.id.title_type);
    sizeView = findViewById(R.id.size);
  }
}
