/*
 * A gap between groups, built as a RelativeLayout with a 1px line pinned to its top and another to
 * its bottom. The constructor reads sysopti_pref attributes to add an optional title, a centered
 * button and an image. onMeasure forces the height to exactly spaceHeight plus 2px for the two
 * lines. A spaceHeight of 1 collapses the view to a single 1px line. Colors come from resources
 * until setSpaceColor or setDividerColor replaces them.
 */
package com.quanenia.mobilesafe.ui.common.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.DensityUtil;

public final class CommonSpace extends RelativeLayout {

	public final View topLine;
	public final View bottomLine;

	public Button bottomButton;

	/**
	 * 1 is a special value that means a plain 1px line with no gap; see onMeasure.
	 */
	public int spaceHeight = 1;

	/**
	 * True only when onMeasure itself hid the bottom line, so onMeasure restores only a line it
	 * hid and leaves one hidden by the attribute or a caller alone.
	 */
	private boolean bottomLineHiddenForHeight;

	private boolean spaceColorSet;

	public CommonSpace(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundResource(R.color.common_bg_color_1);// 默认背景色

		this.topLine = createLine();
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(topLine, lp);

		this.bottomLine = createLine();
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bottomLine, lp);

		TypedArray attribute = context.obtainStyledAttributes(attrs,
				R.styleable.sysopti_pref);
		// 顶部分割线的左边距。
		int left = attribute
				.getDimensionPixelOffset(
						R.styleable.sysopti_pref_left_margin, 0);
		// Only the top line's left edge is inset; the bottom line keeps zero margins.
		setMargins(left, 0, 0, 0);

		// 下面有按钮的分组
		addBottomButton(attribute);

		//下面有图片的分组
		setBottomImage(attribute);
		
		String title = attribute
				.getString(R.styleable.sysopti_pref_title);
		if (!TextUtils.isEmpty(title)) { // 标题
			TextView tTitle = new TextView(context);
			tTitle.setText(title);
			tTitle.setContentDescription(title);
			tTitle.setTextColor(getResources().getColor(
					R.color.common_color_2));
			tTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(
							R.dimen.common_font_size_f));
			tTitle.setPadding(DensityUtil.dp2px(context, 15.0F), 0, 0, 0);
			LayoutParams lp1 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(tTitle, lp1);
			// A title gives a 36dp gap. A positive space_height attribute below overrides it, so
			// 20px gives 20px with or without a title.
			spaceHeight = DensityUtil.dp2px(context, 36.0F);
		}

		int sh = attribute
				.getDimensionPixelOffset(
						R.styleable.sysopti_pref_space_height, 0);
		if (sh > 0) {
			spaceHeight = sh;
		}

		setSpaceHeight(spaceHeight);

		boolean topLineVisible = attribute
				.getBoolean(
						R.styleable.sysopti_pref_space_top_visible,
						true);
		boolean bottomLineVisible = attribute
				.getBoolean(
						R.styleable.sysopti_pref_space_bottom_visible,
						true);
		bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
		topLine.setVisibility(topLineVisible ? VISIBLE : GONE);
		attribute.recycle();
	}

	public void setMargins(int startTop, int endTop,
			int startBottom, int endBottom) {
		// These casts hold because the constructor added both lines with
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams tLp = (RelativeLayout.LayoutParams) topLine
				.getLayoutParams();
		RelativeLayout.LayoutParams bLp = (RelativeLayout.LayoutParams) bottomLine
				.getLayoutParams();
		tLp.leftMargin = startTop;
		tLp.rightMargin = endTop;

		bLp.leftMargin = startBottom;
		bLp.rightMargin = endBottom;

		topLine.requestLayout();
		bottomLine.requestLayout();
	}

	@Override
	public void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int topBottomHeight = 0;
		// For example, a spaceHeight of 108 measures at exactly 110px, with the extra 2px holding
		// the two 1px lines. A spaceHeight of 1 measures at 1px, which leaves room for the top
		// line only, so the bottom line is hidden.
		if (1 != spaceHeight) {
			topBottomHeight = 2;
			if (bottomLineHiddenForHeight) {
				bottomLineHiddenForHeight = false;
				bottomLine.setVisibility(View.VISIBLE);
			}
		} else {
			if (bottomLine.getVisibility() != View.GONE) {
				bottomLineHiddenForHeight = true;
			}
			bottomLine.setVisibility(View.GONE);
		}

		// This runs on every measure until a color is set through setSpaceColor, which then stays.
		if (!spaceColorSet) {
			setBackgroundResource(1 != spaceHeight ? R.color.common_bg_color_1
					: R.color.common_bg_color_2);
		}
		// The width is measured as the parent asks, but the height is always forced exact,
		// whatever the parent's height spec is.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(spaceHeight
						+ topBottomHeight,
						MeasureSpec.EXACTLY));
	}

	public final View createLine() {
		View line = new View(getContext());
		line.setBackgroundResource(R.color.common_bg_color_7);
		return line;
	}

	public CommonSpace setSpaceHeight(int spaceHeight) {
		this.spaceHeight = spaceHeight;
		this.requestLayout();
		return this;
	}

	public void setDividerColor(int color) {
		topLine.setBackgroundColor(color);
		bottomLine.setBackgroundColor(color);
	}

	public void setSpaceColor(int color) {
		// The flag stops onMeasure from swapping this color back to a resource default on later
		// measures.
		spaceColorSet = true;
		setBackgroundColor(color);
	}

	/**
	 * 带按钮的情况
	 * @param attribute
	 */
	public void addBottomButton(TypedArray attribute){
		Drawable bg = attribute
				.getDrawable(R.styleable.sysopti_pref_button_background);
		// A button exists only when button_background is set; otherwise bottomButton stays null
		// and setBtnText does nothing.
		if (null != bg) {
			bottomButton = new Button(getContext());
			bottomButton.setBackgroundDrawable(bg);
			bottomButton
					.setTextColor(getResources()
							.getColor(R.color.common_space_text_color));
			bottomButton
					.setId(R.id.common_space_main_bottom_text);
			bottomButton
					.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources()
									.getDimension(
											R.dimen.common_tx_f));
			LayoutParams lp2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The button sits 48dp below the top inside a view whose height stays fixed at
			// spaceHeight plus 2px.
			lp2.topMargin = DensityUtil.dp2px(getContext(), 48.0F);
			lp2.bottomMargin = DensityUtil.dp2px(getContext(), 2.0F);

			this.addView(bottomButton, lp2);
		}
	}
	

	/**
	 * 设置下方按钮的文本
	 */
	public void setBtnText(String text){
		if(text!=null && bottomButton!=null){
			bottomButton.setText(text);
			bottomButton.setContentDescription(text);
		}
	}
	
	
	/**
	 * 带图片的情况，设置图片
	 * @param attribute
	 */
	public void setBottomImage(TypedArray attribute){
		Drawable icon = attribute
				.getDrawable(R.styleable.sysopti_pref_icon);
		if (null != icon) {
			View iv = new View(getContext());
			iv.setBackgroundDrawable(icon);
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The image spans the full width, sitting below the button and flush with the bottom
			// edge.
			lp.addRule(RelativeLayout.BELOW, R.id.common_space_main_bottom_text);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.addView(iv, lp);
		}
	}
}
