/*
 * An ArrayAdapter that renders each SelectBoxItem as a tile with a background colour, the box
 * number, and size and type labels with icons. The text size depends on screen height. The adapter
 * also holds a selected position that callers set and read, though getView does not read it.
 */
package com.melvozo.smartlocker.deposit;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.utils.ScreenUtils;

import java.util.List;

public class SelectBoxItemAdapter  extends ArrayAdapter<SelectBoxItem> {

    private int resourceId;
    private int selectedPosition = -1; // -1 表示没有选中项

    public SelectBoxItemAdapter(Context context, int resource, List<SelectBoxItem> objects) {
        super(context, resource, objects);
        // The layout resource is kept because getView inflates it for every row.
        resourceId = resource;
    }

    // 设置选中项的方法
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    // 获取选中项的方法
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item's status, storage, size and type are compared as strings, so they must be
        // non-null.
        SelectBoxItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
        TextView tvBoxNo = view.findViewById(R.id.tv_box_no);
        LinearLayout llSelectBoxBg = view.findViewById(R.id.ll_select_box_bg);
        TextView tvType = view.findViewById(R.id.tv_type_tips);
        TextView tvSize = view.findViewById(R.id.tv_size_tips);

        // smaller text on screens up to 1024 high
        int ScreenHeight = ScreenUtils.getHeight(getContext());
        if (ScreenHeight <= 1024) {
            tvBoxNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            tvBoxNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        }

        ImageButton ibTypeSrc = view.findViewById(R.id.ib_type_src);
        ImageButton ibSizeSrc = view.findViewById(R.id.ib_size_src);

        // 设置颜色和状态
        if (item.getStatus().equals("0")) {
            if (item.getStorage().equals("0")) {
                llSelectBoxBg.setBackgroundResource(R.color.colorGreen);
            } else {
                llSelectBoxBg.setBackgroundResource(R.color.colorRed);
            }
        } else {
            llSelectBoxBg.setBackgroundResource(R.color.colorGray);
        }

        tvBoxNo.setText(item.getBoxNo());

        // 1-S、2-M、3-L、4-X
        if (item.getSize().equals("1")) {
            tvSize.setText("S");
            ibSizeSrc.setImageResource(R.drawable.box1);
        } else if (item.getSize().equals("2")) {
            tvSize.setText("M");
            ibSizeSrc.setImageResource(R.drawable.box2);
        } else if (item.getSize().equals("3")) {
            tvSize.setText("L");
            ibSizeSrc.setImageResource(R.drawable.box3);
        } else if (item.getSize().equals("4")) {
            tvSize.setText("X");
            ibSizeSrc.setImageResource(R.drawable.box4);
        }

        // 0-常温、1-热饮、2-冷饮
        if (item.getType().equals("0")) {
            tvType.setText("Nomal");
            ibTypeSrc.setImageResource(R.drawable.box_type_1_1);
        } else if (item.getType().equals("1")) {
            tvType.setText("Hot");
            ibTypeSrc.setImageResource(R.drawable.box_type_2_1);
        } else if (item.getType().equals("2")) {
            tvType.setText("Cold");
            ibTypeSrc.setImageResource(R.drawable.box_type_3_1);
        }

        return view;
    }
}
