/*
 * Receives each raw camera preview frame with its preview width and height.
 */
package com.gdmap;

public interface FrameCallback {
	void onPreviewFrame(byte[] data, int width, int height);
}
