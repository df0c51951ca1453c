/*
 * Adapts PictureItem entries to a ListView for BgPictureActivity, showing one label per row and
 * highlighting the row whose index the activity stored with setSelectedPosition. The activity
 * reads the same index back to know which picture to preview or delete.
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

public class PictureItemAdapter extends ArrayAdapter<PictureItem> {

    private int resourceId;
    /**
     * -1 means nothing is selected; BgPictureActivity sets it to 0 after a reload when the list is
     * not empty.
     */
    private int selectedPosition = -1;

    public PictureItemAdapter(Context context, int textViewResourceId, List<PictureItem> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureItem order = getItem(position); // 获取当前项的PictureItem实例
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        if (position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue2));
        }
        else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue1));
        }

        // Overrides the stripe color, so the selected row is blue whether its position is even or
        // odd.
        if (selectedPosition == position) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlue));
        }

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        String s = order.getOrderNo();
        // Removes every ".png" from the label, so a.png shows as a.
        s = s.replace(".png", "");
        tvOrderNo.setText(s);

        return view;
    }
}
