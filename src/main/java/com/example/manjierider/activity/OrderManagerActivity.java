/*
 * Shows one order to the merchant and lets them hand it to a rider or deliver it themselves.
 * onCreate seeds the rider list with a platform entry, binds the views and sends two requests,
 * order details and rider list, whose replies reach onNetCallBack in no fixed order. The assign
 * button opens an overlay listing mRiderList; onItemClick maps the tapped row back to that list
 * and sends a distribute request, and a successful reply closes the overlay. Self-delivery sends
 * its own request, and every outcome is reported by toast.
 */
package com.example.manjierider.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.R;
import com.example.manjierider.adapter.RiderAdapter;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.MyRider;
import com.example.manjierider.model.OrderDetail;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;
import com.example.manjierider.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Receives network replies through onNetCallBack and taps on the rider overlay rows through
 * onItemClick.
 */
public class OrderManagerActivity extends AppCompatActivity implements INetCallback, AdapterView.OnItemClickListener {
    private LinearLayout mGoodsContainer;
    private LinearLayout mOrderContainer;
    private TextView timeRemain;
    private TextView totalPrice;
    private TextView startDistance;
    private TextView endDistance;
    private TextView startAddress;
    private TextView endAddress;
    private Button mAssignRiderBtn;
    private Button mSelfDeliveryBtn;
    /**
     * Holds mListView; the assign button shows it, and the dismiss text or a successful distribute
     * reply hides it.
     */
    private RelativeLayout riderSelectView;		//骑手列表view布局

    private ListView mListView;
    private TextView dialogDismissTextView; //关闭骑手列表

    /**
     * Passed to setTextSize for every row built in code, in scaled pixels.
     */
    private static final int TEXT_SIZE = 17;

    /**
     * Filled by the details reply; the navigation button is hidden on this screen, so these values
     * are only stored.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private Button mNavButton;
    private boolean bdMapHasInstall = false;
    private boolean gdMapHasInstall = false;
    private String addressName;

    /**
     * Parsed details reply, kept as a field; it stays null until that reply arrives.
     */
    private OrderDetail orderInfo;
    /**
     * Rider entries in display order: index 0 is the platform entry added in onCreate and server
     * riders are appended after it, so list indexes match overlay row positions.
     */
    private List<MyRider.DataInfo> mRiderList = new ArrayList<MyRider.DataInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //骑手平台作为第一个可选项
        MyRider.DataInfo item = new MyRider.DataInfo();
        item.userId = "";
        item.deliverName = "骑手平台";
        mRiderList.add(item);

        setContentView(R.layout.activity_order_manager_detail);

