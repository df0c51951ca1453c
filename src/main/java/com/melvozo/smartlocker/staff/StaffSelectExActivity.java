/*
 * Drives a staff menu screen on a locker kiosk: it shows the employee's name and balance, a clock,
 * a 60-second idle countdown, and buttons that start key delivery, parcel delivery, booking,
 * retrieval, recharge or customer selection. onCreate builds the views through initDlg and then
 * initLanguage. onStart starts the one-second timer and requests the employee record from the
 * server, or first a recharge when the launching intent carries payment=ok. Each button writes its
 * operation into the static DataMgr fields, finishes this screen and opens the next one with only
 * a context and a class, so DataMgr is the sole carrier of that context. Server replies come back
 * through listener, split by interface code 50 or 160.
 */
package com.melvozo.smartlocker.staff;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.melvozo.smartlocker.deposit.DepositTmpReadICActivity;
import com.melvozo.smartlocker.deposit.DepositTmpReceiverActivity;
import com.melvozo.smartlocker.pay.PaymentTypeActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.rest.ServerEmployee;
import com.melvozo.smartlocker.rest.ServerMsg;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.google.gson.Gson;

/**
 * 员工选择页面
 */
public class StaffSelectExActivity extends BaseActivity {
    private String TAG = "StaffSelectExActivity";

    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    /**
     * Idle timeout in timer ticks; with one tick per second this is about one minute before the
     * screen falls back to MainActivity.
     */
    private int MAX_TIME = 60;
    /**
     * Reset only in onCreate and by the return button, not in onStart, so after onStop and a later
     * onStart the countdown resumes where it stopped.
     */
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;

    private Button btn_Book = null;
    private Button btn_DeliveryKey = null;
    private Button btn_DeliveryPackage = null;
    private Button btn_Retrieve = null;
    private Button btn_Recharge = null;
    private Button btn_Customer = null;

    private TextView txtTipsName;
    private TextView txtName = null;
    private TextView txtTipsAmount;
    private TextView txtAmount = null;

