package org.metalev.multitouch.controller;

import android.view.MotionEvent;

/**
 * Stand-in for the multitouch library's controller, written for this app: it drags an entity
 * with one finger and drags and scales it with two, from the touch events it is handed.
 */
public class MultiTouchController {

	/**
	 * A position, and the scales and angle to set where their update flags are true.
	 */
	public static class PositionAndScale {
		float xOff, yOff, scale = 1, scaleX = 1, scaleY = 1, angle;
		boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}
	}

	private MultiTouchEntity mEntity;
	private float mStartX, mStartY, mStartScaleX, mStartScaleY;
	private float mAnchorX, mAnchorY, mAnchorSpan;

	/**
	 * Starts moving entity with the fingers of event, or anchors it again when a finger is added or
	 * lifted; null ends the gesture.
	 */
	public void start(MultiTouchEntity entity, MotionEvent event) {
		mEntity = entity;
		if (entity == null)
			return;
		int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float[] focus = focus(event, lifted);
		mAnchorX = focus[0];
		mAnchorY = focus[1];
		mAnchorSpan = focus[2];
		mStartX = entity.getCenterX();
		mStartY = entity.getCenterY();
		mStartScaleX = entity.getScaleX();
		mStartScaleY = entity.getScaleY();
	}

	/**
	 * Moves the entity by how far the fingers' centre has moved since the start, and with two
	 * fingers scales it by how far they have spread.
	 * @return Returns true if an entity was moved.
	 */
	public boolean move(MotionEvent event) {
		if (mEntity == null)
			return false;
		float[] focus = focus(event, -1);
		float factor = mAnchorSpan > 0 && focus[2] > 0 ? focus[2] / mAnchorSpan : 1;
		PositionAndScale posAndScale = new PositionAndScale();
		posAndScale.set(mStartX + focus[0] - mAnchorX, mStartY + focus[1] - mAnchorY, false, 1, true,
				mStartScaleX * factor, mStartScaleY * factor, false, 0);
		mEntity.setPos(posAndScale);
		return true;
	}

	/**
	 * @return Returns the centre of the first two fingers down, leaving out the one at index
	 *         skip, and their distance (0 for one finger).
	 */
	private static float[] focus(MotionEvent event, int skip) {
		float[] xy = new float[4];
		int n = 0;
		for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
			if (i == skip)
				continue;
			xy[2 * n] = event.getX(i);
			xy[2 * n + 1] = event.getY(i);
			n++;
		}
		if (n < 2)
			return new float[] { xy[0], xy[1], 0 };
		return new float[] { (xy[0] + xy[2]) / 2, (xy[1] + xy[3]) / 2,
				(float) Math.hypot(xy[0] - xy[2], xy[1] - xy[3]) };
	}
}
