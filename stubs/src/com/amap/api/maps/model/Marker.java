// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker: a marker the map keeps in memory.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;

/**
 * Starting a rotate animation sets the end angle at once, while the SDK turns the marker over
 * time.
 */
public final class Marker {
	private final MarkerOptions options;
	private float rotateAngle;
	private Animation animation;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	// 动画结束时marker停在动画的终点
	public boolean startAnimation() {
		if (animation == null) return false;
		if (animation instanceof RotateAnimation) {
			rotateAngle = ((RotateAnimation) animation).toDegrees;
		}
		return true;
	}
}
