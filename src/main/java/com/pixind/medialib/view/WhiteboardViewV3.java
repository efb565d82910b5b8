package com.pixind.medialib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent drawing layer: finger strokes draw on it with the chosen tool, colour and width,
 * and the eraser clears strokes where it passes. A disabled whiteboard draws nothing.
 */
public class WhiteboardViewV3 extends View {

	public static final int TOOL_MARKER = 1;
	public static final int TOOL_PENCIL = 2;
	public static final int TOOL_ERASER = 3;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Path mPath = new Path();
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int mTool = TOOL_MARKER;
	private int mColor = Color.BLACK;
	private float mBrushWidth = 10;

	public WhiteboardViewV3(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	/**
	 * @param tool TOOL_MARKER, TOOL_PENCIL or TOOL_ERASER.
	 */
	public void setTool(int tool) {
		mTool = tool;
	}

	/**
	 * @param colorName A colour name for Color.parseColor, such as "#FF0000".
	 */
	public void setBrushColor(String colorName) {
		mColor = Color.parseColor(colorName);
	}

	public void setBrushWidth(float width) {
		mBrushWidth = width;
	}

	public void clearDraw() {
		if (mBitmap != null)
			mBitmap.eraseColor(Color.TRANSPARENT);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(bitmap);
		if (mBitmap != null)
			mCanvas.drawBitmap(mBitmap, 0, 0, null);
		mBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mCanvas == null)
			return false;

		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			// a tap leaves a dot
			mPath.lineTo(x + 0.1f, y);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++)
				mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
			mPath.lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			break;
		default:
			return true;
		}
		drawStroke();
		invalidate();
		return true;
	}

	/**
	 * Draws the stroke so far on the layer; strokes are drawn again from their start at each move,
	 * which leaves opaque tools unchanged where they already drew.
	 */
	private void drawStroke() {
		mPaint.setXfermode(null);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mBrushWidth);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		if (mTool == TOOL_PENCIL) {
			mPaint.setStrokeWidth(Math.max(1, mBrushWidth / 2));
			mPaint.setStrokeCap(Paint.Cap.SQUARE);
		} else if (mTool == TOOL_ERASER) {
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		mCanvas.drawPath(mPath, mPaint);
	}
}
