/*
 * Animates a color along the fixed BLUE, ORANGE, RED order of GradientState, one neighbor at a
 * time, and reports each in-between color to a ColorUpdateListener. initState sets the starting
 * state and reports its color at once. gradientTo records a target and starts a Handler loop that
 * calls schedule every 20 ms. On each tick the fraction grows by 0.1 toward the adjacent state in
 * the target's direction; when the color reaches that neighbor, the neighbor becomes the current
 * state. initState must run before gradientTo, because schedule compares the target with
 * mCurrentState.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.animation.ArgbEvaluator;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 实现一种中间颜色渐变的效果，比如bg1<->bg2<->bg3
 */
public final class CommonGradientBg {
    
    /**
     * The fraction added per tick, so one step between adjacent states takes roughly ten ticks of
     * INTERVAL ms.
     */
    public static final float STEP     = 0.1f;
    public static final int INTERVAL   = 20;
    /**
     * A Handler created with no Looper binds to the constructing thread's Looper, so the
     * constructor must run on a thread that has one.
     */
    public Handler mHandler = new GradientHandler(this);
    public GradientState mCurrentState;
    public GradientState mTargetState;
    public boolean bGradienting = false;
    public ColorUpdateListener mUpdateListener;
    
    public float mFraction;
    public ArgbEvaluator mEvaluator;
    
    public CommonGradientBg(ColorUpdateListener listener) {
        mUpdateListener = listener;
        mEvaluator = new ArgbEvaluator();
    }

    public static void main(String[] args) {
        GradientState bizyState = GradientState.BLUE;
        GradientState redState = GradientState.RED;
        GradientState orangeState = GradientState.ORANGE;
    }

    public void gradientTo(GradientState state){
        // The target is always recorded, even while a run is in progress, and a running loop picks
        // up the new target on its next tick. A new loop starts only when none is running and the
        // target differs from the current state.
        mTargetState = state;
        if(bGradienting||state==mCurrentState) {
            return;
        }
        bGradienting = true;
        mHandler.sendEmptyMessage(0);
    }
    
    public void initState(GradientState state){
        // Cancels any pending tick so that a running gradient stops at the new state.
        mHandler.removeMessages(0);
        mCurrentState = state;
        mFraction = 0f;
        bGradienting = false;
        if(mUpdateListener!=null){
            mUpdateListener.onColorChanged(state.colorValue);
        }
    }
    
    private void schedule() {
        // The target was reached between ticks, so the code snaps to its exact color and stops
        // without rescheduling.
        if(mTargetState==mCurrentState) {
            bGradienting = false;
            mFraction = 0f;
            if(mUpdateListener!=null) mUpdateListener.onColorChanged(mCurrentState.colorValue);
            return;
        }
        mFraction += STEP;
        if(mFraction>=1f) mFraction=1f;
        GradientState nextState = null;
        // Direction comes from enum order: a later target steps forward with next() and an earlier
        // one steps back with previous(). Going from BLUE to RED therefore passes through ORANGE
        // and never wraps around.
        if(mTargetState.compareTo(mCurrentState)>0){
            nextState = mCurrentState.next();
        }else {
            nextState = mCurrentState.previous();
        }
        Integer colorResult = (Integer) mEvaluator.evaluate(mFraction, mCurrentState.colorValue, nextState.colorValue);
        if(mUpdateListener!=null) mUpdateListener.onColorChanged(colorResult);
        // Once the blend equals the neighbor's color, that neighbor becomes current and the
        // fraction restarts. A BLUE to RED run therefore makes two legs.
        if(colorResult==nextState.colorValue){
            mCurrentState = nextState;
            mFraction = 0;
        }
        // The check compares colors rather than states, so the loop ends on the tick whose blend
        // lands exactly on the target color.
        if(colorResult==mTargetState.colorValue){
            bGradienting = false;
            mFraction = 0f;
            mHandler.removeMessages(0);
        }else {
            mHandler.sendEmptyMessageDelayed(0, INTERVAL);
        }
        
    }
    
    
    public static class GradientHandler extends Handler{
        public WeakReference<CommonGradientBg> owner;
        public GradientHandler(CommonGradientBg owner) {
            this.owner = new WeakReference<CommonGradientBg>(owner);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // If the owner has been garbage collected, the message is dropped and no further ticks
            // are posted.
            CommonGradientBg cb = owner.get();
            if(cb!=null){
                cb.schedule();
            }
        }
    }
    
    public interface ColorUpdateListener{
        void onColorChanged(int colorValue);
    }
    
    public enum GradientState {
        BLUE(0xFF2C8DEA),ORANGE(0xFFFFA228),RED(0xFFEB452E);
        public final int colorValue;
        GradientState(int value) {
            this.colorValue = value;
        }
        public static GradientState fromIndex(int aIndex) {
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return values()[aIndex];
        }
        
        public GradientState previous(){
            // Adding values().length before the modulo keeps the index non-negative. For BLUE (0),
            // (0-1+3)%3 = 2, which is RED.
            int nextIndex = ( this.ordinal()-1+values().length ) % ( values().length );
            return fromIndex(nextIndex);
        }
        
        public GradientState next() {
            // The index wraps around: for RED (2), (2+1)%3 = 0, which is BLUE.
            int nextIndex = ( this.ordinal()+1 ) % ( values().length );
            return fromIndex(nextIndex);
        }
    }
}
