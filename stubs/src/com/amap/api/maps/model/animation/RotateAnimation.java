// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.RotateAnimation (turns a marker).
package com.amap.api.maps.model.animation;

public class RotateAnimation extends Animation {
	public final float fromDegrees;
	public final float toDegrees;

	public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}
}
