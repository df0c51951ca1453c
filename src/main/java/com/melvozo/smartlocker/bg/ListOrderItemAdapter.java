/*
 * Adapts ListOrderItem records to a ListView and tracks one selected row. getView inflates a row,
 * stripes it by even or odd position, paints the selected row colorBlue, fills the caption labels
 * from Language and fills the value labels from the item. The owning screen sets and reads the
 * selection; the adapter never changes it itself.
 */
package com.melvozo.smartlocker.bg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvozo.smartlocker.R;
import com.melvozo.smartlocker.utils.Language;

import java.util.List;

public class ListOrderItemAdapter extends ArrayAdapter<ListOrderItem> {

    private int resourceId;
    /**
     * -1 means no row is selected; no range check is made against the item count.
     */
    private int selectedPosition = -1;

    public ListOrderItemAdapter(Context context, int textViewResourceId, List<ListOrderItem> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    /**
     * Only stores the index; rows are repainted once the caller invokes notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListOrderItem order = getItem(position); // 获取当前项的ListOrderItem实例
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        if (position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue2));
        }
        else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue1));
        }

        // Checked after the stripe so the selection color overrides it.
        if (selectedPosition == position) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlue));
        }

        TextView txtOrderNo = (TextView)view.findViewById(R.id.txt_tips_order_no);
        TextView txtBoxNo = (TextView)view.findViewById(R.id.txt_tips_box_no);
        TextView dropTimeTips = (TextView)view.findViewById(R.id.txt_tips_time);
        TextView pickupCodeTips = (TextView)view.findViewById(R.id.txt_tips_pickup_code);
        TextView pickupTimeTips = (TextView)view.findViewById(R.id.txt_tips_pickup_time);

        // Captions are read from Language on every getView call, so each newly drawn row shows the
        // current language strings.
        txtOrderNo.setText(Language.bg_order_txt_tips_device_no);
        txtBoxNo.setText(Language.bg_dorder_txt_tips_box_no);
        dropTimeTips.setText(Language.bg_order_txt_tips_time);
        pickupCodeTips.setText(Language.bg_order_txt_tips_pickup_code);
        pickupTimeTips.setText(Language.bg_order_txt_tips_pickup_time);

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        TextView tvBoxNo = (TextView) view.findViewById(R.id.tv_door_no);
        TextView tvDropTime = (TextView) view.findViewById(R.id.tv_dropoff_time);
        TextView tvPickupCode = (TextView) view.findViewById(R.id.tv_pickup_code);
        TextView tvPickupTime = (TextView) view.findViewById(R.id.tv_pickup_time);

        tvOrderNo.setText(order.getOrderNo());
        tvBoxNo.setText(order.getBoxNo());
        tvDropTime.setText(order.getDropTime());
        tvPickupCode.setText(order.getPickupCode());
        tvPickupTime.setText(order.getPickupTime());

        // For status 1 the pickup time is blanked after being set; every other status shows it.
        if (order.getStatus() == 1) {
            tvPickupTime.setText("");
        }

        return view;
    }
}
