/*
 * Common parent activity for the screens. Each touch event goes straight on to the framework, and
 * the class holds two helpers: one tests whether a view is a text field, the other hides the soft
 * keyboard for a window token.
 */
package com.melvozo.smartlocker.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the view is non-null and an EditText; the touch event does not affect
	 * the result.
	 */
	private boolean isShouldHideInput(View v,
                                      MotionEvent ev)
	{
		if (v != null && (v instanceof EditText))
		{ return true; } else
		{ return false; }
	}

	/**
	 * Does nothing for a null token; otherwise asks the input method service to hide the keyboard,
	 * with no flags.
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, 0);
		}
	}
}
