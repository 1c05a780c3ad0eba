package com.gdmap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;

/**
 * The device camera for the game's camera scene: the chosen camera's preview frames go to the
 * frame callback. Every call copes with a device without a camera.
 */
@SuppressWarnings("deprecation")
public class CameraSupport {
	private static int cameraIndex;
	private static Camera camera;
	private static FrameCallback callback;
	private static SurfaceTexture texture;

	/**
	 * Whether the chosen camera exists and can be opened now.
	 */
	public static boolean canUseCamera() {
		if (camera != null) {
			return true;
		}
		if (Camera.getNumberOfCameras() <= cameraIndex) {
			return false;
		}
		try {
			Camera probe = Camera.open(cameraIndex);
			probe.release();
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * Whether the device has a camera at all.
	 */
	public static boolean isCameraAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) && Camera.getNumberOfCameras() > 0;
	}

	public static void setCamera(int index) {
		cameraIndex = index;
	}

	public static void setupCallback(FrameCallback frameCallback) {
		callback = frameCallback;
	}

	public static synchronized void startPreview() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open(cameraIndex);
			texture = new SurfaceTexture(0);
			camera.setPreviewTexture(texture);
			final Camera.Size size = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera previewCamera) {
					if (callback != null) {
						callback.onPreviewFrame(data, size.width, size.height);
					}
				}
			});
			camera.startPreview();
		} catch (RuntimeException | IOException e) {
			stopPreview();
		}
	}

	public static synchronized void stopPreview() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (texture != null) {
			texture.release();
			texture = null;
		}
	}
}
