/*
 * Detects rightward swipes on a view: onTouch feeds each event to a GestureDetector, which calls
 * onFling, and a long, fast enough fling calls the overridable handleSwipe hook.
 */
package com.dalvavio.ewash.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
	implements View.OnTouchListener
{
	private GestureDetector gestureDetector;
	private int minSwipeDistance = 300;
	private int minSwipeVelocity = 200;

	public SwipeGestureListener(Context context) {
		this.gestureDetector = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.gestureDetector != null) {
			this.gestureDetector.onTouchEvent(event);
		}
		// False leaves the event to the view too.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		float xDistance = e2.getX() - e1.getX();
		// Only rightward flings pass, e.g. 350 px at 250 px/s; leftward ones give negative
		// xDistance.
		if ((xDistance > this.minSwipeDistance) && (Math.abs(velocityX) > this.minSwipeVelocity)) {
			handleSwipe();
		}
		return false;
	}

	public boolean handleSwipe()
	{
		return false;
	}
}
