/*
 * Shows a modal wait dialog centred on screen, with a progress bar and a message that starts as
 * "Server Communication...". Neither an outside touch nor back closes it. Callers replace the
 * message through either setText overload.
 */
package com.melvozo.smartlocker.Wait;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

public class WaitDialog extends Dialog{
	private TextView waitText = null;
	private ProgressBar waitProgress = null;

	public WaitDialog(Context context) {
		super(context, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		this.getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.layout_wait);
		waitText = (TextView) findViewById(R.id.tv_wait_dialog_text);
		waitProgress = (ProgressBar) findViewById(R.id.tv_wait_dialog_progressBar);
		waitProgress.setIndeterminate(false);
		waitText.setText("Server Communication...");
	}
	
	public void setText(CharSequence ch){
		waitText.setText(ch);
	}
	
	/**
	 * Takes a string resource id, not a number to display.
	 */
	public void setText(int rid){
		waitText.setText(rid);
	}
}
