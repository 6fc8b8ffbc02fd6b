/*
 * Draws a spinning loading ring: a translucent full circle with a 100-degree white arc whose start
 * angle is driven by a repeating linear animator. onMeasure sets the diameter from the smaller
 * measured side, and onDraw reads diameter, inset and sweepStart, which the animator's update
 * listener rewrites before invalidating. start() stops any earlier animator before building a new
 * one. Detaching stops a running animation and flags it so that reattaching restarts it.
 */
package com.dalvavio.ewash.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EwCircularRing extends View{

    private float diameter = 0;
    private float inset = 0;
    private float sweepStart = 0;
    private Paint paint;
    ValueAnimator animator;
    private boolean resumeOnAttach = false;

    public EwCircularRing(Context context) {
        this(context,null);
    }

    public EwCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public EwCircularRing(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initPaint();
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator startAnimator(float from,float to,long duration){
        // Each call creates a new animator and replaces the field, so start() stops the old one
        // first to keep it from driving redraws.
        animator = ValueAnimator.ofFloat(from,to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //从开始到结束
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float)animator.getAnimatedValue();
                // The animated value 0..1 maps to 0..360 degrees, so 0.25 starts the arc at 90
                // degrees, giving one full turn per 500 ms cycle.
                sweepStart = val * 360;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        if(!animator.isRunning()){
            animator.start();
        }
        return animator;
    }
    
    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6);
    }
    
    public void start() {
        // Stopping first means repeated start() calls never leave an earlier infinite animator
        // running.
        stop();
        startAnimator(0f, 1f, 500);
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void stop(){
        if(null == animator){
            return;
        }
        clearAnimation();
        animator.setRepeatCount(1);
        animator.cancel();
        animator.end();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(resumeOnAttach){
            resumeOnAttach = false;
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(null != animator && animator.isRunning()){
            // The flag is set only when the animation was running, so a stopped ring stays stopped
            // after it is reattached.
            resumeOnAttach = true;
            stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画圆环
        paint.setColor(Color.argb(100, 0xff, 0xff, 0xff));
        //画圆半径为diameter/2   x y 都为他的半径 圆心  半径  画笔
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2) - inset, paint);
        // The paint is shared, so the colour is reset to opaque white after the translucent track
        // and before the arc is drawn.
        paint.setColor(Color.WHITE);
        // The arc bounds use the same inset as the circle's radius, so the arc lies on the track:
        // with diameter 100 and inset 5, the rect spans 5..95 and the radius is 45.
        canvas.drawArc(new RectF(inset, inset, diameter - inset, diameter - inset), sweepStart, 100, false, paint);
    }
    
    /**
     * 测量后取宽高中较小的一边作为圆环的直径
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a 200x120 measurement the diameter is 120, and since the centre is at diameter/2,
        // the spare width is left empty on the right.
        if(getMeasuredWidth() > getMeasuredHeight()){
            diameter = getMeasuredHeight();
        }else{
            diameter = getMeasuredWidth();
        }
        // An inset of 5 keeps the 6-pixel stroke, which extends 3 on each side of the path, inside
        // the view bounds.
        inset = 5f;
    }
}
