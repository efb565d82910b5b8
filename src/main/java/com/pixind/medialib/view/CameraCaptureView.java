package com.pixind.medialib.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Process;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview and takes pictures, which reach the delegate as JPEG bytes. It starts
 * on the back camera.
 */
@SuppressWarnings("deprecation")
public class CameraCaptureView extends SurfaceView implements SurfaceHolder.Callback {

	public interface Delegate {
		void photoReady(byte[] data);
	}

	private Delegate mDelegate;
	private Camera mCamera;
	private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private boolean mStarted;
	private boolean mTakingPicture;

	public CameraCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * Opens the camera facing the current way, or the first camera if none faces it, and starts
	 * its preview in this view. Without the camera permission it asks the user for it instead, and
	 * resumeCamera opens the camera once it is given.
	 */
	public void startCamera() {
		stopCamera();
		mStarted = true;
		if (!isCameraAllowed()) {
			((Activity) getContext()).requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
			return;
		}

		int cameraId = findCamera(mFacing);
		if (cameraId < 0)
			cameraId = 0;
		mCamera = Camera.open(cameraId);
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		mFacing = info.facing;
		try {
			mCamera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			stopCamera();
			return;
		}
		mCamera.startPreview();
	}

	public void stopCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mTakingPicture = false;
	}

	/**
	 * Opens the camera again after stopCamera, if it was started, this view still shows and the
	 * user allows the camera.
	 */
	public void resumeCamera() {
		if (mStarted && getVisibility() == VISIBLE && isCameraAllowed())
			startCamera();
	}

	/**
	 * Restarts the preview on the camera facing the other way, where there is one.
	 */
	public void switchCamera() {
		int other = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT
				: Camera.CameraInfo.CAMERA_FACING_BACK;
		if (findCamera(other) < 0)
			return;
		mFacing = other;
		if (mCamera != null)
			startCamera();
	}

	/**
	 * Takes a picture with the running camera and hands its JPEG bytes to the delegate. A call
	 * while a picture is still on its way takes none.
	 */
	public void takePicture() {
		if (mCamera == null || mTakingPicture)
			return;
		mTakingPicture = true;
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				mTakingPicture = false;
				if (mDelegate != null)
					mDelegate.photoReady(data);
			}
		});
	}

	public boolean isFrontCamera() {
		return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * A preview set while this view had no surface shows nothing, so the running camera starts
	 * again on the new surface.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera != null)
			startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private boolean isCameraAllowed() {
		return getContext().checkPermission(Manifest.permission.CAMERA, Process.myPid(),
				Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}

	private static int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing)
				return i;
		}
		return -1;
	}
}
