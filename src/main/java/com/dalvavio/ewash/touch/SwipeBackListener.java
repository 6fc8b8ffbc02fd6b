/*
 * Closes the hosting activity on a rightward swipe, or runs a supplied callback instead and leaves
 * the activity open.
 */
package com.dalvavio.ewash.touch;

import android.app.Activity;
import android.content.Context;

public class SwipeBackListener extends SwipeGestureListener
{
	Activity activity;
	public SwipeBackCallback finishCallback = null;

	public SwipeBackListener(Context context)
	{
		super(context);
		// The context must be an Activity; any other context makes this cast throw.
		this.activity = ((Activity)context);
	}

	public SwipeBackListener(Context context, SwipeBackCallback finishCallback)
	{
		super(context);
		this.activity = ((Activity)context);
		this.finishCallback = finishCallback;
	}

	@Override
	public boolean handleSwipe()
	{
		if (this.finishCallback != null)
			this.finishCallback.onSwipe();
		else {
			this.activity.finish();
		}
		return super.handleSwipe();
	}

	public static abstract interface SwipeBackCallback
	{
		public abstract void onSwipe();
	}
}
