/*
 * Drives the in-progress order list of a RunningOrderFragment, one row per order record, each
 * built from running_order_list_item. As in the other order adapters, the first getView for a row
 * inflates it and stores a ViewHolder as its tag, and every call rebinds the remaining time, the
 * total amount, the seller and delivery distances from Global.getCurrentLatLng, and both street
 * addresses. The button label comes from Utils.getOrderNextStatus applied to deliverState, and a
 * tap hands the record to the fragment's onChangeOrder. The two phone buttons pass the seller and
 * buyer numbers to onPhoneCall. Each bind also writes orderState to the debug log.
 */
package com.example.manjierider.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.manjierider.R;
import com.example.manjierider.fragment.RunningOrderFragment;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.Utils;

import java.util.List;

public class RunningOrderAdapter extends BaseAdapter {
    /**
     * Held by reference; the fragment's edits to it appear on the next redraw.
     */
    private List<OrderInfoBean.DataInfo> list;
    private final RunningOrderFragment mRunningOrderFragment;

    public RunningOrderAdapter(RunningOrderFragment fragment, List<OrderInfoBean.DataInfo> list) {
        mRunningOrderFragment = fragment;
        this.list = list;
    }

    /**
     * Replaces the reference only; the caller must then call notifyDataSetChanged.
     */
    public void setList(List<OrderInfoBean.DataInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // For an empty list this returns null rather than indexing into it.
        if (list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a record when the list is reordered.
        return position;
    }

    /**
     * Here receiveOrderBtn is a clickable Button, which triggers the fragment's order change.
     */
    static class ViewHolder {
        private TextView timeRemain, totalPrice, startDistance, endDistance, startAddress, endAddress;
        private ImageButton phoneCall1, phoneCall2;
        private Button receiveOrderBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so all three listeners can capture this row's record.
        final OrderInfoBean.DataInfo bean =list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mRunningOrderFragment.getContext()).inflate(R.layout.running_order_list_item, null, false);
            holder.timeRemain = convertView.findViewById(R.id.time_remain);
            holder.totalPrice = convertView.findViewById(R.id.total_price);
            holder.startDistance = convertView.findViewById(R.id.start_distance);
            holder.endDistance = convertView.findViewById(R.id.end_distance);
            holder.startAddress = convertView.findViewById(R.id.start_address);
            holder.endAddress = convertView.findViewById(R.id.end_address);
            holder.receiveOrderBtn = convertView.findViewById(R.id.receiveOrder);
            holder.phoneCall1 = convertView.findViewById(R.id.phone1_call);
            holder.phoneCall2 = convertView.findViewById(R.id.phone2_call);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String remainTime = Utils.getRemainTime(bean.deliverDelayTime);
        holder.timeRemain.setText(remainTime);

        holder.totalPrice.setText("总金额：" + bean.finalPayMoney);

        // Same conversion as the other lists: 15000.0 from calculateLineDistance becomes 15.0 and
        // shows as "15.00KM"; both distances are measured from the same current location.
        double startDis = Utils.calculateLineDistance(new LatLng(bean.sellerAddrLat, bean.sellerAddrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.startDistance.setText(String.format("%.2f", startDis).concat("KM"));

        double endDis = Utils.calculateLineDistance(new LatLng(bean.addrLat, bean.addrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.endDistance.setText(String.format("%.2f", endDis).concat("KM"));

        holder.startAddress.setText(bean.sellerAddrStreet);

        holder.endAddress.setText(bean.addrStreet);

        // Logs under the tag RunningOrderAdapter on every bind, so scrolling writes one entry for
        // each row shown.
        Log.d("RunningOrderAdapter", "orderState = [" + bean.orderState + "]");

        // Bound on every call so a recycled row sends its current record, not an earlier one, to
        // onChangeOrder.
        holder.receiveOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRunningOrderFragment.onChangeOrder(bean);
            }
        });

        holder.phoneCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRunningOrderFragment.onPhoneCall(bean.sellerTel);
            }
        });

        holder.phoneCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRunningOrderFragment.onPhoneCall(bean.buyerAddrTel);
            }
        });
        // The label comes from deliverState through getOrderNextStatus, which is a different field
        // from the orderState logged above.
        holder.receiveOrderBtn.setText(Utils.getOrderNextStatus(bean.deliverState));

        return convertView;
    }

}
