/*
 * Draws a scan overlay: a dimmed mask around a centered square frame, corner marks, and a line
 * moving down 5 px per draw. drawViewfinder forces a redraw, and each onDraw schedules the next
 * one 30 ms later, so the animation keeps running on its own.
 */
package com.dalvavio.ewash.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：在相机预览上画出半透明遮罩、扫描框四角和移动的扫描线
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 30L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = 0xFF00C0FF;
	private static final int LINE_COLOR = 0xFF00C0FF;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private int lineTop;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 重新绘制取景框 */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The frame side is five eighths of the shorter side: 1080x1920 gives 675, placed at (202,
		// 622)-(877, 1297).
		int size = Math.min(width, height) * 5 / 8;
		frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);

		// 扫描框外的遮罩
		paint.setColor(MASK_COLOR);
		// Four rectangles cover the areas above, left of, right of and below the frame, leaving
		// the frame undimmed.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 四个角
		int len = size / 10;
		// Corner marks are a tenth of the side long and a sixtieth thick, at least 2 px; a side of
		// 675 gives 67 by 11.
		int thick = Math.max(size / 60, 2);
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
		canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
		canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

		// 扫描线
		lineTop += 5;
		// Wraps to the top when the line would reach the bottom corner band; the first draw starts
		// at 0, above the frame, so it jumps to the top.
		if (lineTop < frame.top || lineTop >= frame.bottom - thick) {
			lineTop = frame.top;
		}
		paint.setColor(LINE_COLOR);
		canvas.drawRect(frame.left + thick, lineTop, frame.right - thick, lineTop + thick, paint);

		// Only the frame area is redrawn, since nothing outside it animates.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
