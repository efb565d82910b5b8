package net.syrevia.funnycamera.disney.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera device under Robolectric: a shadow of android.hardware.Camera whose
 * picture is a JPEG that it encodes from a plain picture it draws, at the picture size of the
 * camera's parameters: its left half is LEFT_COLOR and its right half RIGHT_COLOR, so that a
 * mirror shows. As a camera does, it hands the picture over later on the main looper, and refuses
 * to take another while one is on its way.
 */
@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {

	public static final int LEFT_COLOR = Color.rgb(255, 200, 0);
	public static final int RIGHT_COLOR = Color.rgb(0, 150, 136);

	@RealObject
	private Camera mRealCamera;
	private boolean mTakingPicture;

	/**
	 * Registers one back and one front camera, the way Robolectric does it.
	 */
	public static void addCameras() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (mTakingPicture)
			throw new RuntimeException("takePicture failed");
		mTakingPicture = true;
		Camera.Size size = getParameters().getPictureSize();
		Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(LEFT_COLOR);
		Paint paint = new Paint();
		paint.setColor(RIGHT_COLOR);
		canvas.drawRect(size.width / 2f, 0, size.width, size.height, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		picture.recycle();

		if (shutter != null)
			shutter.onShutter();
		new Handler(Looper.getMainLooper()).post(() -> {
			mTakingPicture = false;
			if (jpeg != null && !isReleased())
				jpeg.onPictureTaken(out.toByteArray(), mRealCamera);
		});
	}
}
