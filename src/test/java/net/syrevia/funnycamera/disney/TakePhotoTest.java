package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.widget.ImageView;

import net.syrevia.funnycamera.disney.activity.CameraActivity;
import net.syrevia.funnycamera.disney.host.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoTest {

	/** Taps camera, then the trigger, which the camera button put in the save button's place. */
	static void takePhoto(Activity activity) {
		Finger.tap(activity.findViewById(R.id.camera_btn));
		Finger.tap(activity.findViewById(R.id.save_group));
	}

	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 24
				&& Math.abs(Color.green(color) - Color.green(expected)) < 24
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 24;
	}

	@Test
	public void triggerShowsThePictureAndTheFrontCameraMirrorsIt() {
		StandInCamera.addCameras();
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		Activity activity = controller.get();
		ImageView photo = (ImageView) activity.findViewById(R.id.photo_view);

		takePhoto(activity);
		Bitmap picture = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.LEFT_COLOR));
		assertTrue(near(picture.getPixel(picture.getWidth() - 10, 10), StandInCamera.RIGHT_COLOR));
		for (int id : new int[] { R.id.save_btn, R.id.stickers_button, R.id.frames_button, R.id.draw_button })
			assertTrue(activity.findViewById(id).isEnabled());

		Finger.tap(activity.findViewById(R.id.camera_btn));
		Finger.tap(activity.findViewById(R.id.camera_group));
		Finger.tap(activity.findViewById(R.id.save_group));
		picture = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.RIGHT_COLOR));
		assertTrue(near(picture.getPixel(picture.getWidth() - 10, 10), StandInCamera.LEFT_COLOR));

		// the camera stops on pause, so the trigger takes nothing until the camera starts again
		Finger.tap(activity.findViewById(R.id.camera_btn));
		controller.pause().resume();
		Drawable shown = photo.getDrawable();
		Finger.tap(activity.findViewById(R.id.save_group));
		assertSame(shown, photo.getDrawable());
	}

	@Test
	public void withOnlyABackCameraTurnKeepsItAndThePictureIsNotMirrored() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Activity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();

		Finger.tap(activity.findViewById(R.id.camera_btn));
		Finger.tap(activity.findViewById(R.id.camera_group));
		Finger.tap(activity.findViewById(R.id.save_group));
		Bitmap picture = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable())
				.getBitmap();
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.LEFT_COLOR));
	}
}
