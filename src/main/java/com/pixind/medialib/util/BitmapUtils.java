package com.pixind.medialib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

	private static final BitmapUtils INSTANCE = new BitmapUtils();

	public static BitmapUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Draws a view, with all its children, into a new bitmap of the view's size.
	 */
	public Bitmap viewToBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
