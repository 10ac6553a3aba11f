/*
 * Feeds a list of order records into a list view for a BaseOrderFragment, one row per record, each
 * built from new_order_list_item. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag, and on each bind fills in the remaining time, the total
 * amount, the distances from the current location (Global.getCurrentLatLng) to the seller and to
 * the delivery point, and the two street addresses. Taps on the receive button and the navigation
 * button go back to the fragment's onChangeOrder and onNav with that row's record. The list is
 * held by reference and setList swaps it.
 */
package com.example.manjierider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.manjierider.R;
import com.example.manjierider.fragment.BaseOrderFragment;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.Utils;

import java.util.List;

public class NewOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it on every call, so changes the
     * fragment makes to it show up on the next redraw.
     */
    private List<OrderInfoBean.DataInfo> list;
    private final BaseOrderFragment mBaseOrderFragment;

    public NewOrderAdapter(BaseOrderFragment fragment, List<OrderInfoBean.DataInfo> list) {
        mBaseOrderFragment = fragment;
        this.list = list;
    }

    /**
     * Only replaces the reference; the fragment must call notifyDataSetChanged afterwards for the
     * list view to redraw with the new data.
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
        // Returns null for an empty list instead of indexing into it.
        if (list.size() > 0) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not stay with its record when the list is
        // reordered.
        return position;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated,
     * not on every rebind.
     */
    static class ViewHolder {
        private TextView timeRemain, totalPrice, startDistance, endDistance, startAddress, endAddress;
        private Button receiveOrderBtn;
        private ImageButton navBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Declared final so the click listeners below can capture this row's record.
        final OrderInfoBean.DataInfo bean =list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mBaseOrderFragment.getContext()).inflate(R.layout.new_order_list_item, null, false);
            holder.timeRemain = convertView.findViewById(R.id.time_remain);
            holder.totalPrice = convertView.findViewById(R.id.total_price);
            holder.startDistance = convertView.findViewById(R.id.start_distance);
            holder.endDistance = convertView.findViewById(R.id.end_distance);
            holder.startAddress = convertView.findViewById(R.id.start_address);
            holder.endAddress = convertView.findViewById(R.id.end_address);
            holder.receiveOrderBtn = convertView.findViewById(R.id.receiveOrder);
            holder.navBtn = convertView.findViewById(R.id.nav_btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set on every bind, not only on inflate, so a recycled row acts on the
        // record it now shows rather than the one it showed before.
        holder.receiveOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseOrderFragment.onChangeOrder(bean);
            }
        });
        holder.navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseOrderFragment.onNav(bean);
            }
        });


        // The remaining time is formatted by Utils from deliverDelayTime alone, and nothing here
        // refreshes it, so it changes only when the row is rebound.
        String remainTime = Utils.getRemainTime(bean.deliverDelayTime);
        holder.timeRemain.setText(remainTime);

        holder.totalPrice.setText("总金额：" + bean.finalPayMoney);

        // The straight-line value is divided by 1000 and printed with two decimals plus "KM", e.g.
        // 2345.6 becomes 2.3456 and shows as "2.35KM"; String.format uses the default locale, so
        // the decimal mark can vary.
        double startDis = Utils.calculateLineDistance(new LatLng(bean.sellerAddrLat, bean.sellerAddrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.startDistance.setText(String.format("%.2f", startDis).concat("KM"));

        double endDis = Utils.calculateLineDistance(new LatLng(bean.addrLat, bean.addrLng),
                Global.getCurrentLatLng()) / 1000.0;
        holder.endDistance.setText(String.format("%.2f", endDis).concat("KM"));

        holder.startAddress.setText(bean.sellerAddrStreet);

        holder.endAddress.setText(bean.addrStreet);

        return convertView;
    }

}