        mListView = findViewById(R.id.ride_list);
        riderSelectView = findViewById(R.id.rider_select_view);
        dialogDismissTextView = findViewById(R.id.dialog_dismiss);
        dialogDismissTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                riderSelectView.setVisibility(View.GONE);
            }
        });
        mGoodsContainer = findViewById(R.id.goods_list_container);
        mOrderContainer = findViewById(R.id.order_list_container);
        timeRemain = findViewById(R.id.time_remain);
        totalPrice = findViewById(R.id.total_price);
        startDistance = findViewById(R.id.start_distance);
        endDistance = findViewById(R.id.end_distance);
        startAddress = findViewById(R.id.start_address);
        endAddress = findViewById(R.id.end_address);
        mNavButton = findViewById(R.id.navBtn);
        // Navigation is not offered here, although the seller address name is still stored.
        mNavButton.setVisibility(View.GONE);
        // Reuses the rider screen's button slots: the next-state and give-up buttons become assign
        // and self-delivery.
        mAssignRiderBtn = findViewById(R.id.orderStatus1);
        mSelfDeliveryBtn = findViewById(R.id.stopOrder);

        //分配骑手按钮
        mAssignRiderBtn.setText("分配骑手");
        mAssignRiderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new adapter is built from the current list on each click, so riders appended
                // after an earlier opening show up the next time.
                if(mRiderList != null && mRiderList.size()>0){
                    riderSelectView.setVisibility(View.VISIBLE);
                    RiderAdapter adapter = new RiderAdapter(OrderManagerActivity.this,mRiderList);
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtils.makeToast("没有可分配的骑手");
                }
            }
        });

        // Row taps go to this activity's onItemClick.
        mListView.setOnItemClickListener(this);

        mSelfDeliveryBtn.setText("商家自配送");
        mSelfDeliveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id is the one the screen was opened with, so this works before request
                // 4 answers and after it failed.
                NetTaskManager taskManager = new NetTaskManager(OrderManagerActivity.this, NetTaskManager.TASK_MANUAL_DELIVERY_ORDER, true, OrderManagerActivity.this);
                // The reply returns as TASK_MANUAL_DELIVERY_ORDER; success only shows a toast and
                // the screen stays open.
                taskManager.execute(getIntent().getStringExtra("id"));
            }
        });
        findViewById(R.id.details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both requests start back to back; only the details reply builds rows, and the rider
        // reply only extends mRiderList.
        String orderID = getIntent().getStringExtra("id");
        NetTaskManager manager = new NetTaskManager(this, NetTaskManager.TASK_ORDER_DETAILS, true, this);
        manager.execute(orderID);

        // 请求骑手列表
        NetTaskManager managerRiders = new NetTaskManager(this, NetTaskManager.TASK_RIDER_LIST, true, this);
        // Sent with no arguments, so the rider list does not depend on this order.
        managerRiders.execute();
    }

    @Override
    public void onNetCallBack(int id, Object o) {
        if (id == NetTaskManager.TASK_ORDER_DETAILS) {
            // A failed request, or a reply without the order, shows the server error and nothing
            // else.
            orderInfo = JSONObject.parseObject((String) o, OrderDetail.class);
            // The field keeps whatever the parse returned, null included.
            if (orderInfo == null || orderInfo.data == null) {
                ToastUtils.makeToast(getString(R.string.server_error));
                return;
            }
            String str = Utils.getRemainTime(orderInfo.data.deliverDelayTime);

            timeRemain.setText(str);
            totalPrice.setText(orderInfo.data.finalPayMoney + "元");

            //商家位置transfer
            startLatLng = new LatLng(orderInfo.data.sellerAddrLat,orderInfo.data.sellerAddrLng);
            // Same kilometre conversion as on the rider screen: a distance of 1500 shows as
            // "1.50KM".
            double distance = Utils.calculateLineDistance(startLatLng, Global.getCurrentLatLng()) / 1000.0;
            startDistance.setText(String.format("%.2f", distance).concat("KM"));
            //客户位置transfer
            endLatLng = new LatLng(orderInfo.data.addrLat,orderInfo.data.addrLng);
            distance = Utils.calculateLineDistance(endLatLng, Global.getCurrentLatLng()) / 1000.0;
            endDistance.setText(String.format("%.2f", distance).concat("KM"));

            addressName = orderInfo.data.sellerAddrStreet;
            startAddress.setText(orderInfo.data.sellerAddrStreet);

            endAddress.setText(orderInfo.data.addrStreet);
            LogUtils.i("RIDERLOG","OrderDetail = "+orderInfo.data.addrStreet);

            //商品列表的解析
            List<OrderDetail.DataInfo.ItemsInfo> goodsList = orderInfo.data.items;
            // Without an items list, neither goods rows nor the total row are added.
            if (goodsList != null) {
                for (int i = 0; i < goodsList.size(); i++) {
                    OrderDetail.DataInfo.ItemsInfo goodsItem = goodsList.get(i);
                    addGoodsItem(goodsItem.skuTitle, String.valueOf(goodsItem.qty), String.valueOf(goodsItem.skuPrice));
                }
                addGoodsItem("实付", "", String.valueOf(orderInfo.data.skuDfPrice));
            }

            //订单号码
            addOrderInfoItem("订单号码", orderInfo.data.id, false);
            //期望送达
            addOrderInfoItem("期望送达", Utils.getHMS(orderInfo.data.deliverDelayTime), false);
            //发票抬头
            addOrderInfoItem("发票抬头", "--", false);
            //订单状态
            addOrderInfoItem("订单状态", Utils.getOrderCurrentStatus(orderInfo.data.deliverState), false);
            //骑手姓名
            addOrderInfoItem("骑手姓名", orderInfo.data.deliverName, false);
            //骑手电话
            addOrderInfoItem("骑手电话", orderInfo.data.deliverPhone, true);
        } else if (id == NetTaskManager.TASK_ORDER_GRAB) {
            // Grab reply handling: errorCode "0" confirms, any other code shows the server
            // message, and an empty body shows a generic error.
            String result = (String) o;
            LogUtils.i("object = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = JSONObject.parseObject(result);
                String errorCode = obj.getString("errorCode");
                String msg = obj.getString("message");
                if (!TextUtils.equals(errorCode, "0")) {
                    ToastUtils.makeToast(msg);
                } else {
                    ToastUtils.makeToast("接单成功!");
                }
            } else {
                ToastUtils.makeToast("服务器返回数据错误");
            }
        } else if (id == NetTaskManager.TASK_RIDER_LIST) {
            // The parsed riders are appended after the platform entry, which keeps it at index 0
            // and keeps positions aligned with onItemClick.
            MyRider rider = JSONObject.parseObject(String.valueOf(o), MyRider.class);
            if (rider != null && rider.data != null) {
                mRiderList.addAll(rider.data);
            }
        } else if (id == NetTaskManager.TASK_MANUAL_DELIVERY_ORDER) {
            // Self-delivery reply: errorCode "0" shows a success toast, other codes show the
            // server message, and an empty body shows a generic error.
            String result = (String) o;
            LogUtils.i("object = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = JSONObject.parseObject(result);
                String errorCode = obj.getString("errorCode");
                String msg = obj.getString("message");
                if (!TextUtils.equals(errorCode, "0")) {
                    ToastUtils.makeToast(msg);
                } else {
                    ToastUtils.makeToast("操作成功!");
                }
            } else {
                ToastUtils.makeToast("服务器返回数据错误");
            }
        } else if (id == NetTaskManager.TASK_DISTRIBUTE_RIDER) {
            // Same checks as the self-delivery reply, but success also hides the rider overlay; on
            // failure the overlay stays open for another choice.
            String result = (String) o;
            LogUtils.i("object = " + result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = JSONObject.parseObject(result);
                String errorCode = obj.getString("errorCode");
                String msg = obj.getString("message");
                if (!TextUtils.equals(errorCode, "0")) {
                    ToastUtils.makeToast(msg);
                } else {
                    ToastUtils.makeToast("操作成功!");
                    riderSelectView.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.makeToast("服务器返回数据错误");
            }
        }
    }

    /**
     * Builds one goods row of three equal columns (name, quantity, price), each MATCH_PARENT (-1)
     * wide with weight 1 and WRAP_CONTENT (-2) height.
     */
    private void addGoodsItem(String title, String amount, String price) {
        LinearLayout childView = new LinearLayout(this);

        TextView nameTextView = new TextView(this);
        nameTextView.setText(title);
        nameTextView.setTextSize(TEXT_SIZE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 1;
        nameTextView.setLayoutParams(param);

        TextView amountTextView = new TextView(this);
        amountTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        amountTextView.setTextSize(TEXT_SIZE);
        amountTextView.setText(amount);
        param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 1;
        param.gravity = Gravity.CENTER_VERTICAL;
        amountTextView.setLayoutParams(param);

        TextView priceTextView = new TextView(this);
        priceTextView.setGravity(Gravity.RIGHT);//设置居右
        priceTextView.setTextSize(TEXT_SIZE);

        // The currency prefix is added to every price, the total row included.
        priceTextView.setText("¥ " + price);
        param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 1;
        param.gravity = Gravity.CENTER_VERTICAL;
        priceTextView.setLayoutParams(param);

        childView.addView(nameTextView);
        childView.addView(amountTextView);
        childView.addView(priceTextView);

        mGoodsContainer.addView(childView, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Builds one key/value row; with both widths MATCH_PARENT, the weights 2 and 1 leave the key
     * about one third of the row and the value two thirds.
     */
    private void addOrderInfoItem(String key, String value, boolean mobile) {
        LinearLayout childView = new LinearLayout(this);

        TextView keyTextView = new TextView(this);
        keyTextView.setGravity(Gravity.LEFT);//设置居左
        keyTextView.setTextSize(TEXT_SIZE);
        keyTextView.setText(key);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 2;
        keyTextView.setLayoutParams(param);

        TextView valueTextView = new TextView(this);
        valueTextView.setGravity(Gravity.RIGHT);//设置居右
        valueTextView.setTextSize(TEXT_SIZE);

        //电话号码自动识别链接
        if (mobile) {
            valueTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);  //识别为电话
            valueTextView.setLinkTextColor(Color.RED);
        }
        valueTextView.setText(value);
        if (mobile) {
            // The pattern is anchored to the whole value: a '1', one character from the bracket
            // class, one digit, then 4 to 8 digits, so only values 7 to 11 characters long get a
            // "tel:" link.
            Linkify.addLinks(valueTextView, Pattern.compile("^1[3|4|5|6|7|8][0-9]\\d{4,8}$"), "tel:");
        }
        param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 1;
        valueTextView.setLayoutParams(param);


        childView.addView(keyTextView);
        childView.addView(valueTextView);

        mOrderContainer.addView(childView, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order id comes from the launching intent, so assignment works even if the details
        // reply failed.
        String orderID = getIntent().getStringExtra("id");
        // position is used directly as an index into mRiderList, the list the overlay adapter was
        // built from; row 0 sends the platform entry's userId.
        String deliverId = mRiderList.get(position).userId;
        NetTaskManager manager = new NetTaskManager(this, NetTaskManager.TASK_DISTRIBUTE_RIDER, true, this);
        // The reply returns as TASK_DISTRIBUTE_RIDER, and that handler hides the overlay on
        // success.
        manager.execute(orderID,deliverId);
    }
}
