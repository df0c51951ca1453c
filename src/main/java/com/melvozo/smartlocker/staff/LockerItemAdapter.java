/*
 * Turns LockerItem objects into list rows showing door, board, locker and storage values, with
 * even and odd rows in two shades of pearl blue. These rows keep no selection state.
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

public class LockerItemAdapter extends ArrayAdapter<LockerItem> {
    private int resourceId;

    public LockerItemAdapter(Context context, int textViewResourceId, List<LockerItem> object) {
        super(context, textViewResourceId, object);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockerItem lockerItem = getItem(position);
        // Each call inflates a new row from resourceId and ignores convertView, so the background
        // and all four texts are set here every time.
        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

        // 为view的奇数行和偶数行添加不同的背景色
        if(position % 2 == 0) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue2));
        } else {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.colorPearlBlue1));
        }

        TextView tvDoorNo = (TextView) view.findViewById(R.id.tv_door_no);
        TextView tvBoardNo = (TextView) view.findViewById(R.id.tv_board_no);
        TextView tvLockerNo = (TextView) view.findViewById(R.id.tv_locker_no);
        TextView tvStorageNo = (TextView) view.findViewById(R.id.tv_storage_no);

        // The box number fills the door column. All values are strings, so setText shows them as
        // plain text.
        tvDoorNo.setText(lockerItem.getBoxNo());
        tvBoardNo.setText(lockerItem.getBoardNo());
        tvLockerNo.setText(lockerItem.getLockerNo());
        tvStorageNo.setText(lockerItem.getBoxStorage());


        return view;
    }
}
