/*
 * Draws a set of concentric circles that grow outward from the view's centre and fade as they
 * grow. Constructor, attribute reading and circle setup run in that order, then a Runnable posted
 * to the view's Handler grows each radius by speed every 200 ms. It recycles the largest circle
 * back to minRadius, and each tick triggers onDraw. Radii are shared between that Runnable and
 * onDraw.
 */
package com.dravotor.process;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanenia.dravotor.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class WaveView extends View {
    public float minRadius;//最小半圆半径
    public float maxRadius;//最大半圆半径
    public Paint paint = new Paint();
    /**
     * Holds one radius per circle; the first entry is the one tested against maxRadius and
     * recycled.
     */
    public List<Float> radii;//半径集合
    public float speed;
    public int backgroundColor = Color.TRANSPARENT;//背景颜色
    public int color = 0xffffffff;
    public int circleSize = 1;
    public Handler handler;


    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Animation step
        Runnable step = new Runnable() {
            @Override
            public void run() {
                // Grows radii in list order and stops at the first circle that is still below
                // minRadius after growing; circles after it keep their radius for this tick.
                for (int i = 0; i < radii.size(); i++) {
                    radii.set(i, radii.get(i) + speed);
                    if (radii.get(i) < minRadius) {
                        break;
                    }
                }
                // Only the head is checked; for example [85, 50, 20] with min 10 and max 80
                // becomes [10, 50, 20] and is then rotated to [50, 20, 10].
                if (radii.get(0) > maxRadius) {
                    radii.set(0, minRadius);
                    List newList = rotateList(radii);
                    radii.clear();
                    radii.addAll(newList);
                }
                postInvalidate();
                handler.postDelayed(this, 200);
            }
        };
        // Attributes must be read first because initCircles uses circleSize and minRadius, and
        // initCircles creates the Handler that the post below needs.
        initAttributes(context, attrs, defStyleAttr);
        initCircles();
        // The Runnable calls radii.get(0), so it is only started when circleSize produced at least
        // one circle.
        if (!radii.isEmpty()) {
            handler.post(step);
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        // The styleable indexes are read as 0 for circleSize, 1 for maxRadius, 2 for minRadius and
        // 3 for speed, each with a dp-based or count default when the attribute is absent.
        minRadius = typedArray.getInt(2, DensityUtil.dpToPx(10));
        maxRadius = typedArray.getDimension(1, DensityUtil.dpToPx(80));
        speed = typedArray.getDimension(3,DensityUtil.dpToPx(5));
        circleSize = typedArray.getInt(0,1);
        Log.d("TAG","mRadiusMin="+minRadius+"mRadiusMax="+maxRadius+"speed="+speed + ",circleSize:"+circleSize);
        typedArray.recycle();
    }

    public final void initCircles() {
        radii = new ArrayList<>(circleSize);
        for (int i = 0; i < circleSize; i++) {
            radii.add(minRadius);
        }
        paint.setColor(color);
        handler = new Handler();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        // Width and height are divided as ints before widening, so an odd size drops the half
        // pixel.
        float centerX = canvas.getWidth() / 2;
        float centerY = canvas.getHeight() / 2;
        for (int i = 0; i < radii.size(); i++) {
            paint.setAlpha(alphaForRadius(radii.get(i)));
            Log.e("WaveView", "onDraw: test:" + radii.get(i));
            canvas.drawCircle(centerX, centerY, radii.get(i), paint);
        }
    }

    /**
     * Maps radius linearly from alpha 100 at minRadius down to 10 at maxRadius; with min 10 and
     * max 80, a radius of 45 gives 100 - 90/70*35 = 55.
     */
    public final int alphaForRadius(Float radius) {
        return (int) (100 - 90 / (maxRadius - minRadius) * (radius - minRadius));
    }

    /**
     * Returns a new list with the first element moved to the end; the caller copies it back into
     * radii.
     */
    public final List<Float> rotateList(List<Float> list) {
        List<Float> reList = new ArrayList<Float>();
        for (int i = 1; i < list.size(); i++) {
            reList.add(list.get(i));
        }
        reList.add(list.get(0));
        return reList;
    }

}
