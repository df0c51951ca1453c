/*
 * Lets a customer reclaim a stored package by typing a six-character password and a door number.
 * Both are checked against the local deposit records. Offline, the rest of the check is done
 * locally; online, a chain of REST calls runs through one shared listener, and each reply's
 * numeric tag picks the next step (101, then 16, then 12 or 205, then 205). Box, board, locker,
 * order and payment details pass between steps through static DataMgr fields. A one-second
 * runnable drives the clock and a 120-second idle countdown back to the home page, and every key
 * press restarts the countdown.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.AdditionalPayment;
import com.melvozo.smartlocker.bean.Box;
import com.melvozo.smartlocker.bean.DepositPw;
import com.melvozo.smartlocker.bean.Order;
import com.melvozo.smartlocker.bean.PaymentOrder;
import com.melvozo.smartlocker.db.DBUtils;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.rest.ServerPaymentAmount;
import com.melvozo.smartlocker.rest.ServerPickupPrice;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RetrieveTmpPWActivity extends BaseActivity{
	private String TAG = "RetrieveTmpPWActivity";
	private Context context = this;
	private ImageButton btnReturn = null;
	private TextView txtDownTime = null;
	/**
	 * Length of the idle countdown in seconds; countdownTime counts down from it once per tick and
	 * is set back to it on every key press, delete long-press and on create.
	 */
	private int MAX_TIME = 120;
	private int countdownTime = MAX_TIME;
	private TextView txtDate = null;
	private TextView txtTime = null;
	private TextView tvContextTitleTips = null;
	private TextView tvTips = null;
	private EditText etTrack = null;
	private TextView tvTips1 = null;
	private EditText etTrack1 = null;
	/**
	 * One listener serves every RestAPI call made here, and the int tag says which request
	 * finished. A reply whose tag has no branch below is only logged, after the progress dialog is
	 * hidden.
	 */
	private CallWebListener listener = new CallWebListener() {
		@Override
		public void onProgress(int progress) {
			Log.i("1", "" + progress);
		}

		@Override
		public void onComplete(int tag, HttpResult ret) {
			Log.i(TAG, "" + ret.toString());
			// The dialog is hidden for every reply, so any branch that starts a further request
			// shows it again first.
			FuncUtils.hideProgressDialog();

			// Tag 205, the final pickup confirmation: reads boxNo from the reply's value object,
			// resolves board and locker from the local box table, clears the local deposits and
			// storage flag, then opens the door screen.
			if (tag == 205) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					return;
				}
				Gson gson = new Gson();
				ServerMsg msg = null;
				try {
					msg = gson.fromJson(ret.getValue(), ServerMsg.class);
					if (msg == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					if (msg.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, msg.getMsg());
						return;
					}

					JsonObject obj = msg.getValue();
					if (obj == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}

					// Gson's JsonObject.get returns null for an absent key, so a missing boxNo or
					// orderCode throws here; the catch below shows the exception message.
					String boxNo = obj.get("boxNo").getAsString();
					obj.get("orderCode").getAsString();
					DataMgr.curBoxNo = Integer.parseInt(boxNo);
					Box box = DBUtils.getBox(DataMgr.curBoxNo);
					if (box == null) {
						FuncUtils.showLongNoticeDlg(context, "Invalid Door");
						return;
					}
					DataMgr.curBoardNo = box.getBoardNo();
					DataMgr.curLockerNo = box.getLockerNo();
					// The order number comes from earlier steps, set by checkPWRetrieve or the tag
					// 101 branch, not from this reply.
					DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);
					DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
					finish();
					ActionUtils.jumpToPageWithNoParam(context,
							RetrieveTmpOpenDoorActivity.class);

				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
				}
			}
			else if (tag == 10) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					return;
				}
				Gson gson = new Gson();
				ServerMsg msg = null;
				try {
					msg = gson.fromJson(ret.getValue(), ServerMsg.class);
					if (msg == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					if (msg.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, msg.getMsg());
						return;
					}
					AdditionalPayment payment = null;
					payment = gson.fromJson(msg.getValue(),
							AdditionalPayment.class);

					if (payment == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}

					Box box = DBUtils.getBox(DataMgr.curBoxNo);
					if (box == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_no_empty_box);
						return;
					}
					// Box sizes start at 1 and the price array at 0, so size 2 reads
					// arrayPickupPrice[1]; a size outside the array throws and is reported by the
					// catch.
					int nSize = box.getSize() - 1;

					Float PayableAmount = DBUtils.arrayPickupPrice[nSize];
					BigDecimal orderAmount = payment.getOrderAmount();
					if (orderAmount == null) {
						orderAmount = new BigDecimal(0);
					}
					// Example: a local price of 3.0 plus an orderAmount of 1.5 gives 4.5, so
					// paymentType 1 and preAmount 4.5 go to the payment screen. A price of 0 and
					// an amount of 0 skip payment and confirm pickup directly.
					PayableAmount += orderAmount.floatValue();
					if (PayableAmount <= 0) {
						DataMgr.paymentType = 0;
						DataMgr.preAmount = 0;
						DataMgr.curAmount = 0;
						RestAPI.customerPickupPackageAndPayment(
								205,
								listener);
					} else {
						DataMgr.paymentType = 1;
						DataMgr.preAmount = PayableAmount;
						DataMgr.curAmount = 0;
						finish();
						ActionUtils.jumpToPageWithNoParam(context,
								PaymentTypeActivity.class);
					}
				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
				}
			}  else if (tag == 5) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					return;
				}
				Gson gson = new Gson();
				ServerPickupPrice price = null;
				try {
					price = gson.fromJson(ret.getValue(), ServerPickupPrice.class);
					if (price == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					if (price.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, price.getMsg());
						return;
					}
					if(price.getValue() == null){
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}

					//更新本地价格
					DBUtils.syncPickupPriceFromServer(price.getValue());
					//重建数据
					DBUtils.getPickupArrayPrice();

					FuncUtils.showProgressDialog(context);
					RestAPI.getAddtionalPickupPayment(10, listener);

				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
				}
			}
			else if (tag == 16) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					return;
				}
				Gson gson = new Gson();
				ServerPaymentAmount amount = null;
				try {
					amount = gson.fromJson(ret.getValue(),
							ServerPaymentAmount.class);
					if (amount == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					if (amount.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, amount.getMsg());
						return;
					}
					if (amount.getValue() == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					float PayableAmount = amount.getValue().getPaymentAmount()
							.floatValue();
					DataMgr.paymentType = 1;
					DataMgr.preAmount = PayableAmount;
					DataMgr.curAmount = 0;
					// Example: an amount of 0.00 gives paymentType 0. With EnableOpenWithoutPickup
					// set, the screen that opens without pickup follows; otherwise pickup is
					// confirmed with tag 205. An amount of 2.50 keeps paymentType 1 and preAmount
					// 2.5.
					if (DataMgr.preAmount <= 0) {
						DataMgr.paymentType = 0;
						DataMgr.preAmount = 0;
						DataMgr.curAmount = 0;
						FuncUtils.showProgressDialog(context);
						if (DataMgr.EnableOpenWithoutPickup) {
							finish();
							ActionUtils
									.jumpToPageWithNoParam(context,
											RetrieveTmpWithoutPickupActivity.class);
						} else {
							RestAPI.customerPickupPackageAndPayment(
									205,
									listener);
						}
					} else {
						FuncUtils.showProgressDialog(context);
						RestAPI.getPickupPaymentOrder(
								12, listener);
					}
				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
				}
			} else if (tag == 12) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					remotePaymentStatus(null);
					return;
				}
				Gson gson = new Gson();
				ServerMsg msg = null;
				try {
					msg = gson.fromJson(ret.getValue(), ServerMsg.class);
				} catch (Exception e) {
					remotePaymentStatus(null);
					return;
				}
				try {
					if (msg == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						remotePaymentStatus(null);
						return;
					}
					if (msg.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, msg.getMsg());
						remotePaymentStatus(null);
						return;
					}

					PaymentOrder payOrder = null;
					try {
						payOrder = gson.fromJson(msg.getValue(),
								PaymentOrder.class);
						remotePaymentStatus(payOrder);
					} catch (Exception e) {
						remotePaymentStatus(null);
					}

				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
					remotePaymentStatus(null);
				}
			} else if (tag == 101) {
				if (ret.getCode() != 0) {
					FuncUtils.showLongNoticeDlg(context,
							Language.prompt_communication_error);
					return;
				}

				Gson gson = new Gson();
				ServerMsg msg = null;
				try {
					msg = gson.fromJson(ret.getValue(),
							ServerMsg.class);
					if (msg == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}
					if (msg.getCode() != 0) {
						FuncUtils.showLongNoticeDlg(context, msg.getMsg());
						return;
					}
					DataMgr.curOrder = gson.fromJson(msg.getValue(),
							Order.class);
					if (DataMgr.curOrder == null) {
						FuncUtils.showLongNoticeDlg(context,
								Language.prompt_communication_error);
						return;
					}

					// The box number is joined with "" and parsed, which works whatever numeric
					// type the getter returns; a non-integer throws NumberFormatException,
					// reported by the catch.
					String curBoxNo = DataMgr.curOrder.getBoxNo() + "";
					DataMgr.curOrderNo = DataMgr.curOrder.getOrderNo() + "";
					DataMgr.curBoxNo = Integer.parseInt(curBoxNo);
					Box box = DBUtils.getBox(DataMgr.curBoxNo);
					if (box == null) {
						FuncUtils.showLongNoticeDlg(context, "Invalid Door");
						return;
					}
					DataMgr.curBoardNo = box.getBoardNo();
					DataMgr.curLockerNo = box.getLockerNo();
					DataMgr.curPickupCode = DataMgr.curOrder.getPickupCode();
					FuncUtils.showProgressDialog(context);

					RestAPI.getPickupPaymentAmount(
							16, listener);

				} catch (Exception e) {
					FuncUtils.showLongNoticeDlg(context, e.getMessage());
				}
			}
		}
	};

	/**
	 * A payment status of 1 counts as paid: paymentType becomes 3, the amounts are zeroed and
	 * pickup is confirmed. A null order or any other status resets only curAmount, keeping
	 * paymentType and preAmount, and opens the payment screen.
	 */
	public void remotePaymentStatus(PaymentOrder payOrder) {
		if (payOrder == null) {
			DataMgr.curAmount = 0;
			finish();
			// 跳到支付界面
			ActionUtils.jumpToPageWithNoParam(context,
					PaymentTypeActivity.class);
		} else if (payOrder.getPaymentStatus() == 1) {
			DataMgr.paymentType = 3;
			DataMgr.preAmount = 0;
			DataMgr.curAmount = 0;
			FuncUtils.showProgressDialog(context);
			RestAPI.customerPickupPackageAndPayment(
					205, listener);
		} else {
			DataMgr.curAmount = 0;
			finish();
			// 跳到支付界面
			ActionUtils.jumpToPageWithNoParam(context,
					PaymentTypeActivity.class);
		}
	}

	/**
	 * Runs from the confirm key after retrieve_password and curBoxNo are set in DataMgr. The
	 * password and box are checked locally in both modes; online, the server chain starts at tag
	 * 101, and offline, the order is handled locally.
	 */
	private void checkPWRetrieve() {
		DepositPw depositPw;
		// check retrieve password
		depositPw = DBUtils.queryDepositByPW(DataMgr.retrieve_password,
				DataMgr.curBoxNo);
		if (depositPw == null) {
			FuncUtils.showLongNoticeDlg(context,
					"Invalid password or box number");
			return;
		}
		// Looks up the box number stored in the deposit record rather than the one typed in.
		Box box = DBUtils.getBox(depositPw.getBoxNo());
		if (box == null) {
			FuncUtils.showLongNoticeDlg(context, "Invalid box number");
			return;
		}
		DataMgr.curOrderNo = depositPw.getOrderNo();

		if (DataMgr.onlineRun) {
			FuncUtils.showProgressDialog(context);
			RestAPI.getOrderByOrderNo(101, listener);
		} else {
			offlineProcessOrder();
		}
	}

	/**
	 * Repeats the password lookup, then decides only from the local order status: 2 or 3 means
	 * already taken, 1 means waiting, and any other status is reported as an invalid order.
	 */
	private void offlineProcessOrder() {
		DepositPw depositPw;

		// check retrieve password
		depositPw = DBUtils.queryDepositByPW(DataMgr.retrieve_password,
				DataMgr.curBoxNo);
		if (depositPw == null) {
			FuncUtils.showLongNoticeDlg(context,
					"Invalid password or box number");
			return;
		}

		// check order status
		Order order = DBUtils.queryOrder(depositPw.getOrderNo());
		if (order == null) {
			FuncUtils.showLongNoticeDlg(context, "Invalid order");
			return;
		}

		if (order.getStatus() == 2
				|| order.getStatus() == 3) {
			FuncUtils.showLongNoticeDlg(context, "Package has been taken");
			return;
		}

		if (order.getStatus() == 1) {
			DataMgr.curOrderNo = order.getOrderNo();
			String curBoxNo = order.getBoxNo() + "";
			DataMgr.curBoxNo = Integer.parseInt(curBoxNo);
			Box box = DBUtils.getBox(DataMgr.curBoxNo);
			if (box == null) {
				FuncUtils.showLongNoticeDlg(context, "Invalid Door");
				return;
			}
			DataMgr.curBoardNo = box.getBoardNo();
			DataMgr.curLockerNo = box.getLockerNo();
			if(DataMgr.EnableOpenWithoutPickup){
				//offline open unconditionally
				finish();
				ActionUtils.jumpToPageWithNoParam(context,
						RetrieveTmpWithoutPickupActivity.class);
			}
			else{
				// Marks the order picked up, frees the box and deletes its deposits locally before
				// opening the door, because no server confirms the pickup on this path.
				DBUtils.pickup(DataMgr.curOrderNo);
				DBUtils.updateBoxStorage(DataMgr.curBoxNo, 0);
				DBUtils.deleteAllDepositByOrderNo(DataMgr.curOrderNo);

				finish();
				ActionUtils.jumpToPageWithNoParam(context,
							RetrieveTmpOpenDoorActivity.class);
			}
			return;
		}

		FuncUtils.showLongNoticeDlg(context, "Invalid order");
	}
	
	/**
	 * Reached through message 1000 when the screen is started with payment=ok; tag 205's success
	 * branch then opens the door.
	 */
	public void RechargeComplete() {	
		FuncUtils.showProgressDialog(context);
		// 支付成功
		RestAPI.customerPickupPackageAndPayment(
				205, listener);
	}

	/**
	 * Called once per second on the main thread. Starting from 120, the first tick shows "119s";
	 * when the count reaches 0 the screen closes and the home page opens.
	 */
	public void updateTime() {
		txtDate.setText(FuncUtils.getShortDate());
		txtTime.setText(FuncUtils.getShortTime());
		
		countdownTime--;
		if (countdownTime > 0) {
			txtDownTime.setText(String.format("%d", countdownTime) + "s");
		} else {
			// return to home page
			finish();
			ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
		}
	}

	/**
	 * Message 1 comes from the runnable each second, and message 1000 comes from onStart after a
	 * successful payment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				updateTime();
			}
			else if (msg.what == 1000) {	
				RechargeComplete();
			}
		}
	};

	/**
	 * Posts a tick, then posts itself again 1000 ms later, looping until onStop removes it;
	 * onStart posts it again on each start, and countdownTime is not reset there.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message message = handler.obtainMessage(1);
			handler.sendMessage(message);
			handler.postDelayed(this, 1000);
		}
	};
	

	public void initLanguage() {
		tvContextTitleTips.setText(Language.retrieve_pw_context_title_tips);
		tvTips.setText(Language.retrieve_pw_tips);
		tvTips1.setText(Language.retrieve_pw_tips1);
	}

	/**
	 * Must run after setContentView. The text views that initLanguage fills are bound here, so
	 * initLanguage has to come after this call.
	 */
	public void initDlg() {

		btnReturn = (ImageButton) findViewById(R.id.btn_Return);
		txtDownTime = (TextView) findViewById(R.id.txt_downtime);
		txtDate = (TextView) findViewById(R.id.txt_date);
		txtTime = (TextView) findViewById(R.id.txt_time);

		// close
		btnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

				// When retrieveOptionsEnabled is 1 the return button goes home; any other value
				// goes back to the retrieve-type chooser.
				if (DataMgr.retrieveOptionsEnabled == 1) {
					ActionUtils.jumpToPageWithNoParam(context,
							MainActivity.class);
				} else {
					countdownTime = MAX_TIME;
					ActionUtils.jumpToPageWithNoParam(context,
							RetrieveTmpTypeActivity.class);
				}
			}
		});
		tvContextTitleTips = (TextView) findViewById(R.id.tv_context_title_tips);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		tvTips1 = (TextView) findViewById(R.id.tv_tips1);
		etTrack = (EditText) findViewById(R.id.et_track);
		etTrack1 = (EditText) findViewById(R.id.et_track1);
		
		changeOptionsStatus();
	}

	public void changeOptionsStatus() {
	}

	/**
	 * The confirm key validates input. Any other key is passed to FuncUtils.onClickKey together
	 * with both fields, which edits whichever field applies.
	 */
	public void onClickKey(View v) {
		countdownTime = MAX_TIME;
		Button btn = (Button) v;

		if (btn.getId() == R.id.key_confirm) {
			String orderNo = etTrack.getText().toString();
			// The text read from etTrack must be exactly six characters: "12345" is rejected and
			// "123456" is accepted.
			if (orderNo.length() != 6) {
				FuncUtils.showLongNoticeDlg(context, "Invalid password");
				return;
			}
			DataMgr.retrieve_password = orderNo;
			String boxNo = etTrack1.getText().toString();
			if (boxNo.length() == 0) {
				FuncUtils.showLongNoticeDlg(context, "Invalid door No.");
				return;
			}

			if (!FuncUtils.isNumber(boxNo)) {
				FuncUtils.showLongNoticeDlg(context, "Invalid door No.");
				return;
			}
			// Stored in DataMgr because checkPWRetrieve and the later listener branches read the
			// box number from there, not from the field.
			DataMgr.curBoxNo = Integer.parseInt(boxNo);
			checkPWRetrieve();
		} else {
			List<EditText> tracks = new ArrayList<EditText>();
			tracks.add(etTrack);
			tracks.add(etTrack1);

			FuncUtils.onClickKey(context, v, tracks);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		
		// FLAG_ALT_FOCUSABLE_IM keeps the soft keyboard from appearing for the edit fields, so
		// input comes only from the on-screen key buttons.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		int height = ScreenUtils.getHeight(getApplicationContext());

		if (height == 1024) {
			setContentView(R.layout.activity_tmp_retrieve_pwd_800);
		} else if (height == 1280) {
			setContentView(R.layout.activity_tmp_retrieve_pwd_800);
		} else {
			setContentView(R.layout.activity_tmp_retrieve_pwd_800);
		}

		// Reset before the views are bound so a new screen always starts with the full countdown.
		countdownTime = MAX_TIME;
		initDlg();

		((Button) this.findViewById(R.id.key_delete))
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// A long press on delete also restarts the countdown and passes both
						// fields to FuncUtils.onLongClickKey. Returning true consumes the event so
						// no ordinary click follows.
						countdownTime = MAX_TIME;
						Button btn = (Button) v;
						List<EditText> tracks = new ArrayList<EditText>();
						tracks.add(etTrack);
						tracks.add(etTrack1);

						FuncUtils.onLongClickKey(context, v, tracks);
						return true;
					}
				});

		initLanguage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");

		// Starts the one-second ticks each time the screen becomes visible.
		handler.post(runnable);
		
		// A "payment" extra of "ok" means payment succeeded, and RechargeComplete runs half a
		// second later. With no extras at all, payment state is cleared. Extras without "ok" leave
		// it unchanged.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			String type = bundle.getString("payment");
			if(type != null && type.equals("ok")){
				Message message = handler.obtainMessage(1000);
				handler.sendMessageDelayed(message, 500);
			}
		}
		else{
			DataMgr.paymentType = 0;
			DataMgr.preAmount = 0;
			DataMgr.curAmount = 0;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");

		FuncUtils.hideProgressDialog();
		// Stopping the ticks keeps the countdown from closing the screen while it is not visible.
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

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
		// Back, Enter and Escape are not passed on to the default dispatch, so they neither close
		// the screen nor reach the focused field.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;// prevent return
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return false;// prevent return
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
			return false;// prevent return
		}
			
		return super.dispatchKeyEvent(event);
	}
}
