/*
 * Shows one delivery order to the rider and lets them move it to its next state or give it up.
 * onCreate binds the views and sends a details request for the intent's "id" extra. onNetCallBack
 * takes that reply, fills the summary and builds the goods and info rows through addGoodsItem and
 * addOrderInfoItem. Only after that reply does it wire the two state buttons, whose status-change
 * requests come back to the same callback. The navigation button reads the coordinates and address
 * name that the details reply stores in fields, so it does nothing until that reply has arrived.
 */
package com.example.manjierider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.R;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.OrderDetail;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;
import com.example.manjierider.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class OrderDetailActivity extends AppCompatActivity implements INetCallback {

    /**
     * Receives one horizontal row per goods line, then a closing total row, appended in reply
     * order by addGoodsItem.
     */
    private LinearLayout mGoodsContainer;
    /**
     * Receives the key/value rows built by addOrderInfoItem, in the order onNetCallBack adds them.
     */
    private LinearLayout mOrderContainer;
    private TextView timeRemain;
    private TextView totalPrice;
    private TextView startDistance;
    private TextView endDistance;
    private TextView startAddress;
    private TextView endAddress;
    private Button mNextStateBtn;
    private Button mGiveUpBtn;

    /**
     * Passed to setTextSize on every row built in code, so it is read in scaled pixels, the
     * platform default unit for that call.
     */
    private static final int TEXT_SIZE = 17;

    /**
     * Seller coordinates, null until the details reply sets them; the navigation click checks this
     * field and endLatLng before it builds any route.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private Button mNavButton;
    /**
     * Both flags are recomputed on navigation clicks, and the second one is only refreshed when
     * the first app is absent.
     */
    private boolean bdMapHasInstall = false;
    private boolean gdMapHasInstall = false;
    /**
     * Seller street from the details reply, used as the destination name in both navigation URIs.
     */
    private String addressName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, otherwise they find no
        // views.
        setContentView(R.layout.activity_order_detail);
        mGoodsContainer = findViewById(R.id.goods_list_container);
        mOrderContainer = findViewById(R.id.order_list_container);
        timeRemain = findViewById(R.id.time_remain);
        totalPrice = findViewById(R.id.total_price);
        startDistance = findViewById(R.id.start_distance);
        endDistance = findViewById(R.id.end_distance);
        startAddress = findViewById(R.id.start_address);
        endAddress = findViewById(R.id.end_address);
        mNextStateBtn = findViewById(R.id.orderStatus1);
        mGiveUpBtn = findViewById(R.id.stopOrder);
        mNavButton = findViewById(R.id.navBtn);
        mNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both points come from the details reply, so a click before it arrives, or after
                // a failed reply, does nothing.
                if (startLatLng != null && endLatLng != null) {
                    //如果安装了高德地图导航APP
                    gdMapHasInstall = Utils.checkApkExist(getBaseContext(), "com.autonavi.minimap");
                    if (gdMapHasInstall) {
                        // The route runs from the current position held by Global to the seller
                        // point startLatLng; the customer point is not used for navigation.
                        Uri uri = Uri.parse("amapuri://route/plan/?slat=" + Global.getCurrentLatLng().getLatitude() + "&slon=" + Global.getCurrentLatLng().getLongitude() +
                                "&sname=" + "我的位置" + "&dlat=" + startLatLng.getLatitude() + "&dlon=" + startLatLng.getLongitude() +
                                "&dname=" + addressName + "&dev=0&m=0&t=0");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        //如果安装了百度地图导航APP
                        bdMapHasInstall = Utils.checkApkExist(getBaseContext(), "com.baidu.BaiduMap");
                        if (bdMapHasInstall) {
                            // The fallback app gets the same seller destination, named by
                            // addressName, in its own direction URI format.
                            Uri uri = Uri.parse("baidumap://map/direction?orign=我的位置&destination=name:"
                                    + addressName + "|latlng:" + startLatLng.getLatitude() + ","
                                    + startLatLng.getLongitude() + "&mode=driving&sy=3&index=0&target=1");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        // Both flags are false here only when neither package check found its app,
                        // so the toast shows instead of any launch.
                        if (!gdMapHasInstall && !bdMapHasInstall) {    //如果其他地图导航APP都没安装
                            ToastUtils.makeToast(getResources().getString(R.string.install_othermap));
                        }
                    }
                }
            }
        });
        findViewById(R.id.details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The launching intent's id is the only input to the details request; later status
        // requests use the id returned in the reply instead.
        String orderID = getIntent().getStringExtra("id");
        // The reply comes back through this activity's onNetCallBack, tagged with
        // TASK_ORDER_DETAILS.
        NetTaskManager manager = new NetTaskManager(this, NetTaskManager.TASK_ORDER_DETAILS, true, this);
        manager.execute(orderID);
    }

    /**
     * Dispatches each network reply by task id; every handled branch here casts o to String before
     * parsing it.
     */
    @Override
    public void onNetCallBack(int id, Object o) {
        if (id == NetTaskManager.TASK_ORDER_DETAILS) {
            // fastjson maps the response onto OrderDetail; the variable is final so the button
            // listeners below can capture it and reuse data.id.
            final OrderDetail orderDetail = JSONObject.parseObject((String) o, OrderDetail.class);
            // A failed request, or a reply without the order, shows the server error and nothing
            // else.
            if (orderDetail == null || orderDetail.data == null) {
                ToastUtils.makeToast(getString(R.string.server_error));
                return;
            }
            // The remaining-time label and the expected-delivery row are both derived from
            // deliverDelayTime.
            String str = Utils.getRemainTime(orderDetail.data.deliverDelayTime);

            timeRemain.setText(str);
            totalPrice.setText(orderDetail.data.finalPayMoney + "元");

            //商家位置transfer
            startLatLng = new LatLng(orderDetail.data.sellerAddrLat,orderDetail.data.sellerAddrLng);
            // The straight-line distance from the current position is divided by 1000 and shown to
            // two decimals, so a distance of 1500 displays as "1.50KM".
            double distance = Utils.calculateLineDistance(startLatLng, Global.getCurrentLatLng()) / 1000.0;
            startDistance.setText(String.format("%.2f", distance).concat("KM"));
            //客户位置transfer
            endLatLng = new LatLng(orderDetail.data.addrLat,orderDetail.data.addrLng);
            // Same conversion as above, measured to the customer point.
            distance = Utils.calculateLineDistance(endLatLng, Global.getCurrentLatLng()) / 1000.0;
            endDistance.setText(String.format("%.2f", distance).concat("KM"));

            addressName = orderDetail.data.sellerAddrStreet;
            startAddress.setText(orderDetail.data.sellerAddrStreet);

            endAddress.setText(orderDetail.data.addrStreet);
            LogUtils.i("RIDERLOG","OrderDetail = "+orderDetail.data.addrStreet);

            //商品列表的解析
            List<OrderDetail.DataInfo.ItemsInfo> goodsList = orderDetail.data.items;
            // With no items list, neither goods rows nor the paid-total row appear; an empty list
            // still gets the total row.
            if (goodsList != null) {
                for (int i = 0; i < goodsList.size(); i++) {
                    OrderDetail.DataInfo.ItemsInfo goodsItem = goodsList.get(i);
                    addGoodsItem(goodsItem.skuTitle, String.valueOf(goodsItem.qty), String.valueOf(goodsItem.skuPrice));
                }
                // The total row leaves the quantity column blank and shows skuDfPrice in the price
                // column.
                addGoodsItem("实付", "", String.valueOf(orderDetail.data.skuDfPrice));
            }

            //订单号码
            addOrderInfoItem("订单号码", orderDetail.data.id, false);
            //期望送达
            addOrderInfoItem("期望送达", Utils.getHMS(orderDetail.data.deliverDelayTime), false);
            //发票抬头
            addOrderInfoItem("发票抬头", "--", false);
            //订单状态
            addOrderInfoItem("订单状态", Utils.getOrderCurrentStatus(orderDetail.data.deliverState), false);

            // Both listeners capture this value when the reply arrives, so their actions follow
            // the state in this reply, not any later change.
            int orderState = orderDetail.data.deliverState;
            mNextStateBtn.setText(Utils.getOrderNextStatus(orderState));
            // The give-up button is shown only for state 3, which matches the check inside its
            // listener.
            mGiveUpBtn.setVisibility(orderState == 3 ? View.VISIBLE : View.GONE);
            mNextStateBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Stays 0 when orderState is not 1 to 4, and in that case 0 is sent as the new
                    // status.
                    int orderStatus = 0;
                    OrderDetailActivity activity = OrderDetailActivity.this;
                    //根据当前状态推进到下一状态
                    switch(orderState){
                        case 1:
                            orderStatus = 2;
                            break;
                        case 2:
                            orderStatus = 3;
                            break;
                        case 3:
                        case 4:
                            orderStatus = 4;
                            break;
                        default:
                            break;
                    }

                   // The reply returns as TASK_CHANGE_ORDER_STATUS, and that handler closes the
                   // screen on success.
                   NetTaskManager taskManager = new NetTaskManager(activity, NetTaskManager.TASK_CHANGE_ORDER_STATUS, true, activity);
                   taskManager.execute(orderDetail.data.id,orderStatus);
               }
            });
            mGiveUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //骑手放弃
                    if (orderState == 3) {
                        OrderDetailActivity activity = OrderDetailActivity.this;
                        NetTaskManager taskManager = new NetTaskManager(activity, NetTaskManager.TASK_CHANGE_ORDER_STATUS, true, activity);
                        // Same request as the next-state button, but with the fixed status 5.
                        taskManager.execute(orderDetail.data.id,5);
                    }
                }
            });
        } else if (id == NetTaskManager.TASK_ORDER_GRAB) {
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
        } else if (id == NetTaskManager.TASK_CHANGE_ORDER_STATUS) {
            // If parsing yields null there is no error code to check, and the screen closes as it
            // does on success.
            JSONObject obj = JSONObject.parseObject((String)o);
            if(obj!=null) {
                // Any errorCode other than "0", including a missing one, shows the server message
                // and keeps the screen open.
                if(!"0".equals(obj.getString("errorCode"))) {
                    ToastUtils.makeToast(obj.getString("message"));
                    return;
                }
            }
            finish();
        }
    }

    /**
     * Builds one goods row of three columns (name, quantity, price), each with weight 1 and
     * MATCH_PARENT (-1) width so they split the row equally; -2 is WRAP_CONTENT for height.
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

        // The price column always gets the currency prefix, the total row included.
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
     * Builds one key/value row; both widths are MATCH_PARENT, so the negative leftover space is
     * shared by weight and the key (weight 2) ends at about one third of the row while the value
     * (weight 1) gets two thirds.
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
            // The auto-link mask is set before setText so phone numbers are detected when the text
            // is applied; the links are drawn red.
            valueTextView.setAutoLinkMask(Linkify.PHONE_NUMBERS);  //识别为电话
            valueTextView.setLinkTextColor(Color.RED);
        }
        valueTextView.setText(value);
        if (mobile) {
            // A second pass adds "tel:" links for any text that matches the given pattern.
            Linkify.addLinks(valueTextView, Pattern.compile("^1[3|4|5|6|7|8][0-9]\\d{4,8}$]"), "tel:");
        }
        param = new LinearLayout.LayoutParams(-1, -2);
        param.weight = 1;
        valueTextView.setLayoutParams(param);


        childView.addView(keyTextView);
        childView.addView(valueTextView);

        mOrderContainer.addView(childView, new LinearLayout.LayoutParams(-1, -2));
    }
}
