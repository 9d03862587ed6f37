/*
 * Drifts the image around its laid-out position by changing its translation every 16 ms, starting
 * when attached to a window and stopping when detached or when stop() is called. Each axis keeps a
 * countdown that picks a direction for a random run of ticks. Steps are reversed whenever the
 * translation comes within stepBase of plus or minus maxMoveDistance. Handler message 0 drives the
 * loop, and moveRandomly reschedules itself.
 */
package com.dravotor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

import unnamed.DimensionUtils;

public class RandomImageView extends AppCompatImageView {
    public static int defaultWidth = DimensionUtils.dp2px(100.0F);
    public static int defaultHeight = DimensionUtils.dp2px(100.0F);
    public Random random = new Random();
    public int stepBase = DimensionUtils.dp2px(2.0F);
    public int minStep = DimensionUtils.dp2px(0.8f),stepRange = DimensionUtils.dp2px(0.8f);
    /**
     * Countdown for the horizontal run; below zero, a new value from 0 to 179 is drawn on the next
     * tick.
     */
    public int angleX = -1;
    public int angleY = -1;
    /**
     * Limit on translation in either direction, in pixels, shared by both axes.
     */
    public int maxMoveDistance = 0;
    public boolean stopped = false;
    public RandomImageView(@NonNull Context context) {
        super(context);
    }

    public RandomImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stop() {
        stopped = true;
        mHandler.removeMessages(0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        moveRandomly();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /**
     * 设置允许最大移动范围
     * @param maxMoveDistance 宽度像素
     */
    public void setMaxMoveDistance(int maxMoveDistance) {
        this.maxMoveDistance = maxMoveDistance;
    }

    public void moveRandomly() {
        stopped = false;
        int xStep;
        if (angleX < 0) {
            angleX = random.nextInt(180);
        }
          // Near either edge the step points back inward by minStep plus up to stepRange, and the
          // countdown is reset so a fresh run starts next tick.
          if (getTranslationX() >= maxMoveDistance - stepBase) {
            xStep = -minStep - random.nextInt(stepRange);
            angleX= -1;
          }else if (getTranslationX() <= - (maxMoveDistance) + stepBase) {
              xStep = minStep + random.nextInt(stepRange);
              angleX= -1;
          }else {
              // Away from the edges, a countdown of 90 or more moves right and a lower one moves
              // left, by stepRange plus up to stepRange. A draw of 150 gives 61 rightward ticks
              // (150 down to 90), while 40 gives 41 leftward ticks (40 down to 0).
              if (angleX >= 90) {
                  xStep = stepRange + random.nextInt(stepRange);
              }else {
                  xStep = -(stepRange + random.nextInt(stepRange));
              }

              if (angleX == 90) {
                  angleX = -1;
              }else if (angleX <= 0){
                  angleX = -1;
              }
          }

          angleX --;
          setTranslationX(getTranslationX() + xStep);



        // The vertical axis repeats the same logic with its own countdown; positive steps move
        // down.
        if (angleY < 0) {
            angleY = random.nextInt(180);
        }
        if (getTranslationY() >= maxMoveDistance - stepBase) {
            xStep = -minStep - random.nextInt(stepRange);
            angleY= -1;
        }else if (getTranslationY() <= - maxMoveDistance + stepBase) {
            xStep = minStep + random.nextInt(stepRange);
            angleY= -1;
        }else {

            if (angleY >= 90) {
                xStep = stepRange + random.nextInt(stepRange);
            }else {
                xStep = -(stepRange + random.nextInt(stepRange));
            }

            if (angleY == 90) {
                angleY = -1;
            }else if (angleY <= 0){
                angleY = -1;
            }
        }
        angleY --;
        setTranslationY(getTranslationY() + xStep);
        // Removing first keeps a single pending tick, so calling moveRandomly again never runs two
        // loops at once.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0,16);
    }

    /**
     * Created with the constructing thread's looper, so ticks run on that thread.
     */
    public Handler mHandler = new Handler(){
      @Override
      public void handleMessage(@NonNull Message msg) {
          if (msg.what == 0) {
              // Ends the loop once stop() has been called.
              if (stopped) {
                  return;
              }
              moveRandomly();
          }
      }
    };
}
