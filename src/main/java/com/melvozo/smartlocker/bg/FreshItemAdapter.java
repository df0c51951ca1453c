/*
 * Adapts a list of FreshItem to a ListView, drawing each row from the layout resource given at
 * construction with the item's four strings and a striped background.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

import java.util.List;

public class FreshItemAdapter extends ArrayAdapter<FreshItem> {

    private int resourceId;

    public FreshItemAdapter(Context context, int textViewResourceId, List<FreshItem> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreshItem boxN = getItem(position); // 获取当前项的FreshItem实例
        // Inflates a new row on every call and ignores convertView, so no row view is reused.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        // Even rows get colorPearlBlue2 and odd rows colorPearlBlue1, so rows 0, 2 and 4 share one
        // color.
        if (position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue2));
        }
        else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue1));
        }

        TextView tvBoardNo = (TextView) view.findViewById(R.id.tv_board_no);    //控制板编号
        TextView tvCloseT = (TextView) view.findViewById(R.id.tv_close_t); //关闭阈值温度
        TextView tvOpenT = (TextView) view.findViewById(R.id.tv_open_t);//开启阈值温度
        TextView tvCurT = (TextView) view.findViewById(R.id.tv_cur_t);  //当前温度

        tvBoardNo.setText(boxN.getControllerNo());
        tvCloseT.setText(boxN.getCloseT());
        tvOpenT.setText(boxN.getOpenT());
        tvCurT.setText(boxN.getCurT());

        return view;
    }

}
