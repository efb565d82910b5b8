/*
 * Draws on CameraActivity's whiteboard after a photo, with native graphics so that the pixels are
 * real, and reads pixels of the layer. A stroke with colour item 4 and brush item 2 covers a band
 * around its line, and the eraser clears part of that stroke. A colour tap while the bar is
 * disabled changes nothing, and after taps on camera_btn and save_group the layer is empty.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.host.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

	/**
	 * Renders the view alone into a fresh bitmap of its size, so only the whiteboard's layer
	 * shows, over transparency.
	 */
	private static int pixel(View view, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	@Test
	public void strokesDrawInTheChosenColourAndTheEraserAndTriggerClearThem() {
		StandInCamera.addCameras();
		Activity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		View whiteboard = activity.findViewById(R.id.whiteboard);
		ViewGroup colors = (ViewGroup) activity.findViewById(R.id.color_bar);
		ViewGroup widths = (ViewGroup) activity.findViewById(R.id.brush_bar);
		TakePhotoTest.takePhoto(activity);

		Finger.tap(activity.findViewById(R.id.draw_button));
		Finger.tap(colors.getChildAt(4));
		Finger.tap(widths.getChildAt(2));
		Finger.drag(whiteboard, 20, 60, 200, 60);
		assertEquals(Color.parseColor("#0066FF"), pixel(whiteboard, 100, 60));
		// The pixel 8 px below the line is still coloured while the one 20 px below is bare, so
		// with round caps the chosen width lies between about 16 and 40 px.
		assertEquals(Color.parseColor("#0066FF"), pixel(whiteboard, 100, 68));
		assertEquals(Color.TRANSPARENT, pixel(whiteboard, 100, 80));

		Finger.tap(activity.findViewById(R.id.draw_button));
		Finger.tap(activity.findViewById(R.id.eraser_btn));
		assertFalse(colors.isEnabled());
		Finger.tap(colors.getChildAt(0));
		Finger.drag(whiteboard, 20, 60, 120, 60);
		// The eraser stroke ends at x 120 and its half-width is under 20 px, so x 160 on the first
		// stroke keeps its colour.
		assertEquals(Color.TRANSPARENT, pixel(whiteboard, 100, 60));
		assertEquals(Color.parseColor("#0066FF"), pixel(whiteboard, 160, 60));

		Finger.tap(activity.findViewById(R.id.draw_button));
		Finger.tap(activity.findViewById(R.id.marker_btn));
		assertTrue(colors.isEnabled());
		// the tap on red while the bar was disabled changed nothing
		Finger.drag(whiteboard, 20, 120, 200, 120);
		assertEquals(Color.parseColor("#0066FF"), pixel(whiteboard, 100, 120));

		Finger.tap(activity.findViewById(R.id.camera_btn));
		Finger.tap(activity.findViewById(R.id.save_group));
		assertEquals(Color.TRANSPARENT, pixel(whiteboard, 160, 60));
		assertEquals(Color.TRANSPARENT, pixel(whiteboard, 100, 120));
	}
}
