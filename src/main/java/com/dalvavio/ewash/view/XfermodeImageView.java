/*
 * Renders the image view's normal content into an offscreen bitmap, then composites it onto a
 * layer holding a centered circle with SRC_IN, so only pixels inside the circle remain.
 */
package com.dalvavio.ewash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：先画圆形遮罩，再用Xfermode(SRC_IN)把图片画进圆里
 */
public class XfermodeImageView extends ImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public XfermodeImageView(Context context) {
        this(context, null);
    }

    public XfermodeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XfermodeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // With no drawable or a zero size there is nothing to clip, and createBitmap rejects zero
        // sizes, so plain drawing is used.
        if (drawable == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // 图片按ImageView的缩放方式画到离屏图层
        Bitmap content = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        super.onDraw(new Canvas(content));

        // A separate layer makes SRC_IN combine with the circle alone, not with what is already on
        // the canvas beneath.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        paint.setXfermode(null);
        // The radius is half the shorter side: 200x120 gives a circle of radius 60 centered at
        // (100, 60).
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(content, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        content.recycle();
    }
}
