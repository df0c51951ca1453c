/*
 * Lets staff search customers by name and pick one, then stores that customer's mobile and email
 * in DataMgr and moves on to DepositTmpSelectBoxActivity. A search calls
 * RestAPI.findAllCustomerByName. Its listener fills the shared DataMgr.customerList and posts
 * message 3, whose handler calls ReflushCustomerItemList to rebuild the adapter's rows from that
 * list. The selected row's position indexes DataMgr.customerList directly, which works because the
 * rows are built in the same order. A one-second runnable counts a 120-second idle timeout that
 * returns to MainActivity, and every click, key press or row selection resets it.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.bean.Customer;
import com.melvozo.smartlocker.deposit.DepositTmpReceiverActivity;
import com.melvozo.smartlocker.deposit.DepositTmpSelectBoxActivity;
import com.melvozo.smartlocker.rest.CallWebListener;
import com.melvozo.smartlocker.rest.HttpResult;
import com.melvozo.smartlocker.rest.RestAPI;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StaffSelectCustomerActivity extends BaseActivity {
    private String TAG = "StaffSelectCustomerActivity";

    private Context context = this;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * Idle timeout in seconds; countdownTime is reset to it by every click, key press and row
     * selection.
     */
    private int MAX_TIME=120;
    private int countdownTime=120;

    private TextView txtNoOrder = null;

    private EditText etName = null;
    private Button btnSearch = null;
    private Button btnSelect = null;

    /**
     * Display rows derived from DataMgr.customerList; the adapter holds this same list object, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<CustomerItem> customerItemList = new ArrayList<CustomerItem>();
    private CustomerItemAdapter adapter =null;
    private ListView listView = null;

    /**
     * Code 1 is a countdown tick and code 3 rebuilds the customer rows; sending the rebuild
     * through here runs it on this handler's looper thread, whatever thread onComplete is called
     * on.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1)
            {
                updateTime();
            }
            else if( msg.what == 2 )
            {

            }
            else if( msg.what == 3 )
            {
                ReflushCustomerItemList();
            }
        }
    };
    /**
     * Sends a tick and reposts itself every 1000 ms between onStart and onStop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * From 120 the first tick shows 119s; the tick that reaches 0 closes the screen and opens
     * MainActivity. onStart does not reset the count, so it resumes after a stop.
     */
    public void updateTime()
    {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if( countdownTime > 0 )
        {
            String strCnt = String.format("%d", countdownTime) + "s";
            txtDownTime.setText(strCnt);
        } else
        {
            StaffSelectCustomerActivity.this.finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void initDlg()
    {
        btnSearch=(Button) findViewById(R.id.btn_search);
        btnSelect=(Button) findViewById(R.id.btn_select);
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime) ;
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtNoOrder = (TextView) findViewById(R.id.tv_no_order);
        etName = (EditText) findViewById(R.id.et_search);
        txtNoOrder.setVisibility(View.INVISIBLE);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                StaffSelectCustomerActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpReceiverActivity.class);
            }
        });

        // The trimmed search text is stored in DataMgr.searchCustomerName before the request
        // starts, and an empty box is stored as an empty string; 106 is the request code the
        // listener checks for.
        btnSearch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                DataMgr.searchCustomerName = etName.getText().toString().trim();
                FuncUtils.showProgressDialog(context);
                RestAPI.findAllCustomerByName(106, listener);
            }
        });

        // Needs a non-empty list and a selected row; position -1 means nothing is selected, which
        // is also the state after every rebuild.
        btnSelect.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                if( customerItemList.size() <= 0 )
                {
                    FuncUtils.showLongNoticeDlg(context,"No customer");
                    return;
                }
                int nIndex = adapter.getSelectedPosition();
                if( nIndex == -1 )
                {
                    FuncUtils.showLongNoticeDlg(context,"Please select customer");
                    return;
                }

                // Adapter position n maps to element n of DataMgr.customerList because
                // ReflushCustomerItemList copies that list in order; the chosen mobile is shown in
                // a notice before the screen changes.
                Customer customer = DataMgr.customerList.get(nIndex);
                DataMgr.curCustomerMobile = customer.getMobile();
                DataMgr.curCustomerEmail = customer.getEmail();
                FuncUtils.showLongNoticeDlg(context,DataMgr.curCustomerMobile);
                StaffSelectCustomerActivity.this.finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpSelectBoxActivity.class);
            }
        });

        // A row tap only moves the adapter's selection and redraws; the screen does not change
        // until Select is pressed.
        adapter = new CustomerItemAdapter(context, R.layout.customer_item, customerItemList);
        listView = (ListView) findViewById(R.id.table_content_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countdownTime=MAX_TIME;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Starts with an empty list, so results from an earlier visit are neither shown nor
        // selectable.
        DataMgr.customerList.clear();
        ReflushCustomerItemList();
    }

    /**
     * Resets the selection first, because an old position could point at a different customer or
     * past the end of the new list; each customer's address, name, mobile and email become one
     * row.
     */
    public void ReflushCustomerItemList()
    {
        adapter.setSelectedPosition(-1);
        customerItemList.clear();
        for (int k = 0; k < DataMgr.customerList.size(); k++) {
            CustomerItem item = new CustomerItem(DataMgr.customerList.get(k).getAddress(),
                    DataMgr.customerList.get(k).getName(),
                    DataMgr.customerList.get(k).getMobile(),
                    DataMgr.customerList.get(k).getEmail()
            );
            customerItemList.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void initLanguage()
    {
        btnSearch.setText(Language.select_customer_btn_search);
        btnSelect.setText(Language.select_customer_btn_select);
        txtNoOrder.setText(Language.select_customer_tv_no_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate");

        // Keep the system soft keyboard from popping up; text comes from the on-screen key pad
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.activity_staff_select_customer);
        this.countdownTime = this.MAX_TIME;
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
     * Handles the on-screen key pad: the confirm key does nothing here, and every other key is
     * passed to FuncUtils.onClickKey with the search box as the only target field.
     */
    public void onClickKey(View view)
    {
        this.countdownTime = this.MAX_TIME;
        Button btnKey = (Button)view;
        if( btnKey.getId()==R.id.key_confirm)
        {
        }
        else
        {
            List<EditText> editTexts = new ArrayList<EditText>();
            editTexts.add(etName);
            FuncUtils.onClickKey(context, view, editTexts);
        }
    }

    /**
     * Returns false without calling the superclass, so hardware key events are logged but not
     * delivered to the views; typing goes through onClickKey instead.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatch:" + String.valueOf(event.getKeyCode()));
        return false;
    }

    private CallWebListener listener = new CallWebListener() {
        @Override
        public void onProgress(int nProgress) {
            Log.i("1", "" + nProgress);
        }

        @Override
        public void onComplete(int nCode, HttpResult httpResult) {
            Log.i(TAG, "" + httpResult.toString());

            FuncUtils.hideProgressDialog();

            // Only replies for request code 106 are handled; a non-zero transport code shows the
            // generic communication error and leaves the earlier results in place.
            if (nCode == 106) {
                if (httpResult.getCode() != 0) {
                    FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                } else {
                    Gson gson = new Gson();
                    try
                    {
                        // The list is cleared and redrawn empty before parsing, so a refused or
                        // malformed reply leaves no stale rows; the rows are rebuilt again after
                        // the new customers are copied in.
                        DataMgr.customerList.clear();
                        handler.sendMessage(handler.obtainMessage(3));
                        ServerCustomer serverCustomer = gson.fromJson(httpResult.getValue(), ServerCustomer.class);
                        if (serverCustomer == null ) {
                            FuncUtils.showLongNoticeDlg(context, Language.prompt_communication_error);
                            return;
                        }
                        // A non-zero code in the body shows the server's msg, and the list stays
                        // empty.
                        if(serverCustomer.getCode() != 0)
                        {
                            FuncUtils.showLongNoticeDlg(context, serverCustomer.getMsg());
                            return;
                        }
                        // A null value list counts as no matches, so the no-customer text becomes
                        // visible.
                        if( serverCustomer.getValue()!=null  )
                        {
                            for( int k=0; k<serverCustomer.getValue().size(); k++ )
                            {
                                DataMgr.customerList.add( serverCustomer.getValue().get(k));
                            }
                        }

                        if( DataMgr.customerList.size() <= 0 )
                        {
                            txtNoOrder.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtNoOrder.setVisibility(View.INVISIBLE);
                        }

                        Message msg = handler.obtainMessage(3);
                        handler.sendMessage(msg);

                    }
                    catch (Exception e)
                    {
                        // Any exception, such as malformed JSON, shows that exception's own
                        // message text.
                        FuncUtils.showLongNoticeDlg(context, e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Reply envelope that Gson fills by field name: code and msg keep their defaults of 0 and
     * empty when absent, and value stays null when the reply sends no customers.
     */
    public class ServerCustomer {
        private Integer code = 0;
        private String msg = "";

        public Integer getCode() {
            return code;
        }
        public void setCode(Integer code) {
            this.code = code;
        }
        public String getMsg() {
            return msg;
        }
        public void setMsg(String msg) {
            this.msg = msg;
        }

        private List<Customer> value = null;
        public List<Customer> getValue() {
            return value;
        }
        public void setValue(List<Customer> value) {
            this.value = value;
        }
    }
}