    /**
     * Called once per tick by handler message 1. It refreshes the clock and the countdown label,
     * and returns to MainActivity when the count runs out.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        // Pre-decrement: starting from 60, the first tick shows "59s" and the tick that brings 1
        // down to 0 finishes the screen, so labels 59 to 1 appear before the jump.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(this, MainActivity.class);
        }
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout,
     * and before initLanguage, which uses the views stored here.
     */
    public void initDlg() {
        txtTipsName = (TextView)findViewById(R.id.txt_tips_name);
        txtTipsAmount = (TextView)findViewById(R.id.txt_tips_amount);
        DataMgr.paymentType = 0;

        btnReturn = (ImageButton)findViewById(R.id.btn_Return);
        txtDownTime = (TextView)findViewById(R.id.txt_downtime);
        txtDate = (TextView)findViewById(R.id.txt_date);
        txtTime = (TextView)findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(StaffSelectExActivity.this, MainActivity.class);
            }
        });

        btn_Book = (Button) findViewById(R.id.btn_book);
        btn_DeliveryKey = (Button) findViewById(R.id.btn_delivery_key);
        btn_DeliveryPackage = (Button) findViewById(R.id.btn_delivery_package);
        btn_Retrieve = (Button) findViewById(R.id.btn_retrieve);
        btn_Recharge = (Button) findViewById(R.id.btn_recharge);
        btn_Customer = (Button) findViewById(R.id.btn_customer);
        txtName = (TextView)findViewById(R.id.txt_name);
        txtAmount = (TextView)findViewById(R.id.txt_amount);

        //设置显示参数
        txtName.setText("");
        txtAmount.setText("");
        txtName.setText(DataMgr.employee.getName());
        txtAmount.setText("" + DataMgr.employee.getAmount());

        // Feature flags hide the buttons of disabled functions; the click handlers below still
        // check the same flags before acting.
        if(!DataMgr.EnableFuncKey) {
            btn_DeliveryKey.setVisibility(View.GONE);
        }

        //如果设备不支持包裹，则隐藏相关按钮
        if(!DataMgr.EnableFuncParcel) {
            btn_DeliveryPackage.setVisibility(View.GONE);
            btn_Book.setVisibility(View.GONE);
        }

        // Clears the per-order context left by an earlier flow. Retrieve and customer selection do
        // not reset these fields themselves, so they rely on this clearing.
        DataMgr.curIsBookStatus = false;
        DataMgr.curOrderNo = "";
        DataMgr.curTrackNo = "";
        DataMgr.curPickupCode = "";
        DataMgr.curCustomerMobile = "";
        DataMgr.curCustomerEmail = "";
        DataMgr.curBoxNo = 0;
        DataMgr.curBoardNo = 0;
        DataMgr.curLockerNo = 0;

        // Key delivery: operation type 1, a new order code from the device number, a fresh pickup
        // code, and no customer contact or payment before the IC-card reading screen.
        btn_DeliveryKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!DataMgr.EnableFuncKey) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                DataMgr.curOperationType = 1;
                DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                DataMgr.curTrackNo = "";
                DataMgr.curPickupCode = FuncUtils.getPinCode();
                DataMgr.curCustomerMobile = "";
                DataMgr.curCustomerEmail = "";
                DataMgr.curIsBookStatus = false;

                DataMgr.paymentType = 0;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpReadICActivity.class);
            }
        });

        // Parcel delivery uses the same setup as key delivery but with operation type 0, and it
        // opens the receiver screen.
        btn_DeliveryPackage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!DataMgr.EnableFuncParcel) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                DataMgr.curOperationType = 0;
                DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                DataMgr.curTrackNo = "";
                DataMgr.curPickupCode = FuncUtils.getPinCode();
                DataMgr.curCustomerMobile = "";
                DataMgr.curCustomerEmail = "";
                DataMgr.curIsBookStatus = false;

                DataMgr.paymentType = 0;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
            }
        });

        //充值
        btn_Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge first asks for an amount; nothing in DataMgr changes until the user
                // picks an item.
                AlertDialog.Builder builder = new AlertDialog.Builder(StaffSelectExActivity.this.context);
                builder.setTitle("Choose recharge amount($)" );
                //    指定下拉列表的显示数据
                final String[] arrayAmount = {"1", "10", "100","500","1000"};
                //    设置一个下拉的列表选择项
                builder.setItems(arrayAmount, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // which is the position in arrayAmount, so tapping the third item gives
                        // "100" and then preAmount 100.
                        int amount = Integer.parseInt(arrayAmount[which]);

                        // Operation type 14 with paymentType 1 marks a staff top-up. curAmount is
                        // zeroed so that only preAmount carries the chosen sum into
                        // PaymentTypeActivity.
                        DataMgr.curOperationType = 14;
                        DataMgr.paymentType = 1;
                        DataMgr.preAmount = amount;
                        DataMgr.curAmount = 0;

                        finish();
                        ActionUtils.jumpToPageWithNoParam(context, PaymentTypeActivity.class);
                    }
                });
                //    为创建的AlertDialog设置取消的监听事件
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the list just closes the dialog and leaves DataMgr and this
                    // screen as they were.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                        .show();
            }
        });

        // Booking sets the same fields as parcel delivery, including operation type 0. It differs
        // only in curIsBookStatus = true and in opening StaffBookActivity.
        btn_Book.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!DataMgr.EnableFuncParcel) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_function_disable);
                    return;
                }

                DataMgr.curOperationType = 0;
                DataMgr.curOrderNo = FuncUtils.getOrderCode(DataMgr.deviceNo);
                DataMgr.curTrackNo = "";
                DataMgr.curPickupCode = FuncUtils.getPinCode();
                DataMgr.curCustomerMobile = "";
                DataMgr.curCustomerEmail = "";
                DataMgr.curIsBookStatus = true;

                DataMgr.paymentType = 0;
                DataMgr.preAmount = 0;
                DataMgr.curAmount = 0;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffBookActivity.class);
            }
        });

        // Retrieval sets only the operation type (11) and keeps the order fields that initDlg
        // cleared.
        btn_Retrieve.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DataMgr.curOperationType = 11;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffRecallActivity.class);
            }
        });

        // Changes no DataMgr field and moves straight to customer selection.
        btn_Customer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                ActionUtils.jumpToPageWithNoParam(context, StaffSelectCustomerActivity.class);
            }
        });
    }

    /**
     * Labels come from the Language string fields, and are set after initDlg so that every
     * referenced view is already bound.
     */
    public void initLanguage() {
        txtTipsName.setText(Language.staff_delivery_selectex_tips_name);
        // The currency unit is appended in brackets, so a unit such as "$" gives "<tip text> ($)
        // ".
        txtTipsAmount.setText(Language.staff_delivery_selectex_tips_amount + " (" + DataMgr.currencyUnit + ") ");
        btn_Recharge.setText(Language.staff_delivery_selectex_btn_delivery_recharge);
        btn_DeliveryKey.setText(Language.staff_delivery_selectex_btn_delivery_key);
        btn_DeliveryPackage.setText(Language.staff_delivery_selectex_btn_delivery_package);
        btn_Book.setText(Language.staff_delivery_selectex_btn_delivery_book);
        btn_Retrieve.setText(Language.staff_delivery_selectex_btn_retrieve);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Lets this window take input focus ahead of any input method, so no soft keyboard is
        // linked to its views.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_staff_select_ex);
        countdownTime = MAX_TIME;

        initDlg();
        initLanguage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Posting runnable runs the first tick immediately; it reposts itself every second until
        // onStop removes it.
        handler.post(runnable); //启动定时器
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            String dataPayment = extras.getString("payment");
            // A "payment"="ok" extra means the launching intent reports a finished payment.
            // Removing it makes the recharge run once, not again on a later onStart of the same
            // intent.
            if(dataPayment != null && dataPayment.equals("ok")) {
                getIntent().removeExtra("payment");
                Message m = handler.obtainMessage(1000);
                handler.sendMessageDelayed(m, 500);

                //员工充值
                FuncUtils.showProgressDialog(context);
                // Recharge goes out first and the method returns, so employee data is fetched only
                // after the code 160 reply succeeds.
                RestAPI.employeeRecharge(160, listener);
                return;
            }
        }

        //获取用户信息
        FuncUtils.showProgressDialog(context);
        // Normal entry refreshes the employee record through interface code 50; the progress
        // dialog is closed in onComplete or in onStop.
        RestAPI.employeeAuthenticationByName(50, listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        FuncUtils.hideProgressDialog();
        // Stops the timer while the screen is hidden, which also pauses the idle countdown.
        handler.removeCallbacks(runnable); //停止定时器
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
     * Ticks arrive as message 1 and run updateTime; any other what value reaches the default
     * branch and changes nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: //刷新时间
                    updateTime();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Each run sends one tick message, then schedules itself again one second later, which forms
     * the repeating timer.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            Message message = handler.obtainMessage(1);
            handler.sendMessage(message);
            handler.postDelayed(this, 1000);
        }
    };

    //监听网络消息
    private CallWebListener listener = new CallWebListener() {
        // Progress callbacks are only logged.
        @Override
        public void onProgress(int interfaceCode) {
            Log.i("1", "" + interfaceCode);
        }

        @Override
        public void onComplete(int interfaceCode, HttpResult resultObject) {
            // The progress dialog is hidden for every reply before the interface code is
            // inspected, so each exit path below leaves it closed.
            Log.i(TAG, "" + resultObject.toString());
            FuncUtils.hideProgressDialog();

            // Code 50 has two levels of status: the HTTP result code, then the code inside the
            // ServerEmployee JSON. Each failure shows a notice and stops before any field is
            // updated.
            if(interfaceCode == 50) { //员工认证
                if(resultObject.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, resultObject.getDetail());
                } else {
                    Gson gson = new Gson();
                    try {
                        ServerEmployee employee = gson.fromJson(resultObject.getValue(), ServerEmployee.class);
                        if(employee == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        if(employee.getCode() != 0) {
                            FuncUtils.showLongNoticeDlg(context, employee.getMsg());
                            return;
                        }

                        // The shared employee is replaced before the null check, so a reply with
                        // no value leaves DataMgr.employee null.
                        DataMgr.employee = employee.getValue();
                        if(DataMgr.employee == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        //设置显示参数
                        txtName.setText(DataMgr.employee.getName());
                        txtAmount.setText("" + DataMgr.employee.getAmount());
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            } else if(interfaceCode == 160) { //员工充值
                // For code 160, a non-zero HTTP code shows the generic error, not the server
                // detail that the code 50 branch shows.
                if(resultObject.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else{
                    Gson gson = new Gson();
                    try {
                        ServerMsg msg = gson.fromJson(resultObject.getValue(), ServerMsg.class);
                        if(msg == null) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }

                        // A ServerMsg with a non-zero code shows the server's own message and does
                        // not refresh the balance.
                        if(msg.getCode() != 0) {
                            FuncUtils.showLongNoticeDlg(context, msg.getMsg());
                            return;
                        }

                        //获取用户信息
                        FuncUtils.showProgressDialog(context);
                        // After a successful recharge the employee record is fetched again through
                        // code 50, so the new amount reaches txtAmount through the branch above.
                        RestAPI.employeeAuthenticationByName(50, listener);
                    } catch (Exception e) {
                        FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                    }
                }
            }
        }
    };

    /**
     * Returns false without calling super, so key events are logged but never passed on to this
     * window's views or default key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));

        return false;
    }
}
