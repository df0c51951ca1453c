/*
 * Shows the last screen of a retrieval, with a live date and time and a 10-second countdown that
 * returns to the main page. onCreate loads the layout, binds the views in initDlg and fills their
 * texts from Language in initLanguage. onStart posts a runnable that sends message 1 to the
 * handler every second, and the handler calls updateTime. Each exit (timeout, return, main,
 * continue) calls finish() before it opens the next page, and onStop removes the runnable.
 */
package com.melvozo.smartlocker.retrieve;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

public class RetrieveTmpResultActivity extends BaseActivity {
	private String TAG = "RetrieveTmpResultActivity";
	private Context context = this;
	// 当前页面的按钮
	private ImageButton btnReturn = null;
	private TextView txtDownTime = null;
	/**
	 * Countdown length in ticks of the one-second runnable; countdownTime counts down from this
	 * value.
	 */
	private int MAX_TIME = 10;
	private int countdownTime = MAX_TIME;
	private TextView txtDate = null;
	private TextView txtTime = null;
	// 本页面的上下文变量
	private TextView tvContextTitleTips = null;
	private TextView tvTips = null;

	private Button btnMain = null;    		// 返回主页
	private Button btnContinue = null;      // 继续取物

	/**
	 * Created along with the activity on the UI thread, so updateTime runs there and may touch
	 * views; only message 1 is acted on.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				updateTime();
			}
		}
	};
	/**
	 * Each run queues one tick message and posts itself again one second later, so the loop keeps
	 * going until onStop removes it.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Called once per tick. Example: onStart posts the runnable at once, so the first tick turns
	 * 10 into 9 and shows "9s". The ninth tick turns 1 into 0, takes the else branch and leaves
	 * for MainActivity about nine seconds after the page starts.
	 */
	public void updateTime() {
		// 更新日期，更新时间，更新倒数时间
		txtDate.setText(FuncUtils.getShortDate());
		txtTime.setText(FuncUtils.getShortTime());
		countdownTime--;
		if (countdownTime > 0) {
			txtDownTime.setText(String.format("%d", countdownTime) + "s");
		} else {
			this.finish();
			ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
		}
	}

	public void initLanguage() {
		// 更新页面中的词组变量(语言转换)
		tvContextTitleTips.setText(Language.retrieve_result_context_title_tips);
		tvTips.setText(Language.retrieve_result_tips);
		btnMain.setText(Language.retrieve_result_Main);
		btnContinue.setText(Language.retrieve_result_Continue);
	}

	public void initDlg() {
		btnReturn = (ImageButton) findViewById(R.id.btn_Return);
		txtDownTime = (TextView) findViewById(R.id.txt_downtime);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtTime = (TextView) findViewById(R.id.txt_time);

		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				countdownTime = MAX_TIME;
				finish();
				ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
			}
		});
		// 本页面中的按钮
		tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		btnMain = (Button) findViewById(R.id.btn_main);
		btnContinue = (Button) findViewById(R.id.btn_continue);

		btnMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
			}
		});

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Goes to the pickup-code page only when the deposit function is off; with deposit
				// on it goes back to the main page instead.
				if (!DataMgr.EnableFuncDesposit) {
					// 直接到取物页面
					ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpCodeExActivity.class);
				} else {
					// 返回主页面
					ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
				}

			}
		});

		changeOptionsStatus();
	}

	public void changeOptionsStatus() {
		return;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		
		// Reset on every creation of this page, so a true value left by an earlier page does not
		// carry past it.
		DataMgr.SkipDoorDetection = false;
		
		// Without FLAG_NOT_FOCUSABLE, this flag keeps the window from interacting with the input
		// method, so the soft keyboard does not come up here.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		int height = ScreenUtils.getHeight(this.getApplicationContext());
		if (height == 1024) {
			// 1280*1024的分辨率
			this.setContentView(R.layout.activity_tmp_retrieve_result_800);
		} else if (height == 1280) {
			// 1280*800的分辨率
			this.setContentView(R.layout.activity_tmp_retrieve_result_800);
		} else {
			this.setContentView(R.layout.activity_tmp_retrieve_result_800);
		}
		
		// Starts the countdown for this instance before onStart begins ticking.
		countdownTime = MAX_TIME;
				
		
		// initDlg must run first, because initLanguage writes into the views that initDlg looks
		// up.
		initDlg();
		initLanguage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		handler.post(runnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		FuncUtils.hideProgressDialog();
		// Stops the tick loop. onStart posts it again without resetting countdownTime, so a page
		// that becomes visible again resumes from the count it had reached.
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
	}

	/**
	 * Back, Enter and Escape return before super.dispatchKeyEvent, so they never reach the views
	 * or the activity's default back handling; all other keys pass through.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		Log.i(TAG, "dispatch:" + String.valueOf(e.getKeyCode()));
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (e.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (e.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
			return false;
		}

		return super.dispatchKeyEvent(e);
	}
}
