/*
 * Shows the rider's in-progress orders in a pull-to-refresh list with paging, and lets a row move
 * its order to the next delivery state. First-page loads start from onResume, onTabSelected and
 * pull-down, and pull-up asks for the next page. All results arrive in onNetCallBack, which
 * rebuilds or extends mOrders, pushes it to the adapter and ends both refresh indicators. A state
 * change goes out from onChangeOrder, and on success it starts a pull refresh of the list. mIndex
 * is the page counter these paths share: it is reset to 1 for each first-page load, raised before
 * a next-page load, and lowered again when that page comes back empty or missing.
 */
package com.example.manjierider.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.R;
import com.example.manjierider.activity.OrderDetailActivity;
import com.example.manjierider.adapter.RunningOrderAdapter;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;
import com.zf.pullrefresh.ui.PullToRefreshBase;
import com.zf.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行中 Tab - 显示运行中订单
 */
public class RunningOrderFragment extends BaseOrderFragment implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, INetCallback {

    private static final String TAG = "RunningOrderFragment";
    /**
     * The one list the adapter shows. A first-page load (task 22) replaces its contents, a
     * next-page load (task 3) appends to it, and an empty first-page response clears it.
     */
    private final List<OrderInfoBean.DataInfo> mOrders = new ArrayList<>();
    private RunningOrderAdapter mRunningOrderAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int mIndex = 1;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("LIFECYCLE", "RunningOrderFragment onViewCreated() this = " + this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery2, container, false);
        mPullToRefreshListView = root.findViewById(R.id.new_order_listview);
        // Turns on loading more at the bottom of the list, which is what calls onPullUpToRefresh.
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        // On first creation the adapter is still null here, so nothing shows until the first
        // successful response builds it. A recreated view gets the existing adapter back.
        mPullToRefreshListView.getRefreshableView().setAdapter(mRunningOrderAdapter);
        Log.d("LIFECYCLE", "RunningOrderFragment onCreateView() this = " + this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LIFECYCLE", "RunningOrderFragment onResume() this = " + this);
        // Every resume reloads from page 1, so returning from OrderDetailActivity shows fresh
        // states.
        mIndex = 1;
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_REFRESH_RUNNING_ORDERS, true, this);
        netTaskManager.execute(String.valueOf(mIndex));
    }

    @Override
    public void onTabSelected(Activity activity) {
        Log.d("LIFECYCLE", "RunningOrderFragment onTabSelected() this = " + this);
        // This is the same first-page reload as onResume, but it is built with the activity passed
        // in instead of getActivity().
        mIndex = 1;
        NetTaskManager netTaskManager = new NetTaskManager(activity, NetTaskManager.TASK_REFRESH_RUNNING_ORDERS, true, this);
        netTaskManager.execute(String.valueOf(mIndex));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("LIFECYCLE", "RunningOrderFragment onDestroyView() this = " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LIFECYCLE", "RunningOrderFragment onDestroy() this = " + this);
    }

    @Override
    public void onNetCallBack(int taskId, Object object) {
        // 3: load next page, 22: refresh first page
        if (taskId == NetTaskManager.TASK_GET_MORE_RUNNING_ORDERS || taskId == NetTaskManager.TASK_REFRESH_RUNNING_ORDERS) {
            // The response is cast to String, so callers of this callback must deliver the raw
            // JSON body.
            OrderInfoBean orderInfoBean = JSONObject.parseObject((String) object, OrderInfoBean.class);
            // A missing body or data field shows "no more orders". On a first-page load it clears
            // the list; a next-page load keeps the rows and asks for the same page next time.
            if (orderInfoBean == null || orderInfoBean.data == null) {
                if (taskId == NetTaskManager.TASK_GET_MORE_RUNNING_ORDERS) {
                    mIndex -= 1;
                } else if (mRunningOrderAdapter != null) {
                    mOrders.clear();
                    mRunningOrderAdapter.setList(mOrders);
                    mRunningOrderAdapter.notifyDataSetChanged();
                }
                Toast.makeText(getContext(), "没有更多订单", Toast.LENGTH_SHORT).show();
            } else {
                if (taskId == NetTaskManager.TASK_REFRESH_RUNNING_ORDERS) {
                    // Only a refresh clears the list, so page 1 replaces the rows and later pages
                    // append to them.
                    mOrders.clear();
                }
                if (orderInfoBean.data.size() > 0) {
                    mOrders.addAll(orderInfoBean.data);
                } else if (taskId == NetTaskManager.TASK_GET_MORE_RUNNING_ORDERS) {
                    // A page that parses but holds no rows also rolls the counter back. For
                    // example, a pull-up from page 2 asks for 3, gets an empty list, and mIndex
                    // returns to 2.
                    mIndex -= 1;
                }

                // The first successful response builds the adapter over mOrders and attaches it,
                // because onCreateView may have set a null adapter.
                if (mRunningOrderAdapter == null) {
                    mRunningOrderAdapter = new RunningOrderAdapter(RunningOrderFragment.this, mOrders);
                    mPullToRefreshListView.getRefreshableView().setAdapter(mRunningOrderAdapter);
                } else {
                    mRunningOrderAdapter.setList(mOrders);
                    mRunningOrderAdapter.notifyDataSetChanged();
                }
                // This toast shows even when the page was empty.
                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
            }

            // Both indicators are completed whichever direction started the request, so neither
            // spinner is left running.
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
        }

        // 7: order state change result
        if (taskId == NetTaskManager.TASK_CHANGE_ORDER_STATUS) {
            JSONObject obj = JSONObject.parseObject((String) object);
            // A null parse result or errorCode "0" counts as success and starts the list's pull
            // refresh with 1000 as the delay argument. Any other code shows the server's message.
            if (obj == null || "0".equals(obj.getString("errorCode"))) {
                mPullToRefreshListView.doPullRefreshing(true, 1000);
            } else {
                ToastUtils.makeToast(obj.getString("message"));
            }
        }
    }

    @Override
    public String getTabTitle() {
        return "运行中";
    }

    /**
     * start/completed 按钮
     */
    @Override
    public void onChangeOrder(OrderInfoBean.DataInfo dataInfo) {
        // Maps the current delivery state to the one requested: 1 becomes 2, 2 becomes 3, and 3 or
        // 4 become 4. Any other state stays at the initial 0, so an order in state 2 is sent with
        // 3 and one in state 9 with 0.
        int curStatus = dataInfo.deliverState;
        int newState = 0;
        if (curStatus == 1) {
            newState = 2;
        } else if (curStatus == 2) {
            newState = 3;
        } else if (curStatus == 3 || curStatus == 4) {
            newState = 4;
        }
        LogUtils.d(TAG, "onChangeOrder() called with: curStatus = " + curStatus + ",newState = " + newState);
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_CHANGE_ORDER_STATUS, true, this);
        // The order id and the new state go out together, and the result comes back to
        // onNetCallBack.
        netTaskManager.execute(dataInfo.id, newState);
    }

    @Override
    public void onNav(OrderInfoBean.DataInfo dataInfo) {

    }

    /**
     * Item Click 事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes mOrders directly, the same list the adapter is given.
        OrderInfoBean.DataInfo dataInfo = mOrders.get(i);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The detail screen receives the order id as a String extra under "id".
        intent.putExtra("id", String.valueOf(dataInfo.id));
        startActivity(intent);
    }

    /**
     * phone call
     */
    public void onPhoneCall(String phoneNumber) {
        // Without CALL_PHONE this only asks for it, with request code 1. The call is not placed,
        // so the user has to tap again after granting.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            call(phoneNumber);
        }
    }

    /**
     * 打电话
     */
    public void call(String phoneNumber) {
        // ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
        // checked first.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onPullDownToRefresh refreshView = " + refreshView);
        mIndex = 1;
        // Same first-page reload as onResume, but with false as the third argument, unlike the
        // true passed in onResume and onTabSelected.
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_REFRESH_RUNNING_ORDERS, false, this);
        netTaskManager.execute(String.valueOf(mIndex));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter is raised before the request; onNetCallBack lowers it if the page returns
        // nothing.
        mIndex += 1;
        LogUtils.d(TAG, "onPullUpToRefresh refreshView = " + refreshView);
        NetTaskManager netTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_GET_MORE_RUNNING_ORDERS, false, this);
        netTaskManager.execute(String.valueOf(mIndex));
    }
}
