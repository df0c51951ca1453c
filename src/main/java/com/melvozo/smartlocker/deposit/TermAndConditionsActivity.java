/*
 * Shows a terms text read from terms.txt at the root of external storage, and asks for
 * READ_EXTERNAL_STORAGE first when it is not yet granted. Accept leads to
 * DepositTmpRegTypeActivity, while decline or return goes back to MainActivity. A handler loop,
 * started in onStart and removed in onStop, ticks once a second to refresh the clock and count
 * down from MAX_TIME. At zero it also returns to MainActivity.
 */
package com.melvozo.smartlocker.deposit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvozo.smartlocker.MainActivity;
import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TermAndConditionsActivity extends AppCompatActivity {
    /**
     * Passed with the permission request and checked in onRequestPermissionsResult to match the
     * answer to it.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private Context context = this;

    private ImageButton btnReturn = null;
    /**
     * Idle timeout in seconds for this screen; each button click resets countdownTime to it before
     * leaving.
     */
    private int MAX_TIME = 60;
    private int countdownTime = MAX_TIME;
    private TextView txtDate = null;
    private TextView txtTime = null;
    private TextView txtDownTime = null;
    private TextView textView;
    private Button terms_accept;
    private Button terms_decline;
    private String TAG = "TermAndConditionsActivity";

    /**
     * Created on the main thread with the activity, so updateTime runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateTime();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends message 1 for updateTime and reschedules itself one second later until onStop removes
     * it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //将handler中的消息加入到消息队列中
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
            //延迟1s
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        {
            // 启动更新时间线程
            handler.post(runnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        {
            // 关闭Progress Dlg
            FuncUtils.hideProgressDialog();
        }

        {
            // 停止更新时间线程
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_conditions);

        // The view must be found before displayFileContent, which may run just below.
        textView = findViewById(R.id.textViewTerms);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing, the text is filled later from
            // onRequestPermissionsResult, and until then the view keeps the layout's text.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_CODE);
        } else {
            displayFileContent();
        }

        {
            countdownTime = MAX_TIME;
            // initDlg must precede initLanguage because initLanguage sets text on the buttons that
            // initDlg looks up.
            initDlg();
            initLanguage();
        }

    }

    public void initLanguage() {
        terms_accept.setText(Language.terms_accept);
        terms_decline.setText(Language.terms_decline);
    }

    private void displayFileContent() {
        // Always the fixed name terms.txt directly under the external storage root.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/terms.txt";
        File file = new File(filePath);

        if (file.exists()) {
            StringBuilder stringBuilder = new StringBuilder();
            // try-with-resources closes the reader on every path; each line is rejoined with a
            // newline, so the text ends with a newline and an empty file gives empty text.
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                textView.setText(stringBuilder.toString());
            } catch (IOException e) {
                // Read errors and a missing file are shown in place of the terms, and the accept
                // and decline buttons stay usable.
                textView.setText("Error reading file: " + e.getMessage());
            }
        } else {
            textView.setText("File not found: " + filePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The file is loaded only when this request code returns a first result of granted; any
        // other outcome, including an empty result array from a cancelled request, shows a toast.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            displayFileContent();
        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decrements before displaying: from 60 the first value shown is 59, and the 60th tick reaches
     * 0 and returns to MainActivity.
     */
    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());
        txtTime.setText(FuncUtils.getShortTime());
        countdownTime--;
        if (countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            finish();
            ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
        }
    }

    public void initDlg() {
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        terms_accept = (Button) findViewById(R.id.terms_accept);
        terms_decline = (Button) findViewById(R.id.terms_decline);

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });
        // Accepting finishes this screen before opening DepositTmpRegTypeActivity, so this screen
        // does not stay behind it.
        terms_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, DepositTmpRegTypeActivity.class);
            }
        });
        terms_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, MainActivity.class);
            }
        });
    }
}
