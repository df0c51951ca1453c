/*
 * Turns RecallOrderItem objects into list rows for a delivery recall screen, showing order number,
 * box, drop-off time, mobile and email beside captions from Language. The caller marks the chosen
 * row with setSelectedPosition and reads it back with getSelectedPosition. getView paints that row
 * in colorBlue and the others in colorDlgBK.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.utils.Language;

import java.util.List;

public class RecallOrderItemAdapter extends ArrayAdapter<RecallOrderItem> {
    private int resourceId;
    private int selectedPosition = -1;// 默认状态为-1,若数据没有变，刷新数据（getView）后保持刷新前状态

    /**
     * Only stores the index; the caller must redraw the list for the highlight to move, and -1
     * selects nothing.
     */
    public void setSelectedPosition(int position) {
        //取出需要设置的item(即被点击的那个）
        selectedPosition=position;
    }
    /**
     * Returns -1 until a row is chosen, so callers can tell that nothing is selected yet.
     */
    public int getSelectedPosition() { return selectedPosition;}

    public RecallOrderItemAdapter(Context context, int textViewResourceId, List<RecallOrderItem> object) {
        super(context, textViewResourceId, object);
        resourceId = textViewResourceId;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecallOrderItem recallOrderItem = getItem(position);
        // Each call inflates a fresh row from resourceId, so captions, colors and values are all
        // set again for every row.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        TextView txtTipsDeviceNo = (TextView) view.findViewById(R.id.txt_tips_order_no);
        TextView txtTipsBoxNo = (TextView) view.findViewById(R.id.txt_tips_box_no);
        TextView txtTipsTime = (TextView) view.findViewById(R.id.txt_tips_time);
        TextView txtTipsMobile = (TextView) view.findViewById(R.id.txt_tips_mobile);
        TextView txtTipsEmail = (TextView) view.findViewById(R.id.txt_tips_email);

        // Captions are set on each row from Language static strings, so rows drawn after a
        // language change use the new text.
        txtTipsDeviceNo.setText(Language.bg_delivery_recall_txt_tips_device_no);
        txtTipsBoxNo.setText(Language.bg_delivery_recall_txt_tips_box_no);
        txtTipsTime.setText(Language.bg_delivery_recall_txt_tips_time);
        txtTipsMobile.setText(Language.bg_delivery_recall_txt_tips_mobile);
        txtTipsEmail.setText(Language.bg_delivery_recall_txt_tips_email);
        if(position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        }

        // Runs after the base color, so the selected row's blue replaces it.
        if (selectedPosition == position){
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlue));
        }

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        TextView tvDoorNo = (TextView) view.findViewById(R.id.tv_door_no);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_email);
        TextView tvDropoffTime = (TextView) view.findViewById(R.id.tv_dropoff_time);

        // The box number goes into tv_door_no and the drop-off time into tv_dropoff_time.
        tvOrderNo.setText(recallOrderItem.getOrderNo());
        tvDoorNo.setText(recallOrderItem.getBoxNo());
        tvEmail.setText(recallOrderItem.getEmail());
        tvPhone.setText(recallOrderItem.getMobile());
        tvDropoffTime.setText(recallOrderItem.getDropOffTime());

        return view;
    }
}
