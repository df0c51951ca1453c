/*
 * Lists the photos found in the camera folder, previews the selected one and lets the user delete
 * one photo or all of them, with a countdown that closes the screen after a period of no input.
 * onCreate calls initDlg, which wires the views and the adapter and loads the list through
 * ReflushOrderItemList. ReflushOrderItemList rebuilds pictureItemList from CameraHelper's folder
 * listing and selects the first entry, and ReflushPickture loads the bitmap for whatever index the
 * adapter holds as selected. The adapter's selectedPosition is the single record of the selection,
 * shared by the list highlight, the preview and the delete button. From onStart to onStop, a
 * one-second tick drives updateTime, and each tap resets countdownTime.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.base.BaseActivity;
import com.melvozo.smartlocker.camera.CameraHelper;
import com.melvozo.smartlocker.utils.ActionUtils;
import com.melvozo.smartlocker.utils.FuncUtils;
import com.melvozo.smartlocker.utils.Language;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class BgPictureActivity extends BaseActivity {
    private String TAG = "BgPictureActivity";
    private Context context = this;
    private ImageView iv = null;    //显示选中的图片
    private ImageButton btnReturn = null;   //返回按钮
    private TextView txtDownTime = null;
    private TextView txtDate = null;        //显示日期
    private TextView txtTime = null;        //时间显示
    private Button btnDelete = null;        //删除当前图片按钮
    private Button btnClear = null;         //清除所有图片按钮

    /**
     * updateTime subtracts one on each one-second tick, so at 600 the screen closes after about
     * ten minutes without a tap; every button and list click resets the count to this value.
     */
    private int MAX_TIME = 600; //倒计时重置值
    private int countdownTime = MAX_TIME;   //倒计时

    /**
     * The activity owns this list and hands it to the adapter; ReflushOrderItemList clears and
     * refills it in place, so the adapter sees the new contents after notifyDataSetChanged.
     */
    private List<PictureItem> pictureItemList = new ArrayList<PictureItem>();

    private PictureItemAdapter adapter = null;
    private ListView listView = null;

    private TextView txtSubTitle = null;
    private TextView txtList = null;
    private TextView txtCaption = null;

    /**
     * Created while the activity is built on the UI thread, so its messages are handled there and
     * may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {    //消息码1用于更新时间显示，消息码2不做处理
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateTime();
            }
            else if (msg.what == 2) {
            }
        }
    };

    /**
     * Self-rescheduling tick: each run queues message 1 and posts itself again one second later,
     * so the chain keeps going from onStart until onStop removes it.
     */
    Runnable runnable = new Runnable(){
        @Override
        public void run() {
            Message message = handler.obtainMessage(1); //创建消息，消息的消息码为1
            handler.sendMessage(message);   //handler向目标发送消息
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Posted once, 100 ms after start; the handler takes no action on its message code 2.
     */
    Runnable runnable1 = new Runnable(){
        @Override
        public void run() {
            Message message = handler.obtainMessage(2);
            handler.sendMessage(message);
        }
    };

    public void updateTime() {
        txtDate.setText(FuncUtils.getShortDate());  //时间显示及更新
        txtTime.setText(FuncUtils.getShortTime());

        // The decrement comes before the test, so the first tick after a reset shows 599s. At 0
        // the count is reset so a reused instance starts full, then the screen closes and returns
        // to BgMainActivity.
        if (--countdownTime > 0) {
            txtDownTime.setText(String.format("%d", countdownTime) + "s");
        } else {
            countdownTime = MAX_TIME;
            finish();
            ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);
        }
    }

    /**
     * 初始化语言显示
     */
    public void initLanguage() {
        txtSubTitle.setText(Language.bg_picture_sub_title);
        txtList.setText(Language.bg_picture_txt_list);
        txtCaption.setText(Language.bg_picture_txt_caption);
        btnDelete.setText(Language.bg_order_btn_delete);
        btnClear.setText(Language.bg_order_btn_clear);
    }

    /**
     * Must run after setContentView so findViewById finds the layout's views. The adapter is built
     * before the first ReflushOrderItemList. initLanguage runs last because it writes to btnDelete
     * and btnClear, which are looked up partway through.
     */
    public void initDlg() {     //初始化操作
        txtSubTitle = (TextView) findViewById(R.id.txt_sub_title);
        txtList = (TextView) findViewById(R.id.txt_list);
        txtCaption = (TextView) findViewById(R.id.txt_caption);

        iv = (ImageView) findViewById(R.id.picture);
        btnReturn = (ImageButton) findViewById(R.id.btn_Return);
        txtDownTime = (TextView) findViewById(R.id.txt_downtime);
        txtDate = (TextView) findViewById(R.id.txt_date);
        txtTime = (TextView) findViewById(R.id.txt_time);
        btnReturn.setOnClickListener(new View.OnClickListener() {   //返回按钮按下后
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                finish();
                ActionUtils.jumpToPageWithNoParam(context, BgMainActivity.class);   //跳转回 背货管理 界面
            }
        });

        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnDelete.setOnClickListener(new View.OnClickListener() {   //删除单个照片操作
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                // -1 means nothing is selected; in that case nothing is deleted, but the list is
                // still reloaded.
                if (adapter.getSelectedPosition() != -1) {  //选择的位置非-1
                    CameraHelper.deletePic(pictureItemList.get(adapter.getSelectedPosition()).getAddress());    //删除选中的图片
                }
                // The list is rebuilt before the preview because the rebuild resets the selection.
                // With three photos and index 2 deleted, the list shrinks to two and the selection
                // becomes 0, so ReflushPickture never reads the old index. With no photos left,
                // the selection stays -1 and the preview is cleared.
                ReflushOrderItemList();     //刷新图片列表
                ReflushPickture();  //刷新图片
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {    //清除所有照片
            @Override
            public void onClick(View v) {
                countdownTime = MAX_TIME;
                CameraHelper.clearPic();    //清楚所有照片
                ReflushOrderItemList();
                ReflushPickture();
            }
        });

        adapter = new PictureItemAdapter(BgPictureActivity.this, R.layout.picture_item, pictureItemList);
        listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {     //选中了某一张图片后
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countdownTime = MAX_TIME;
                // The adapter holds the selection; notifyDataSetChanged redraws the rows so the
                // blue highlight moves, then the preview loads the new item.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                ReflushPickture();
            }
        });

        ReflushOrderItemList();

        initLanguage();
    }

    /**
     * Shows the bitmap of the adapter's selected item, looked up by the item's full path through
     * CameraHelper.findPicture, or blanks the ImageView when the selection is -1; a selected index
     * must be within pictureItemList.
     */
    public void ReflushPickture() {
        if (adapter.getSelectedPosition() != -1) {
            String address =pictureItemList.get(adapter.getSelectedPosition()).getAddress();
            Bitmap bitmap = CameraHelper.findPicture(address);
            iv.setImageBitmap(bitmap);
        }
        else {
            iv.setImageBitmap(null);
        }
    }

    /**
     * Resets the selection first so no old index outlives the clear.
     */
    public void ReflushOrderItemList() {    //刷新照片列表
        adapter.setSelectedPosition(-1);
        pictureItemList.clear();

        List<String> fileNames = CameraHelper.searchCameraFolder(); //储存全部图片文件名的数组
        String addressHead = CameraHelper.findCameraFolder();   //每个图片的基本地址（每个图片需要加上文件名）
        for (int i = 0; i < fileNames.size(); i++) {      //每个图片文件新建一个PictureItem对象
            // The full path is the folder, a slash and the file name: folder /p and file a.png
            // give /p/a.png. The item keeps both the bare name and this path.
            String s = addressHead + "/" + fileNames.get(i);
            PictureItem orderItem = new PictureItem(fileNames.get(i), s);
            pictureItemList.add(orderItem);
        }
        // Selects and previews the first photo when there is one. On an empty folder the selection
        // stays -1 and the preview is left as it is, so the delete handlers call ReflushPickture
        // afterwards to blank it.
        if (pictureItemList.size() > 0) {
            adapter.setSelectedPosition(0);
            ReflushPickture();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);   // 打开ALT_FOCUSABLE_IM标志位

        ScreenUtils.getHeight(getApplicationContext());

        setContentView(R.layout.activity_bg_picture);
        countdownTime = MAX_TIME;
        initDlg();  //初始化窗口
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");

        // Starts the tick at once, so the first decrement happens as the screen starts.
        handler.post(runnable);
        handler.postDelayed(runnable1, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");    

        FuncUtils.hideProgressDialog(); 
        // Removing the self-posting runnable ends the tick chain; the camera is also closed on
        // every stop.
        handler.removeCallbacks(runnable);  //停止定时更新
        handler.removeCallbacks(runnable1);
        CameraHelper.getInstance().closeCamera();   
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
