/*
 * Backs the order-management list of an OrderManagerFragment, one row per order record, each
 * inflated from manager_order_list_item. Rows are recycled through a ViewHolder kept in the view's
 * tag. Each bind writes the remaining time, the total amount, the seller and delivery distances
 * from Global.getCurrentLatLng, both street addresses, and a status label that
 * Utils.getOrderCurrentStatus derives from orderState. The two phone buttons pass the seller's
 * number and the buyer's number to the fragment's onPhoneCall. Unlike the new-order list, the
 * status control here only shows text and has no click action.
 */
package com.example.manjierider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.manjierider.R;
import com.example.manjierider.fragment.OrderManagerFragment;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.Utils;

import java.util.List;

public class OrderManagerAdapter extends BaseAdapter {
    /**
     * Shared by reference with the fragment; getCount and getView read it on each call.
     */
    private List<OrderInfoBean.DataInfo> list;
    private final OrderManagerFragment mOrderManagerFragment;

    public OrderManagerAdapter(OrderManagerFragment fragment, List<OrderInfoBean.DataInfo> list) {
        mOrderManagerFragment = fragment;
        this.list = list;
    }

    /**
     * Swaps the reference only; notifyDataSetChanged must follow for the rows to be rebuilt.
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
        // An empty list yields null here instead of being indexed.
        if (list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * receiveOrderBtn is a TextView in this row layout and is used only to show the status text.
     */
    static class ViewHolder {
        private TextView timeRemain, totalPrice, startDistance, endDistance, startAddress, endAddress;
        private ImageButton phoneCall1, phoneCall2;
        private TextView receiveOrderBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the phone-call listeners can capture it.
        final OrderInfoBean.DataInfo bean =list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mOrderManagerFragment.getContext()).inflate(R.layout.manager_order_list_item, null, false);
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

        // Each distance is the straight-line value from Utils divided by 1000 and printed with two
        // decimals and "KM": 980.0 gives 0.98 and shows as "0.98KM".
        double startDis = Utils.calculateLineDistance(new LatLng(bean.sellerAddrLat, bean.sellerAddrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.startDistance.setText(String.format("%.2f", startDis).concat("KM"));

        double endDis = Utils.calculateLineDistance(new LatLng(bean.addrLat, bean.addrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.endDistance.setText(String.format("%.2f", endDis).concat("KM"));

        holder.startAddress.setText(bean.sellerAddrStreet);

        holder.endAddress.setText(bean.addrStreet);

        // The label reflects the current orderState, whereas the running-order list labels its
        // button from deliverState through getOrderNextStatus.
        holder.receiveOrderBtn.setText(Utils.getOrderCurrentStatus(bean.orderState));

        // Re-set on every bind so a recycled row dials numbers from its current record; phoneCall1
        // uses the seller's number and phoneCall2 the buyer's.
        holder.phoneCall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderManagerFragment.onPhoneCall(bean.sellerTel);
            }
        });

        holder.phoneCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderManagerFragment.onPhoneCall(bean.buyerAddrTel);
            }
        });

        return convertView;
    }

}
