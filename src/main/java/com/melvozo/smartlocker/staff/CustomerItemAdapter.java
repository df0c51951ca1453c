/*
 * Turns CustomerItem objects into list rows that show address, name, mobile and email, each beside
 * a caption from Language. The caller records the chosen row through setSelectedPosition, and
 * getView paints it in colorOrange while the other rows keep colorDlgBK.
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

public class CustomerItemAdapter extends ArrayAdapter<CustomerItem> {
    private int resourceId;
    private int selectedPosition = -1;// 默认状态为-1,若数据没有变，刷新数据（getView）后保持刷新前状态

    /**
     * Only stores the index, and the highlight appears once the list redraws. Because positions
     * start at 0, -1 matches no row.
     */
    public void setSelectedPosition(int position) {
        //取出需要设置的item(即被点击的那个）
        selectedPosition=position;
    }
    public int getSelectedPosition() { return selectedPosition;}

    public CustomerItemAdapter(Context context, int textViewResourceId, List<CustomerItem> object) {
        super(context, textViewResourceId, object);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerItem customerItem = getItem(position);
        // Each call inflates a new row from resourceId, so captions, background and values are all
        // set here every time.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        TextView txtTipsAddress = (TextView) view.findViewById(R.id.txt_tips_address);
        TextView txtTipsName = (TextView) view.findViewById(R.id.txt_tips_name);
        TextView txtTipsMobile = (TextView) view.findViewById(R.id.txt_tips_mobile);
        TextView txtTipsEmail = (TextView) view.findViewById(R.id.txt_tips_email);

        // Captions are read from Language static strings when the row is drawn, so a language
        // change appears as rows are redrawn.
        txtTipsAddress.setText(Language.select_customer_txt_tips_address);
        txtTipsName.setText(Language.select_customer_txt_tips_name);
        txtTipsMobile.setText(Language.select_customer_txt_tips_mobile);
        txtTipsEmail.setText(Language.select_customer_txt_tips_email);
        if(position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorDlgBK));
        }

        // Checked after the base color, so the selected row's orange overrides it.
        if (selectedPosition == position){
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorOrange));
        }

        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_address);
        TextView tvDoorNo = (TextView) view.findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_mobile);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_email);

        // Address, name, mobile and email go into tv_address, tv_name, tv_mobile and tv_email, in
        // that order.
        tvOrderNo.setText(customerItem.getAddress());
        tvDoorNo.setText(customerItem.getName());
        tvPhone.setText(customerItem.getMobile());
        tvEmail.setText(customerItem.getEmail());

        return view;
    }
}
