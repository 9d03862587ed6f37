/*
 * Transparent surface placed above the window that cycles through decoded bitmap frames. start2
 * makes the view visible and starts a handler thread whose one message draws a frame and re-posts
 * itself every 150 milliseconds. stop hides the view, drops the pending message and quits that
 * thread's looper, which ends the loop. The surface callbacks do nothing, so drawing depends only
 * on start2 and stop.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quanenia.mobilesafe.common.R;

public class LoadingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public final SurfaceHolder surfaceHolder;

	public final Bitmap[] frames;

	public int frameIndex;
	public Handler handler;
	public HandlerThread thread;

	public LoadingSurfaceView(Context context) {
		this(context, null);
	}

	public LoadingSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Drawing on top of the window with a transparent pixel format lets the frames show over
		// whatever lies behind, with clear areas see-through.
		setZOrderOnTop(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		//read bitmap
		frames = new Bitmap[3];
		frames[0] = BitmapFactory.decodeResource(getResources(), R.drawable.common_running_anim_1);
		frames[1] = BitmapFactory.decodeResource(getResources(), R.drawable.common_running_anim_2);
		frames[2] = BitmapFactory.decodeResource(getResources(), R.drawable.common_running_anim_2);
	}

	public void stop() {
		setVisibility(View.GONE);
		if (handler != null) {
			handler.removeMessages(0);
			handler.getLooper().quit();
		}
	}

	public void start2() {
		this.setVisibility(View.VISIBLE);

		thread = new HandlerThread("RunningManThread");
		thread.start();
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Canvas canvas = null;
				try {
					// lockCanvas can return null while the surface is not ready; drawNextFrame
					// then draws nothing, but the next frame is still scheduled, so drawing begins
					// once the surface exists.
					canvas = surfaceHolder.lockCanvas();
					drawNextFrame(canvas);
					if (handler != null) {
						handler.sendEmptyMessageDelayed(0, 150);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (canvas != null) {
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					} catch (Exception ignored) {
					}
				}
			}
		};
		handler.sendEmptyMessage(0);
	}

	public final void drawNextFrame(Canvas canvas) {
		// frameIndex wraps before use, so with three frames the order is 0, 1, 2, 0. The CLEAR
		// fill below first wipes the previous frame so frames do not pile up on the transparent
		// surface.
		if (frameIndex >= frames.length) {
			frameIndex = 0;
		}
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			Bitmap frame = frames[frameIndex++];
			canvas.drawBitmap(frame, 0, 0, null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
