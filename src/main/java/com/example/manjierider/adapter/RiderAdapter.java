/*
 * Lists rider names from MyRider.DataInfo records, one rider_list_item row each, showing only
 * deliverName. The Context given to the constructor is used for inflating, and a ViewHolder in
 * each view's tag keeps the name TextView so that recycled rows skip findViewById.
 */
package com.example.manjierider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.manjierider.R;
import com.example.manjierider.model.MyRider;

import java.util.List;

public class RiderAdapter extends BaseAdapter {
    /**
     * There is no setter, so the rows change only if this same list object is changed and the
     * adapter is notified.
     */
    private List<MyRider.DataInfo> mDataInfoList;
    private Context mContext;

    public RiderAdapter(Context context, List<MyRider.DataInfo> dataInfoList) {
        mContext = context;
        mDataInfoList = dataInfoList;
    }

    @Override
    public int getCount() {
        return mDataInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, with no separate case for an empty list, unlike the order
        // adapters.
        return mDataInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        private TextView riderName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MyRider.DataInfo info = mDataInfoList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rider_list_item, null, false);
            holder.riderName = convertView.findViewById(R.id.rider_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the name is rebound; the holder is the sole state carried across recycling.
        holder.riderName.setText(info.deliverName);

        return convertView;
    }

}
