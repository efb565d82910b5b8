package com.pixind.medialib.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview and takes pictures, which reach the delegate as JPEG bytes. It starts
 * on the back camera.
 */
@SuppressWarnings("deprecation")
public class CameraCaptureView extends SurfaceView {

	public interface Delegate {
		void photoReady(byte[] data);
	}

	private Delegate mDelegate;
	private Camera mCamera;
	private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

	public CameraCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	/**
	 * Opens the camera facing the current way, or the first camera if none faces it, and starts
	 * its preview in this view.
	 */
	public void startCamera() {
		stopCamera();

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
	 * Takes a picture with the running camera and hands its JPEG bytes to the delegate.
	 */
	public void takePicture() {
		if (mCamera == null)
			return;
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				if (mDelegate != null)
					mDelegate.photoReady(data);
			}
		});
	}

	public boolean isFrontCamera() {
		return mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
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
