package com.android.gl2jni;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2 surface the engine draws on: its renderer hands each frame to the engine,
 * touches go to the engine, and the hidden text field takes the keyboard input.
 */
public class GL2JNIView extends GLSurfaceView {
	private MyEdit editText;

	public GL2JNIView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				GL2JNILib.init(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				GL2JNILib.step();
			}
		});
		setFocusableInTouchMode(true);
	}

	public void SetEditText(MyEdit editText) {
		this.editText = editText;
	}

	/**
	 * Hides the keyboard and gives the focus back to the game surface.
	 */
	public void _HideImeKeyBoard() {
		if (editText != null) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		requestFocus();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		final int pointerId = event.getPointerId(index);
		final float x = event.getX(index);
		final float y = event.getY(index);
		queueEvent(new Runnable() {
			@Override
			public void run() {
				GL2JNILib.touch(action, pointerId, x, y);
			}
		});
		return true;
	}
}
