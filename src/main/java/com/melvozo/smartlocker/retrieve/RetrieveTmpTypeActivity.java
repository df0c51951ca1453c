/*
 * Lets the user pick a way to retrieve an item, offers only the methods that the shared DataMgr
 * settings enable, and hands off to the input page for that method. initDlg hides all five
 * options, then shows each enabled one and counts them into DataMgr.retrieveOptionsEnabled. When
 * exactly one is enabled, it jumps straight to that option. Each btnTypeN method stores its number
 * in DataMgr.retrieveType for the next page, finishes this page and opens that page. A one-second
 * handler loop, started in onStart and removed in onStop, updates the clock and runs a 120-second
 * countdown that falls back to the main page.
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

public class RetrieveTmpTypeActivity extends BaseActivity {
	private String TAG = "RetrieveTmpTypeActivity";
	private Context context = this;
	// 当前页面的按钮
	private ImageButton btnReturn = null;
	private TextView txtDownTime = null;
	/**
	 * Countdown in one-second ticks. The first tick at onStart shows "119s", and the page returns
	 * to MainActivity when the count reaches 0, about 119 seconds later.
	 */
	private int MAX_TIME = 120;
	private int countdownTime = MAX_TIME;
	private TextView txtDate = null;
	private TextView txtTime = null;
	// 本页面的上下文变量
	private TextView tvContextTitleTips = null;
	// 类型取物
	private int options = 0;
	private ImageButton btnType1 = null;
	private ImageButton btnType2 = null;
	private ImageButton btnType3 = null;
	private ImageButton btnType4 = null;
	private ImageButton btnType5 = null;
	// 描述文字的处理程序
	private TextView tvTips1 = null;
	private TextView tvTips2 = null;
	private TextView tvTips3 = null;
	private TextView tvTips4 = null;
	private TextView tvTips5 = null;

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
	 * Each run queues one tick message for the handler and posts itself again one second later,
	 * until onStop removes it.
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
	 * Refreshes date and time and decrements the countdown, then leaves for MainActivity at 0. The
	 * option methods set countdownTime back to MAX_TIME, so a refused choice gives a fresh 120
	 * seconds.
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
		tvContextTitleTips.setText(Language.retrieve_type_context_title_tips);
		tvTips1.setText(Language.retrieve_type_tips1);
		tvTips2.setText(Language.retrieve_type_tips2);
		tvTips3.setText(Language.retrieve_type_tips3);
		tvTips4.setText(Language.retrieve_type_tips4);
		tvTips5.setText(Language.retrieve_type_tips5);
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
		btnType1 = (ImageButton) findViewById(R.id.btn_type_1);
		btnType2 = (ImageButton) findViewById(R.id.btn_type_2);
		btnType3 = (ImageButton) findViewById(R.id.btn_type_3);
		btnType4 = (ImageButton) findViewById(R.id.btn_type_4);
		btnType5 = (ImageButton) findViewById(R.id.btn_type_5);
		tvTips1 = (TextView) findViewById(R.id.tv_tips_1);
		tvTips2 = (TextView) findViewById(R.id.tv_tips_2);
		tvTips3 = (TextView) findViewById(R.id.tv_tips_3);
		tvTips4 = (TextView) findViewById(R.id.tv_tips_4);
		tvTips5 = (TextView) findViewById(R.id.tv_tips_5);

		//都隐藏掉
		btnType1.setVisibility(View.GONE);
		btnType2.setVisibility(View.GONE);
		btnType3.setVisibility(View.GONE);
		btnType4.setVisibility(View.GONE);
		btnType5.setVisibility(View.GONE);
		tvTips1.setVisibility(View.GONE);
		tvTips2.setVisibility(View.GONE);
		tvTips3.setVisibility(View.GONE);
		tvTips4.setVisibility(View.GONE);
		tvTips5.setVisibility(View.GONE);

		//设备可用的情况
		DataMgr.retrieveOptionsEnabled = 0;

		// Options 1 to 4 each need the deposit function plus their own method flag.
		if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositPassword) {
			btnType1.setVisibility(View.VISIBLE);
			tvTips1.setVisibility(View.VISIBLE);
			DataMgr.retrieveOptionsEnabled++;
		}
		if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositIC) {
			btnType2.setVisibility(View.VISIBLE);
			tvTips2.setVisibility(View.VISIBLE);
			DataMgr.retrieveOptionsEnabled++;
		}
		if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositFinger) {
			btnType3.setVisibility(View.VISIBLE);
			tvTips3.setVisibility(View.VISIBLE);
			DataMgr.retrieveOptionsEnabled++;
		}
		
		if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositScan) {
			btnType4.setVisibility(View.VISIBLE);
			tvTips4.setVisibility(View.VISIBLE);
			DataMgr.retrieveOptionsEnabled++;
		}
		// Option 5 needs the device to run online and, in addition, either deposit with pickup
		// code or the parcel function. The parcel function alone is enough, even with deposit off.
		if(((DataMgr.EnableFuncDesposit && (DataMgr.EnableDepositPickupCode))||DataMgr.EnableFuncParcel)&&(DataMgr.onlineRun)){
			btnType5.setVisibility(View.VISIBLE);
			tvTips5.setVisibility(View.VISIBLE);
			DataMgr.retrieveOptionsEnabled++;
		}
		//只有1重选项的情况下，直接跳转过去
		if (DataMgr.retrieveOptionsEnabled == 1) {
			if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositPassword) {
				btnType1();
			} else if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositIC) {
				btnType2();
			} else if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositFinger) {
				btnType3();
			} else if (DataMgr.EnableFuncDesposit && DataMgr.EnableDepositScan) {
				btnType4();
			} else if(((DataMgr.EnableFuncDesposit && (DataMgr.EnableDepositPickupCode))||DataMgr.EnableFuncParcel)&&(DataMgr.onlineRun)){
				btnType5();
			}
		}

		// Listeners matter only when zero or several options are shown, since a single option has
		// already jumped away above.
		btnType1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType1();
			}
		});
		btnType2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType2();
			}
		});
		btnType3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType3();
			}
		});
		btnType4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType4();
			}
		});
		btnType5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnType5();
			}
		});

		changeOptionsStatus();
	}

	/**
	 * Options 1 to 4 check their own method flag again. If it is off, they show a notice and stay
	 * on this page with a reset countdown instead of moving on.
	 */
	private void btnType1() {
		countdownTime = MAX_TIME;
		if (!DataMgr.EnableDepositPassword) {
			FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
			return;
		}
		options = 1;
		changeOptionsStatus();
		DataMgr.retrieveType = options;
		// Clears any password left in shared state before the password page opens.
		DataMgr.retrieve_password = "";
		this.finish();
		// 跳转到密码输入页面
		ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpPWActivity.class);
	}

	private void btnType2() {
		countdownTime = MAX_TIME;
		if (!DataMgr.EnableDepositIC) {
			FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
			return;
		}
		options = 2;
		changeOptionsStatus();
		DataMgr.retrieveType = options;
		this.finish();
		// 跳转到刷卡页面
		ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpICActivity.class);
	}

	private void btnType3() {
		countdownTime = MAX_TIME;
		if (!DataMgr.EnableDepositFinger) {
			FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
			return;
		}
		options = 3;
		changeOptionsStatus();
		DataMgr.retrieveType = options;
		this.finish();
		// 跳转到指纹页面
		ActionUtils.jumpToPageWithNoParam(context,RetrieveTmpFingerActivity.class);
	}

	private void btnType4() {
		countdownTime = MAX_TIME;
		if (!DataMgr.EnableDepositScan) {
			FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
			return;
		}
		options = 4;
		changeOptionsStatus();
		DataMgr.retrieveType = options;
		this.finish();
		// 跳转到扫码页面
		ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpCodeActivity.class);
	}

	/**
	 * Unlike options 1 to 4, there is no method-flag check here; whether option 5 is offered
	 * depends only on its visibility test in initDlg.
	 */
	private void btnType5() {
		countdownTime = MAX_TIME;
		options = 5;
		changeOptionsStatus();
		DataMgr.retrieveType = options;
		this.finish();
		// 跳转到取件码页面
		ActionUtils.jumpToPageWithNoParam(context, RetrieveTmpCodeExActivity.class);
	}

	public void changeOptionsStatus() {
		return;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		int height = ScreenUtils.getHeight(this.getApplicationContext());
		if (height == 1024) {
			// 1280*1024的分辨率
			this.setContentView(R.layout.activity_tmp_retrieve_type_800);
		} else if (height == 1280) {
			// 1280*800的分辨率
			this.setContentView(R.layout.activity_tmp_retrieve_type_800);
		} else {
			this.setContentView(R.layout.activity_tmp_retrieve_type_800);
		}
		countdownTime = MAX_TIME;
		// initDlg must run before initLanguage, which writes into views that initDlg looks up. If
		// initDlg has already jumped away, initLanguage still runs on the finishing page.
		initDlg();
		initLanguage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		// Posts the tick loop at once, so the first countdown value appears without a one-second
		// wait.
		handler.post(runnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
		FuncUtils.hideProgressDialog();
		// Stops the loop. onStart does not reset countdownTime, so a page that comes back resumes
		// from the count it had reached.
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
	 * Back, Enter and Escape are cut off before super.dispatchKeyEvent, so they reach neither the
	 * views nor the default back handling, and the user can leave only through the page's own
	 * buttons or the countdown.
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
