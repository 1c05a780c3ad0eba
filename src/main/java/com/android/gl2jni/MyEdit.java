/*
 * Forwards each edit of this field to the engine as deletions followed by an insertion, and hands
 * the focus back to the linked GL2JNIView on Done or Back. The view must first be set through
 * setCocos2dxGLSurfaceView; until then, Done and Back do nothing extra.
 */
package com.android.gl2jni;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The hidden text field behind the game surface: what the keyboard types here goes to the engine,
 * and Done or Back hands the focus back to the surface.
 */
public class MyEdit extends EditText {
	private GL2JNIView surfaceView;

	public MyEdit(Context context) {
		super(context);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				// Runs before the change with one deleteBackward per replaced character. Replacing
				// "ab" with "x" (count 2) sends two deletions, then onTextChanged sends
				// insertText("x").
				for (int i = 0; i < count; i++) {
					GL2JNILib.deleteBackward();
				}
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// A pure deletion has count 0 here and sends nothing more.
				if (count > 0) {
					GL2JNILib.insertText(text.subSequence(start, start + count).toString());
				}
			}

			@Override
			public void afterTextChanged(Editable text) {
			}
		});
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE && surfaceView != null) {
					surfaceView._HideImeKeyBoard();
				}
				// Returning false leaves the action to the default handling as well.
				return false;
			}
		});
	}

	public void setCocos2dxGLSurfaceView(GL2JNIView surfaceView) {
		this.surfaceView = surfaceView;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && surfaceView != null) {
			surfaceView.requestFocus();
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
