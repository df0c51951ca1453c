/*
 * Turns BookOrderItem objects into list rows for a staff screen, showing order number, door,
 * contact details, book time, drop-off code and parcel. The caller records the tapped row with
 * setSelectedPosition, and getView paints that row in colorBlue while the others use colorDlgBK.
 */
package com.melvozo.smartlocker.staff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvozo.smartlocker.R;

import java.util.List;

public class BookOrderItemAdapter extends ArrayAdapter<BookOrderItem> {
    private int resourceId;
    private int selectedPosition = -1;// 默认状态为-1,若数据没有变，刷新数据（getView）后保持刷新前状态

    /**
     * Only stores the index: the highlight appears once the list redraws, for example after
     * notifyDataSetChanged. An index of -1, or any index outside the list, highlights nothing.
     */
    public void setSelectedPosition(int position) {
        //取出需要设置的item(即被点击的那个）
        selectedPosition=position;
    }
    public int getSelectedPosition() { return selectedPosition;}

    public BookOrderItemAdapter(Context context, int textViewResourceId, List<BookOrderItem> object) {
        super(context, textViewResourceId, object);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated from resourceId on each call, and convertView is not reused, so
        // every text and the background are set afresh here.
        BookOrderItem bookOrderItem = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        if(position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        }

        // The selection color is applied after the base color, so it wins for the selected row.
        if (selectedPosition == position){
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorBlue));
        }

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        TextView tvDoorNo = (TextView) view.findViewById(R.id.tv_door_no);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_email);
        TextView tvBookTime = (TextView) view.findViewById(R.id.tv_book_time);
        TextView tvDropOff = (TextView) view.findViewById(R.id.tv_dropoff_code);
        TextView tvParcel = (TextView) view.findViewById(R.id.tv_parcel);

        tvOrderNo.setText(bookOrderItem.getOrderNo());
        tvDoorNo.setText(bookOrderItem.getBoxNo());
        tvEmail.setText(bookOrderItem.getEmail());
        tvPhone.setText(bookOrderItem.getMobile());
        tvBookTime.setText(bookOrderItem.getBookTime());
        tvDropOff.setText(bookOrderItem.getDropoffCode());
        tvParcel.setText(bookOrderItem.getParcel());

        return view;
    }
}
