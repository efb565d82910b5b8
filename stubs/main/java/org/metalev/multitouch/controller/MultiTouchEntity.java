package org.metalev.multitouch.controller;

/**
 * Stand-in for the multitouch library's entity, written for this app: something on a canvas with
 * a centre, a scale on each axis and an angle, which MultiTouchController moves and scales.
 */
public class MultiTouchEntity {

	protected float mCenterX;
	protected float mCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mAngle;

	/**
	 * Moves the entity to the position of posAndScale, and takes its scales and angle where it
	 * says to update them.
	 */
	public void setPos(MultiTouchController.PositionAndScale posAndScale) {
		mCenterX = posAndScale.xOff;
		mCenterY = posAndScale.yOff;
		if (posAndScale.updateScale) {
			mScaleX = posAndScale.scale;
			mScaleY = posAndScale.scale;
		}
		if (posAndScale.updateScaleXY) {
			mScaleX = posAndScale.scaleX;
			mScaleY = posAndScale.scaleY;
		}
		if (posAndScale.updateAngle)
			mAngle = posAndScale.angle;
	}

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getAngle() {
		return mAngle;
	}
}
