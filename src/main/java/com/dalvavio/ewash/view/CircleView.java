/*
 * Draws a ring of dot bitmaps clockwise around a centre point, starting one step past twelve
 * o'clock, to show progress as a count of dots. The constructor reads radius, dot count, current
 * count and colour from the washCirclePoint attributes and scales both radii by screen height over
 * 1280. It takes the centre from half of the raw layout_height and layout_width XML values. onDraw
 * places dot i at angle angleStep*i and stops after dot currentCounts or dot progressCounts,
 * whichever comes first. The setters for radius, current count and progress count each trigger a
 * redraw.
 */
package com.dalvavio.ewash.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.utils.DensityUtils;

public class CircleView extends View{
    /**
     * Stored and returned through their setters and getters; onDraw does not read cx or cy.
     */
    private float cx;
    private float cy;
    private Paint paint;
    private int centerX;
    private int centerY;
    private Context context;
    private int color;
    //最大半径
    private int bigRadius;
    //小圆半径
    private int smallRadius;
    
    /************* XML 可设置 *************************/
    //个数
    private int pointCount;
    //每一步的角度
    private float angleStep;
    //当前步数
    private int currentCounts;
    /************* XML 可设置 ************************/
    
    private int progressCounts;
    
    public CircleView(Context context) {
        this(context,null);
    }
    
    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    
    public CircleView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        //获得属性值
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.washCirclePoint, defStyleAttr, 0);
        // Index 0 is read as the big radius, 1 as the dot count, 2 as the current count, 3 as the
        // colour and 4 as the small radius, each with its default.
        bigRadius = a.getInt(0, 100);
        smallRadius = a.getInt(4, 5);
        pointCount = a.getInt(1, 20);
        currentCounts = a.getInt(2, 1);
        color = a.getColor(3, 0xffffffff);
        //360 / 个数 得到每一个间隔的角度
        angleStep = 360/pointCount;
        // Radii are given for a 1280-pixel-high screen; on a 1920-high screen scaleH is 1.5, and a
        // bigRadius of 100 becomes 150.
        float scaleH = UserManager.getSharedScreenHeight(this.context)/1280F;
        smallRadius = (int) (smallRadius*scaleH);
        bigRadius = (int) (bigRadius*scaleH);
        for(int i = 0 ; i < attrs.getAttributeCount() ; i++){
            //赋予xml中对应的属性值
            if("layout_height".equals(attrs.getAttributeName(i))){
                // centerX comes from half the layout_height value and centerY from half the
                // layout_width value, both read as raw XML strings.
                centerX = parseLayoutSize(attrs.getAttributeValue(i), 1)  / 2;
            }else if("layout_width".equals(attrs.getAttributeName(i))){
                centerY = parseLayoutSize(attrs.getAttributeValue(i), 2) / 2;
            }
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // Until setProgressCounts is called, the loop limit allows one full ring of pointCount
        // dots.
        progressCounts = pointCount;
    }

    /**
     * Turns a raw layout size string into pixels. "-1" (match_parent) maps to the screen width
     * when whichSize is 1 and to the screen height otherwise, and this requires the context to be
     * an Activity. Any other value must contain a '.': for example, "120.0dip" yields 120, which
     * is then converted from dp to px. A value with no '.' makes substring throw.
     */
    private int parseLayoutSize(String attributeValue,int whichSize) {
        int value = 0;
        if("-1".equals(attributeValue)){
            value = whichSize==1?DensityUtils.getDisplayMetrics((Activity)context).widthPixels:DensityUtils.getDisplayMetrics((Activity)context).heightPixels;
            return value;
        }
        int subPoint = attributeValue.lastIndexOf(".");
        value = Integer.parseInt(attributeValue.substring(0,subPoint));
        value = DensityUtils.dip2px(context, value);
        return value;
    }

    public int getCurrentCounts() {
        return currentCounts;
    }

    public float getCx() {
        return cx;
    }

    public float getCy() {
        return cy;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x and y keep their previous values whenever an angle matches none of the branches below.
        float x = 0,y = 0;
        
        //绘制图形
        for(int i = 1 ; i <= progressCounts ;i++ ){
            //循环绘制
            double angle = angleStep * i;
            // Angles run clockwise from the top. With 20 points, i=5 gives 90 and places the dot
            // at (centerX+bigRadius, centerY), and i=20 gives 360, back at the top. Each quadrant
            // branch uses sin or cos of the angle past its start; exact multiples of 90 fall to
            // the last four branches because the strict comparisons exclude them.
            if(angle < 90){
                //x ,y ,通过三角函数
                x = (float) (bigRadius*Math.sin(Math.PI*(angle)/180) + centerX);
                y = (float) (centerY - bigRadius*Math.cos(Math.PI*(angle)/180));
            }else if(90 < angle && angle < 180){
                //将其转化为 cos,sin
                x = (float) (centerX + bigRadius * Math.cos((Math.PI*(angle - 90)/180)));
                y = (float) (bigRadius * Math.sin((Math.PI*(angle - 90)/180)) + centerY);
            }else if(180 < angle && angle < 270){
                x = (float) (centerX - bigRadius *  Math.sin(Math.PI*((angle - 180))/180));
                y = (float) (centerY +  bigRadius * Math.cos(Math.PI*((angle  - 180))/180));
            }else if(270 < angle && angle < 360){
                //x,y
                x = (float) (centerX - bigRadius *  Math.cos(Math.PI*((angle - 270))/180));
                y = (float) (centerY -  bigRadius *  Math.sin(Math.PI*((angle  - 270))/180));
            }else if(angle == 90){
                x = centerX + bigRadius;
                y = centerY;
            }else if(angle == 180){
                x = centerX ;
                y = centerY + bigRadius;
            }else if(angle == 270){
                x = centerX - bigRadius;
                y = centerY ;
            }else if(angle == 360){
                x = centerX ;
                y = centerY - bigRadius;
            }
            // The bitmap is shifted left by 10*scaleH and up by 10*scaleW from the computed point,
            // and the drawable is fetched again for every dot.
            float scaleH = UserManager.getSharedScreenHeight(context)/1280F;
            float scaleW = UserManager.getSharedScreenWidth(context)/720F;
            canvas.drawBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.wash_point)).getBitmap(), x - 10*scaleH, y - 10*scaleW, paint);
            // Stops once dot currentCounts is drawn, so no more than currentCounts dots appear
            // even when progressCounts is larger.
            if(i == currentCounts){
                //达到当前个数之后，break出去
                break;
            }
        }
    }
    
    public void setBigRadius(int bigRadius) {
        this.bigRadius = bigRadius;
        invalidate();
    }
    
    public void setCurrentCounts(int currentCounts){
        this.currentCounts = currentCounts;
        invalidate();
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }
    
    /**
     * Limits how many dots the loop may draw; a smaller currentCounts still stops it earlier.
     */
    public void setProgressCounts(int progressCounts) {
        this.progressCounts = progressCounts;
        invalidate();
    }
}
