/*
 * Draws a grey rounded bar and, over it, a blue rounded bar whose width is the share
 * currentCount/maxCount of the view width.
 */
package com.dalvavio.ewash.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 条形进度：当前数量 / 最大数量（楼层里使用中的洗衣机）
 */
public class SpringProgressView extends View {
	private int maxCount;
	private int currentCount;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(int currentCount) {
		// The count is clamped against the current maxCount, so set the maximum first. A later,
		// smaller maximum does not re-clamp the count.
		this.currentCount = currentCount > maxCount ? maxCount : currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// A corner radius of half the height gives fully rounded ends.
		float round = height / 2f;
		// 背景
		paint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, round, round, paint);
		// 进度
		if (maxCount > 0 && currentCount > 0) {
			paint.setColor(Color.rgb(0x3F, 0xA9, 0xF5));
			rect.set(0, 0, width * currentCount / (float) maxCount, height);
			canvas.drawRoundRect(rect, round, round, paint);
		}
	}
}
