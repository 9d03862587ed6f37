/*
 * Inflates the scan_level1 layout into this ConstraintLayout and offers setters that change its
 * child views: an arrow image, a select image, a title, an item count and a size. Every
 * constructor runs initView, so the public view fields are found before any setter can be called.
 * The view keeps no checked or expanded state of its own, so callers decide that state and push it
 * in through setChecked, setArrowUp and setArrowDown.
 */
package com.dravotor.view.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import free.clean.phone.turbo.cleaner.R;

/**
 * Class use for the first level view of scan, the items that have an arrow used for expand more
 * lower-level view
 *
 */
public class Level1View extends ConstraintLayout {
  public View rightClickSpace;
  public ImageView selectIcon;
  public ImageView arrowIcon;
  public TextView titleView;
  public TextView itemsView;
  public TextView sizeView;

  public Level1View(Context context) {
    super(context);
    initView();
  }

  public Level1View(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initView();
  }

  public Level1View(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
    initView();
  }

  public void setArrowDown() {
    arrowIcon.setImageResource(R.drawable.ic_down);
  }

  public void setArrowUp() {
    arrowIcon.setImageResource(R.drawable.ic_up);
  }

  /**
   * The listener goes on rightClickSpace, not on selectIcon, so a tap anywhere in that area counts
   * as a checkbox tap.
   */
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

  /**
   * GONE rather than INVISIBLE takes the size text out of layout, so the neighbouring views
   * constrained to it can use its space.
   */
  public void setSizeVisibility(boolean visibility) {
    sizeView.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  public void setText(String text) {
    titleView.setText(text);
  }

  public void setSizeText(String size, String measure) {
    sizeView.setText(getResources().getString(R.string.scan_item_size, size, measure));
  }

  /**
   * The longs become strings by concatenation before formatting, so selected 3 and total 10 are
   * passed to the resource as "3" and "10".
   */
  public void setSelectInfo(long selected, long total) {
    itemsView.setText(getResources()
        .getString(R.string.scan_select_item, selected + "", total + ""));
  }

  /**
   * Inflating with attachToRoot true adds the layout's children directly to this view, and the
   * findViewById calls must come after it because the ids belong to those children. Both
   * minimum-height setters get the same dimension.
   */
  public final void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.scan_level1, this, true);
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
    setMinHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));

    rightClickSpace = findViewById(R.id.right_click_space);
    selectIcon = findViewById(R.id.select);
    arrowIcon = findViewById(R.id.arrow_icon);
    titleView = findViewById(R.id.title_type);
    itemsView = findViewById(R.id.items);
    sizeView = findViewById(R.id.size);
  }
}
