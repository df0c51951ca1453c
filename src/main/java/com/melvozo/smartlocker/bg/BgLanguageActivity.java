/*
 * Back-office screen that toggles which languages are enabled, writing the choice both to the
 * shared DataMgr state and to the ini file. Each of the two buttons adds or removes one language
 * in DataMgr.languageList and picks the active DataMgr.language. It then passes that language to
 * Language.setType, repaints the buttons, relabels the screen and saves LANGUAGE and LANGUAGELIST.
 * A one-second runnable, started in onStart and removed in onStop, updates the clock and a
 * 60-second idle countdown that returns to BgMainActivity.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.DataMgr;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.IniFileHelper;
import com.melvozo.smartlocker.utils.Language;

public class BgLanguageActivity extends BaseActivity {
    private String TAG = "BgLanguageActivity";
    private Context context = this;
    private Button btn1 = null;
    private Button btn2 = null;
    private ImageButton btnReturn = null;
    private TextView txtDownTime = null;
    private TextView txtDate = null;
    private TextView txtTime = null;
    /**
     * Idle timeout: 60 ticks of the one-second runnable, reset by each button press.
     */
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;
    private TextView txtSubTitle = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {//更新主控面板上的时间、日期
                updateTime();
            }
        }
    };

    Runnable runnable = new Runnable() {
        public void run() {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            handler.postDelayed(this, 1000);//1秒钟巡检一次
        }
    };

    /**
     * Pre-decrements once per tick: from 60 the first tick shows 59s, and the tick that reaches 0
     * resets the count and leaves for BgMainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());

        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    public void initLanguage() {
        txtSubTitle.setText(Language.bg_language_sub_title);
    }

    /**
     * The sub-title and both language buttons must be looked up before changeOptionsStatus and
     * initLanguage run at the end.
     */
    public void initDlg() {
        btnReturn = findViewById(R.id.btn_Return);
        txtDownTime = findViewById(R.id.txt_downtime);
        txtDate =  findViewById(R.id.txt_date);
        txtTime =  findViewById(R.id.txt_time);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
            }
        });

        btn1 = findViewById(R.id.btn_1);
        btn2 = findViewById(R.id.btn_2);
        txtSubTitle = findViewById(R.id.txt_sub_title);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                // Toggles English. If English is the only entry, removing it empties the list, so
                // English is added straight back and stays active; with two entries, the first
                // remaining one becomes active. Adding English appends it to the list and makes it
                // active at once.
                if(DataMgr.hasLanguage(Language.en)) {
                    DataMgr.removeLanguage(Language.en);

                    if(DataMgr.languageList.size() == 0) {
                        DataMgr.languageList.add(Language.en);
                    }

                    DataMgr.language = DataMgr.languageList.get(0);
                } else {
                    DataMgr.languageList.add(Language.en);

                    DataMgr.language = Language.en;
                }

                Language.setType(DataMgr.language);
                changeOptionsStatus();
                initLanguage();

                // Serializes the list in order, joined by "#" with no separator after the last
                // entry; two entries give "first#second".
                String strLanguageList = "";
                for (int i=0; i<DataMgr.languageList.size(); i++) {
                    strLanguageList += String.valueOf(DataMgr.languageList.get(i));

                    if(i != (DataMgr.languageList.size() - 1)) {
                        strLanguageList += "#";
                    }
                }

                //更新语言参数
                IniFileHelper.setValue("LANGUAGE", ""+DataMgr.language);
                // LANGUAGE and LANGUAGELIST are both set first and then written together by
                // saveIniPara, so the two keys are persisted in one save.
                IniFileHelper.setValue("LANGUAGELIST", strLanguageList);


                //保存新的参数
                IniFileHelper.saveIniPara();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //计数功能
                countdownTime = MAX_TIME;

                // Toggles Romanian by the same rules as the English button, except that an emptied
                // list is refilled with English rather than Romanian, so turning off the last
                // language falls back to English.
                if(DataMgr.hasLanguage(Language.ro)) {
                    DataMgr.removeLanguage(Language.ro);

                    if(DataMgr.languageList.size() == 0) {
                        DataMgr.languageList.add(Language.en);
                    }

                    DataMgr.language = DataMgr.languageList.get(0);
                } else {
                    DataMgr.languageList.add(Language.ro);

                    DataMgr.language = Language.ro;
                }

                Language.setType(DataMgr.language);
                changeOptionsStatus();
                initLanguage();

                String strLanguageList = "";
                for (int i=0; i<DataMgr.languageList.size(); i++) {
                    strLanguageList += String.valueOf(DataMgr.languageList.get(i));

                    if(i != (DataMgr.languageList.size() - 1)) {
                        strLanguageList += "#";
                    }
                }

                //更新语言参数
                IniFileHelper.setValue("LANGUAGE", ""+DataMgr.language);
                IniFileHelper.setValue("LANGUAGELIST", strLanguageList);

                //保存新的参数
                IniFileHelper.saveIniPara();
            }
        });

        changeOptionsStatus();
        initLanguage();
    }

    /**
     * Resets both buttons to gray, then marks each language present in DataMgr.languageList
     * orange, so both buttons can be highlighted at once.
     */
    public void changeOptionsStatus() {
        btn1.setBackgroundColor(getResources().getColor(R.color.colorGray));
        btn2.setBackgroundColor(getResources().getColor(R.color.colorGray));

        if(DataMgr.hasLanguage(Language.en)) {
            btn1.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }

        if(DataMgr.hasLanguage(Language.ro)) {
            btn2.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.activity_bg_language);
        countdownTime = MAX_TIME;
        initDlg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // Starts the clock tick; onStop removes it, pausing the countdown while the screen is
        // hidden.
        handler.post(runnable); //每秒执行一次runnable.
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

        //隐藏进度条
        FuncUtils.hideProgressDialog();
        //关闭进程定时刷新动作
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
}
