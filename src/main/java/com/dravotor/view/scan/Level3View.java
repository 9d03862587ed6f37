/*
 * Inflates scan_level3 into this ConstraintLayout and wraps its child views with setters for the
 * select image, item icon, title and size. Unlike the other scan rows, it can also hide its
 * checkbox area and hand out the icon view itself. Each constructor runs initView, so the public
 * fields are set before any other method uses them.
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
 * Class use for the third level view of scan view
 *
 */
public class Level3View extends ConstraintLayout {
  public View rightClickSpace;
  public ImageView selectIcon;
  public ImageView itemIcon;
  public TextView titleView;
  public TextView sizeView;

  public Level3View(Context context) {
    super(context);
    initView();
  }

  public Level3View(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initView();
  }

  public Level3View(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initView();
  }

  /**
   * Returns the same icon view that setImageDrawable writes to, for callers that need to load an
   * image into it directly.
   */
  public ImageView getImageView() {
    return itemIcon;
  }

  /**
   * A disabled rightClickSpace does not fire its click listener on taps, and selectIcon is toggled
   * with it so the two stay in the same state.
   */
  public void setCheckBoxEnable(boolean enable) {
    rightClickSpace.setEnabled(enable);
    selectIcon.setEnabled(enable);
  }

  public void setCheckBoxOnClickListener(OnClickListener onClickListener) {
    rightClickSpace.setOnClickListener(onClickListener);
  }

  /**
   * The tap area and the select image are shown or hidden together. GONE means a hidden checkbox
   * takes no space and cannot be tapped.
   */
  public void setCheckBoxsetVisibility(boolean visibility) {
    if (visibility) {
      rightClickSpace.setVisibility(View.VISIBLE);
      selectIcon.setVisibility(View.VISIBLE);
    } else {
      rightClickSpace.setVisibility(View.GONE);
      selectIcon.setVisibility(View.GONE);
    }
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

  public void setSizeVisibility(boolean visibility) {
    sizeView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  /**
   * The lookups follow the inflate because the ids belong to the children that it attaches.
   */
  public final void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.scan_level3, this, true);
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
