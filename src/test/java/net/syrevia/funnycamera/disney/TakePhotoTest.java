/*
 * Takes photos through CameraActivity's buttons, with StandInCamera as the camera, and reads
 * pixels of the shown picture to tell whether it is mirrored. takePhoto and near are also used by
 * the other tests. The tests cover the back and front cameras, stopping on pause and restarting on
 * resume, a double trigger press, the permission request, and a device with only a back camera.
 */
package net.syrevia.funnycamera.disney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePhotoTest {

	/**
	 * Taps camera, as a user who allows the camera, then the trigger, which the camera button put
	 * in the save button's place.
	 */
	static void takePhoto(Activity activity) {
		// Granting before the tap lets the camera start without a permission request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Finger.tap(activity.findViewById(R.id.camera_btn));
		// Finger.tap idles the looper, so the picture that the camera posts is shown by the time
		// this returns.
		Finger.tap(activity.findViewById(R.id.save_group));
	}

	/**
	 * Compares red, green and blue, each within 23, because JPEG coding and scaling change colours
	 * slightly. For example, a red of 250 against 255 passes, but 220 does not. Alpha is not
	 * compared.
	 */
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
		// The back camera's picture keeps LEFT_COLOR on the left, so it is not mirrored.
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.LEFT_COLOR));
		assertTrue(near(picture.getPixel(picture.getWidth() - 10, 10), StandInCamera.RIGHT_COLOR));
		for (int id : new int[] { R.id.save_btn, R.id.stickers_button, R.id.frames_button, R.id.draw_button })
			assertTrue(activity.findViewById(id).isEnabled());

		// Opens the camera again, turns to the front camera with camera_group and takes a picture.
		// The front picture is mirrored, so the colours swap sides.
		Finger.tap(activity.findViewById(R.id.camera_btn));
		Finger.tap(activity.findViewById(R.id.camera_group));
		Finger.tap(activity.findViewById(R.id.save_group));
		picture = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.RIGHT_COLOR));
		assertTrue(near(picture.getPixel(picture.getWidth() - 10, 10), StandInCamera.LEFT_COLOR));

		// the camera stops on pause and starts again on resume
		Finger.tap(activity.findViewById(R.id.camera_btn));
		// The camera is live here, so pause and resume must reopen it; otherwise the next trigger
		// would bring no new picture.
		controller.pause().resume();
		Drawable shown = photo.getDrawable();
		Finger.tap(activity.findViewById(R.id.save_group));
		assertNotSame(shown, photo.getDrawable());

		// a second tap on the trigger before the picture arrives takes none
		Finger.tap(activity.findViewById(R.id.camera_btn));
		shown = photo.getDrawable();
		View trigger = activity.findViewById(R.id.camera_trigger_button);
		// Two clicks with no idle in between: the first picture is still on its way when the
		// second comes, and StandInCamera throws on a second takePicture in that state. One new
		// picture must still arrive.
		trigger.performClick();
		trigger.performClick();
		Finger.idle();
		assertNotSame(shown, photo.getDrawable());
	}

	@Test
	public void withoutThePermissionTheCameraAsksForItOnceAndStartsWhenAllowed() {
		StandInCamera.addCameras();
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
		Activity activity = controller.get();

		Finger.tap(activity.findViewById(R.id.camera_btn));
		// Without the grant, the tap asks for CAMERA instead of starting the camera.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.CAMERA }, request.requestedPermissions);
		controller.pause().resume();
		// Getting the same request object after pause and resume means no second request was made.
		assertSame(request, shadowOf(activity).getLastRequestedPermission());

		controller.pause();
		// Granting while paused lets resume start the camera, so the trigger then gives a picture.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		controller.resume();
		Finger.tap(activity.findViewById(R.id.save_group));
		assertNotNull(((ImageView) activity.findViewById(R.id.photo_view)).getDrawable());
	}

	@Test
	public void withOnlyABackCameraTurnKeepsItAndThePictureIsNotMirrored() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers only a back camera, instead of the pair that addCameras registers.
		ShadowCamera.addCameraInfo(0, back);
		Activity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

		Finger.tap(activity.findViewById(R.id.camera_btn));
		// Turning with a single camera keeps the back one, so LEFT_COLOR stays on the left.
		Finger.tap(activity.findViewById(R.id.camera_group));
		Finger.tap(activity.findViewById(R.id.save_group));
		Bitmap picture = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo_view)).getDrawable())
				.getBitmap();
		assertTrue(near(picture.getPixel(10, 10), StandInCamera.LEFT_COLOR));
	}
}
