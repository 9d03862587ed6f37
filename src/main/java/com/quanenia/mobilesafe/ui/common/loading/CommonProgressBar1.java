/*
 * Horizontal progress bar made of a background image and a foreground bar whose width is set to
 * progress/max of the background's width. When a source bitmap is set, the bar's background is
 * that bitmap tiled to the bar's size, and the tiled images are cached by progress value and
 * bitmap. setProgress drives everything: it updates the bar's visibility, resizes the bar, then
 * refreshes the tiled background.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanenia.mobilesafe.common.R;

import java.util.ArrayList;

/**
 * 进度条控件
 */
public class CommonProgressBar1 extends LinearLayout {

	public static class CachedDrawable {
		public int progress;
		public Bitmap sourceBitmap;
		public BitmapDrawable drawable;
	}

	public final Context context;

	public int max = 100;
	public int progress = 0;

	// 进度条背景
	public ImageView barBgView = null;
	// 进度条
	public ImageView barView = null;
	// 图片
	public Bitmap sourceBitmap = null;
	// 剪裁Bitmap的缓存
	public ArrayList<CachedDrawable> drawableCache;

	public CommonProgressBar1(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public CommonProgressBar1(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	/*
	 * 计算进度条长度
	 */
	private int getCountLength() {
		// A zero max is treated as full, which also avoids dividing by zero.
		if (max == 0) {
			return barBgView.getWidth();
		}
		// Multiplies before dividing so integer division keeps precision: width 300, progress 25
		// and max 100 give 7500 / 100 = 75 pixels.
		return barBgView.getWidth() * progress / max;
	}

	private BitmapDrawable getCurBitmapDrawable() {
		BitmapDrawable drawable = null;
		for(CachedDrawable cacheObj : drawableCache) {
			// Bitmaps are compared by reference, so a different bitmap object with the same pixels
			// is a miss.
			if(cacheObj.progress == progress && cacheObj.sourceBitmap == sourceBitmap) {
				drawable = cacheObj.drawable;
				break;
			}
		}
		return drawable;
	}

	private void setCurBitmapDrawable(BitmapDrawable drawable) {
		if(drawable == null) {
			return;
		}
		
		// Walks backwards so that removing an index does not skip the next entry. With progress
		// 60, an entry at 40 is dropped as stale, an entry at 60 for the same bitmap is dropped to
		// make room for the new one, and an entry at 80 is kept.
		for(int i = drawableCache.size() - 1; i >= 0; i--) {
			CachedDrawable cacheObj = drawableCache.get(i);
			if(cacheObj.progress < progress)
			{
				//过期的，删除
				drawableCache.remove(i);
			} else if(cacheObj.progress == progress && cacheObj.sourceBitmap == sourceBitmap) {
				//已有同样的，删除
				drawableCache.remove(i);
			}
		}
		
		CachedDrawable obj = new CachedDrawable();
		obj.progress = progress;
		obj.sourceBitmap = sourceBitmap;
		obj.drawable = drawable;
		drawableCache.add(obj);
	}
	/*
	 * 初始化内部View
	 */
	public final void initViews() {
		LinearLayout.inflate(context,
				R.layout.common_progress_bar1, this);
		barView = (ImageView) findViewById(R.id.common_progress_bar);
		barBgView = (ImageView) findViewById(R.id.common_progress_bar_bg);
		barView.setVisibility(View.GONE);
		drawableCache = new ArrayList<CachedDrawable>(3);
	}

	public int getMax() {
		return this.max;
	}

	public int getProgress() {
		return this.progress;
	}

	public void setBarBgColor(int colorid) {
		barBgView.setBackgroundColor(colorid);
	}

	public void setBarColor(int colorid) {
		barView.setBackgroundColor(colorid);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setProgress(int progress) {
		if (progress > max) {
			return;
		}
		if(progress == 0) {
			this.progress = 0;
			barView.setVisibility(View.INVISIBLE);
		} else {
			barView.setVisibility(View.VISIBLE);
			this.progress = progress;
		}

		ViewGroup.LayoutParams params = barView.getLayoutParams();
		if (params != null) {
			// Width is recomputed from the background's current width, so before layout, when that
			// width is 0, the bar gets 0 and no background is drawn.
			params.width = getCountLength();
			barView.setLayoutParams(params);

			updateBarBackground(params);
		}
	}
	
	public final void updateBarBackground(ViewGroup.LayoutParams params) {
		if(sourceBitmap == null || progress == 0) {
			return;
		}
		
		// Sizes of zero or below stop here, including the negative MATCH_PARENT and WRAP_CONTENT
		// constants, since a bitmap cannot be created from them.
		if(params.width <= 0 || params.height <= 0) {
			return;
		}
		
		
		BitmapDrawable drawable = getCurBitmapDrawable();
		if(drawable == null) {
			Bitmap dstBitmap = Bitmap.createBitmap(params.width, params.height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstBitmap);
			Paint paint = new Paint();
			int sourceWidth = sourceBitmap.getWidth();
			int sourceHeight = sourceBitmap.getHeight();
			// Tiles the source left to right and clips the last copy: a width of 250 over a
			// 100-pixel source draws 100, 100, then 50. Each tile takes the left part of the
			// source at full source height and stretches it to the bar's height.
			if(params.width > sourceWidth) {
				//只有宽度超过一个循环的时候，才开始复制
				int dstOffset = 0;
				while(dstOffset < params.width) {
					int offsetWidth = 0;
					if(params.width - dstOffset > sourceWidth) {
						offsetWidth = sourceWidth;
					} else {
						offsetWidth = params.width - dstOffset;
					}
					Rect srcRect = new Rect(0, 0, offsetWidth, sourceHeight);
					Rect dstRect = new Rect(dstOffset, 0, dstOffset + offsetWidth, params.height);
					canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);
					dstOffset += offsetWidth;
				}
			} else {
				Rect srcRect = new Rect(0, 0, params.width, sourceHeight);
				Rect dstRect = new Rect(0, 0, params.width, params.height);
				canvas.drawBitmap(sourceBitmap, srcRect, dstRect, paint);
			}
			drawable = new BitmapDrawable(dstBitmap);
			setCurBitmapDrawable(drawable);
		}
		barView.setBackgroundDrawable(drawable);
	}

}
