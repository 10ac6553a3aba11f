/*
 * Shows new orders as a pull-to-refresh list and lets the user grab an order or navigate to its
 * seller. Every load goes through NetTaskManager with this fragment as callback. View creation,
 * tab selection and pull-down request page 1 with TASK_REFRESH_NEW_ORDERS, pull-up requests the
 * next page with TASK_GET_MORE_NEW_ORDERS, and onChangeOrder sends TASK_ORDER_GRAB. onNetCallBack
 * branches on the task id and replaces or appends to mOrders, which the adapter and onItemClick
 * share.
 */
package com.example.manjierider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.R;
import com.example.manjierider.activity.OrderDetailActivity;
import com.example.manjierider.adapter.NewOrderAdapter;
import com.example.manjierider.model.LatLng;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;
import com.example.manjierider.utils.Utils;
import com.zf.pullrefresh.ui.PullToRefreshBase;
import com.zf.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewOrderFragment extends BaseOrderFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, INetCallback {
    private static final String TAG = "NewOrderFragment";
    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, so positions in
     * onItemClick match the rows built from it.
     */
    private final List<OrderInfoBean.DataInfo> mOrders = new ArrayList<>();

    private NewOrderAdapter mAdapter;
    /**
     * Last page number requested. Every refresh resets it to 1, and each load-more request
     * increments it first, then decrements it again when that page comes back empty.
     */
    private int mIndex = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery1, container, false);
        listView = root.findViewById(R.id.new_order_listview);
        listView.setScrollLoadEnabled(true);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // On a recreated view this reattaches the adapter built earlier. On the first creation the
        // adapter is attached later, in onNetCallBack.
        listView.getRefreshableView().setAdapter(mAdapter);
        Log.d("LIFECYCLE", "NewOrderFragment onCreateView() this = " + this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("LIFECYCLE", "NewOrderFragment onViewCreated() this = " + this);

        // The first load starts as soon as the view exists. The assignment inside the argument
        // resets mIndex and sends "1".
        NetTaskManager newTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_REFRESH_NEW_ORDERS, true, this);
        newTaskManager.execute(String.valueOf(mIndex = 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LIFECYCLE", "NewOrderFragment onResume() this = " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("LIFECYCLE", "NewOrderFragment onDestroyView() this = " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LIFECYCLE", "NewOrderFragment onDestroy() this = " + this);
    }

    @Override
    public String getTabTitle() {
        return "新任务";
    }

    @Override
    public void onTabSelected(Activity activity) {
        Log.d("LIFECYCLE", "NewOrderFragment onTabSelected() this = " + this);
        NetTaskManager newTaskManager = new NetTaskManager(activity, NetTaskManager.TASK_REFRESH_NEW_ORDERS, true, this);
        // Uses the activity handed over by MainFragment's tab listener rather than getActivity().
        newTaskManager.execute(String.valueOf(mIndex = 1));
    }

    @Override
    public void onChangeOrder(OrderInfoBean.DataInfo data) {
        LogUtils.i("SHIXIN", "onReceiveOrder");
        NetTaskManager receiveTask = new NetTaskManager(getActivity(), NetTaskManager.TASK_ORDER_GRAB, true, this);
        // The reply arrives in onNetCallBack under TASK_ORDER_GRAB.
        receiveTask.execute(data.id);
    }

    @Override
    public void onNav(OrderInfoBean.DataInfo data) {
        // The route starts at Global.getCurrentLatLng() and ends at the seller's coordinates,
        // labelled with the seller's street.
        LatLng startPosition = new LatLng(data.sellerAddrLat, data.sellerAddrLng);
        LatLng endPosition = new LatLng(data.addrLat, data.addrLng);
        String endName = data.sellerAddrStreet;

        // Map apps are checked by package name in a fixed order. The first one installed is
        // launched and the method returns, so the second is checked only when the first is
        // missing.
        boolean amap = Utils.checkApkExist(getContext(), "com.autonavi.minimap");
        if (amap) {
            Uri uri = Uri.parse("amapuri://route/plan/?slat=" + Global.getCurrentLatLng().getLatitude() + "&slon=" + Global.getCurrentLatLng().getLongitude() + "&sname=我的位置&dlat=" + startPosition.getLatitude() + "&dlon=" + startPosition.getLongitude() + "&dname=" + endName + "&dev=0&m=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return;
        }

        boolean baidu = Utils.checkApkExist(getContext(), "com.baidu.BaiduMap");
        if (baidu) {
            Uri baiduPathRul = Uri.parse("baidumap://map/direction?orign=我的位置&destination=name:" + endName + "|latlng:" + startPosition.getLatitude() + "," + startPosition.getLongitude() + "&mode=driving&sy=3&index=0&target=1");
            Intent intent = new Intent(Intent.ACTION_VIEW, baiduPathRul);
            startActivity(intent);
            return;
        }

        // Reached only when neither app is installed, because each launch branch returns early.
        if (!amap && !baidu) {
            ToastUtils.makeToast(getResources().getString(R.string.install_othermap));
        }
    }

    @Override
    public void onNetCallBack(int taskId, Object object) {
        // Each branch casts object to the reply body as a String.
        if (taskId == NetTaskManager.TASK_ORDER_GRAB) {
            String result = (String) object;
            LogUtils.i("object = " + result);
            if (!TextUtils.isEmpty(result)) {
                // A failed request, or a reply that is not JSON, arrives empty and reaches the
                // server-error toast.
                JSONObject obj = JSONObject.parseObject(result);
                String errorCode = obj.getString("errorCode");
                String message = obj.getString("message");
                // Any errorCode other than "0", including a missing one, shows the server's
                // message.
                if (!TextUtils.equals(errorCode, "0")) {
                    ToastUtils.makeToast(message);
                } else {
                    ToastUtils.makeToast("接单成功!");
                }
                // Starts a pull-down refresh after every parsed grab reply, whether it was
                // accepted or refused.
                listView.doPullRefreshing(true, 1000);
            } else {
                ToastUtils.makeToast("服务器返回数据错误");
            }
        } else if (taskId == NetTaskManager.TASK_REFRESH_NEW_ORDERS) {
            // A null result or a reply without data leaves mOrders unchanged. A reply whose data
            // list is empty clears it, so no orders are shown.
            OrderInfoBean orderInfoBean = JSONObject.parseObject((String) object, OrderInfoBean.class);
            if (orderInfoBean != null && orderInfoBean.data != null) {
                mOrders.clear();
                if (orderInfoBean.data.size() > 0) {
                    mOrders.addAll(orderInfoBean.data);
                }
                // The adapter is created on the first page that arrives and reused afterwards with
                // the same list instance.
                if (mAdapter == null) {
                    mAdapter = new NewOrderAdapter(this, mOrders);
                    listView.getRefreshableView().setAdapter(mAdapter);
                } else {
                    mAdapter.setList(mOrders);
                    mAdapter.notifyDataSetChanged();
                }


            }
            // Closes the pull-down indicator on every refresh reply, even one that changed
            // nothing.
            listView.onPullDownRefreshComplete();
        } else if (taskId == NetTaskManager.TASK_GET_MORE_NEW_ORDERS) {
            OrderInfoBean orderInfoBean = JSONObject.parseObject((String) object, OrderInfoBean.class);
            // Only a non-empty page is appended. An empty or failed page is asked for again next time.
            if (orderInfoBean != null && orderInfoBean.data != null && orderInfoBean.data.size() > 0) {
                mOrders.addAll(orderInfoBean.data);
                if (mAdapter == null) {
                    // The assignment inside setAdapter keeps mAdapter non-null for the two calls
                    // below.
                    listView.getRefreshableView().setAdapter(mAdapter = new NewOrderAdapter(this, mOrders));
                }
                mAdapter.setList(mOrders);
                mAdapter.notifyDataSetChanged();
            } else {
                // Example: with page 2 loaded, pull-up asks for 3. An empty page 3 sets mIndex
                // back to 2, so the next pull-up asks for 3 again.
                mIndex--;
                Toast.makeText(getContext(), "没有更多新订单", Toast.LENGTH_SHORT).show();
            }

            listView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LogUtils.i("SHIXIN", "onItemClick");
        // The clicked position indexes mOrders directly. Only the order id reaches the detail
        // screen, as a string extra named "id".
        OrderInfoBean.DataInfo orderInfoBeanDataInfo = mOrders.get(i);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("id", String.valueOf(orderInfoBeanDataInfo.id));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onPullDownToRefresh refreshView = " + refreshView);
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_REFRESH_NEW_ORDERS, true, this);
        netTaskManager.execute(String.valueOf(mIndex = 1));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onPullUpToRefresh refreshView = " + refreshView);
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_GET_MORE_NEW_ORDERS, false, this);
        // Pre-increment both sends and stores the next page number, which is rolled back in
        // onNetCallBack if that page is empty.
        netTaskManager.execute(String.valueOf(++mIndex));
    }
}
