/*
 * Keeps stickers in drawing order, with the last added on top, and draws each one moved to its
 * centre, rotated and scaled. A first touch picks the topmost sticker whose rotated, scaled box
 * holds the point and hands it to the multitouch controller, which moves and scales it as the
 * fingers move. The delegate hears of each selection and each change. mSelected is shared by touch
 * handling, the outline drawing and the removal methods.
 */
package com.pixind.medialib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.metalev.multitouch.controller.MultiTouchController;
import org.metalev.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over the picture. A touch on a sticker selects it; one finger drags it and two
 * scale it. A disabled holder takes no touches.
 */
public class StickersHolderV2 extends View {

	public interface Delegate {
		void stickerMovedOrScaled(MultiTouchEntity entity);

		void stickerSelected(Object object);
	}

	/**
	 * A sticker: its drawable, drawn centred on the entity's position, and the caller's tag.
	 */
	static class Sticker extends MultiTouchEntity {
		final Drawable drawable;
		final Object tag;

		Sticker(Drawable drawable, float x, float y, float scaleX, float scaleY, float angle, Object tag) {
			this.drawable = drawable;
			this.tag = tag;
			// Sets the inherited centre, scale and angle fields, which onDraw reads back through
			// the entity's getters.
			mCenterX = x;
			mCenterY = y;
			mScaleX = scaleX;
			mScaleY = scaleY;
			mAngle = angle;
		}

		boolean containsPoint(float x, float y) {
			// Turns the point by the negative angle into the sticker's own axes, then tests it
			// against half the scaled intrinsic size. A 100x50 drawable at scale 2 accepts points
			// up to 100 px either side of the centre along its width and up to 50 px along its
			// height.
			double radians = Math.toRadians(-mAngle);
			float dx = x - mCenterX, dy = y - mCenterY;
			double rx = dx * Math.cos(radians) - dy * Math.sin(radians);
			double ry = dx * Math.sin(radians) + dy * Math.cos(radians);
			return Math.abs(rx) <= drawable.getIntrinsicWidth() * Math.abs(mScaleX) / 2
					&& Math.abs(ry) <= drawable.getIntrinsicHeight() * Math.abs(mScaleY) / 2;
		}
	}

	private final List<Sticker> mStickers = new ArrayList<Sticker>();
	private final MultiTouchController mController = new MultiTouchController();
	private final Paint mSelectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Sticker mSelected;
	private boolean mSelectorsVisible;
	private Delegate mDelegate;

	public StickersHolderV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSelectorPaint.setStyle(Paint.Style.STROKE);
		mSelectorPaint.setColor(Color.WHITE);
		mSelectorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * Shows an outline around the selected sticker.
	 */
	public void setSelectorsVisible(boolean visible) {
		mSelectorsVisible = visible;
		invalidate();
	}

	/**
	 * Adds the drawable as a sticker centred at (x, y), on top of the others.
	 */
	public void addSticker(Context context, int drawableId, float x, float y, float scaleX, float scaleY,
			float angle, Object tag) {
		Drawable drawable = context.getResources().getDrawable(drawableId, context.getTheme());
		mStickers.add(new Sticker(drawable, x, y, scaleX, scaleY, angle, tag));
		invalidate();
	}

	public MultiTouchEntity getSelectedEntity() {
		return mSelected;
	}

	public void clearSelectedItem() {
		mSelected = null;
		invalidate();
	}

	public void removeSelectedSticker() {
		// Every list entry is a new Sticker, so with nothing selected no element matches and the
		// list stays as it was.
		mStickers.remove(mSelected);
		clearSelectedItem();
	}

	public void removeAllStickers() {
		mStickers.clear();
		clearSelectedItem();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch outside every sticker clears the selection and returns false, so the rest of
			// that gesture is not delivered to this view.
			mSelected = stickerAt(event.getX(), event.getY());
			if (mSelected == null)
				return false;
			mController.start(mSelected, event);
			invalidate();
			if (mDelegate != null)
				mDelegate.stickerSelected(mSelected.tag);
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A finger joining or leaving restarts the controller on the selected sticker from the
			// current set of fingers.
			mController.start(mSelected, event);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mController.move(event)) {
				invalidate();
				if (mDelegate != null)
					mDelegate.stickerMovedOrScaled(mSelected);
			}
			return true;
		default:
			// Up, cancel and any other action end the controller's gesture by starting it on no
			// entity.
			mController.start(null, event);
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker sticker : mStickers) {
			float halfWidth = sticker.drawable.getIntrinsicWidth() / 2f;
			float halfHeight = sticker.drawable.getIntrinsicHeight() / 2f;
			// Save and restore keep each sticker's transform from carrying over to the next one.
			// The outline is drawn inside the same transform, so it turns and scales with its
			// sticker.
			canvas.save();
			canvas.translate(sticker.getCenterX(), sticker.getCenterY());
			canvas.rotate(sticker.getAngle());
			canvas.scale(sticker.getScaleX(), sticker.getScaleY());
			sticker.drawable.setBounds((int) -halfWidth, (int) -halfHeight, (int) halfWidth, (int) halfHeight);
			sticker.drawable.draw(canvas);
			if (mSelectorsVisible && sticker == mSelected)
				canvas.drawRect(-halfWidth, -halfHeight, halfWidth, halfHeight, mSelectorPaint);
			canvas.restore();
		}
	}

	/**
	 * @return Returns the topmost sticker under the point, or null.
	 */
	private Sticker stickerAt(float x, float y) {
		// The search runs from the end because later stickers are drawn over earlier ones.
		for (int i = mStickers.size() - 1; i >= 0; i--) {
			if (mStickers.get(i).containsPoint(x, y))
				return mStickers.get(i);
		}
		return null;
	}
}
