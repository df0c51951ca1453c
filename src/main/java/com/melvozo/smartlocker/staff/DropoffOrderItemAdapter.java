/*
 * Turns DropoffOrderItem objects into list rows with alternating background colors, the order and
 * door numbers, and a print button. The adapter is itself the click listener for every print
 * button and passes each click to the InnerItemOnclickListener the caller sets.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

import java.util.List;

public class DropoffOrderItemAdapter extends ArrayAdapter<DropoffOrderItem> implements View.OnClickListener {
    private int resourceId;
    private InnerItemOnclickListener mListener;

    public DropoffOrderItemAdapter(Context context, int textViewResourceId, List<DropoffOrderItem> object) {
        super(context, textViewResourceId, object);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropoffOrderItem dropoffOrderItem = getItem(position);
        // A fresh row is inflated from resourceId each call, so the colors, texts and button
        // wiring are applied every time.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        // 为view的奇数行和偶数行添加不同的背景色
        if(position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue2));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue1));
        }

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        TextView tvDoorNo = (TextView) view.findViewById(R.id.tv_door_no);
        Button btnPrint = (Button) view.findViewById(R.id.btn_print);

        tvOrderNo.setText(dropoffOrderItem.getOrderNo());
        tvDoorNo.setText(dropoffOrderItem.getDoorNo());
        // The row position travels in the button's tag, because the click handler receives only
        // the view. For example, the third row's button carries 2.
        btnPrint.setTag(position);
        btnPrint.setOnClickListener(this);

        return view;
    }

    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }

    /**
     * Forwards print clicks to mListener. It must be set with setOnInnerItemOnClickListener before
     * any row is tapped, or this throws a NullPointerException.
     */
    @Override
    public void onClick(View v) {
        mListener.itemClick(v);
    }
}
