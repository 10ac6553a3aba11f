/*
 * Shows managed orders as a pull-to-refresh list; tapping an order opens OrderManagerActivity for
 * it. Tab selection and pull-down request page 1 with TASK_MANAGER_GET_ALL, and pull-up requests
 * the next page with TASK_MANAGER_GET_MORE. One branch of onNetCallBack handles both: it clears
 * mOrders only for a fresh load and appends otherwise, and mOrders is shared with the adapter and
 * onItemClick. Nothing is fetched when the view is created, so the list stays empty until the tab
 * is selected or pulled. onPhoneCall checks the call permission before dialing.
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
import com.example.manjierider.activity.OrderManagerActivity;
import com.example.manjierider.adapter.OrderManagerAdapter;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.LogUtils;
import com.zf.pullrefresh.ui.PullToRefreshBase;
import com.zf.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerFragment extends BaseOrderFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, INetCallback {
    private static final String TAG = "OrderManagerFragment";
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Null until the first non-empty reply. onCreateView reattaches it when the view is recreated.
     */
    private OrderManagerAdapter mOrderManagerAdapter;
    /**
     * Page number for task 21. It is reset to 1 by every task 17 request, incremented before
     * each load-more request and set back when that page comes back empty.
     */
    private int mIndex = 1;
    /**
     * Backing list shared by reference with the adapter and read by position in onItemClick.
     */
    private final List<OrderInfoBean.DataInfo> mOrders = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("LIFECYCLE", "OrderManagerFragment onViewCreated() this = " + this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery3, container, false);
        mPullToRefreshListView = root.findViewById(R.id.new_order_listview);
        ListView listView = mPullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setScrollLoadEnabled(true);
        listView.setAdapter(mOrderManagerAdapter);
        Log.d("LIFECYCLE", "OrderManagerFragment onCreateView() this = " + this);
        return root;
    }

    @Override
    public String getTabTitle() {
        return "订单管理";
    }

    @Override
    public void onTabSelected(Activity activity) {
        Log.d("LIFECYCLE", "OrderManagerFragment onTabSelected() this = " + this);
        NetTaskManager netTaskManager = new NetTaskManager(activity, NetTaskManager.TASK_MANAGER_GET_ALL, true, this);
        // Resets mIndex inline and sends "1" as the page.
        netTaskManager.execute(String.valueOf(mIndex = 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LIFECYCLE", "OrderManagerFragment onResume() this = " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("LIFECYCLE", "OrderManagerFragment onDestroyView() this = " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LIFECYCLE", "OrderManagerFragment onDestroy() this = " + this);
    }

    /**
     * This tab does nothing for the order change and navigation actions; both methods are empty.
     */
    @Override
    public void onChangeOrder(OrderInfoBean.DataInfo data) {

    }

    @Override
    public void onNav(OrderInfoBean.DataInfo data) {

    }

    @Override
    public void onNetCallBack(int taskId, Object object) {
        // Replies for any other task id are ignored.
        if(taskId == NetTaskManager.TASK_MANAGER_GET_ALL || taskId == NetTaskManager.TASK_MANAGER_GET_MORE) {
            OrderInfoBean orderInfoBean = JSONObject.parseObject((String) object, OrderInfoBean.class);
            // A null result, a reply without data and an empty data list all fall to the else
            // branch.
            if(orderInfoBean != null && orderInfoBean.data != null && orderInfoBean.data.size() > 0) {
                if(taskId == NetTaskManager.TASK_MANAGER_GET_ALL) {
                    mOrders.clear();
                }
                mOrders.addAll(orderInfoBean.data);
                if (mOrderManagerAdapter == null) {
                    mOrderManagerAdapter = new OrderManagerAdapter(this, mOrders);
                    mPullToRefreshListView.getRefreshableView().setAdapter(mOrderManagerAdapter);
                } else {
                    mOrderManagerAdapter.setList(mOrders);
                    mOrderManagerAdapter.notifyDataSetChanged();
                }
                // The same toast follows both a fresh load and an appended page.
                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
            } else {
                // Only a fresh load empties the list; an empty next page keeps what is shown
                // and is asked for again next time
                if(taskId == NetTaskManager.TASK_MANAGER_GET_ALL && mOrderManagerAdapter != null) {
                    // With no adapter yet, an empty fresh load skips this and only shows the
                    // toast.
                    mOrders.clear();
                    mOrderManagerAdapter.notifyDataSetChanged();
                } else if (taskId == NetTaskManager.TASK_MANAGER_GET_MORE) {
                    // Example: an empty page 3 returns mIndex to 2, so the next pull-up asks for 3
                    // again.
                    mIndex--;
                }
                Toast.makeText(getContext(), "没有更多新订单", Toast.LENGTH_SHORT).show();
            }
            // Both indicators are closed because this branch serves both pull directions.
            mPullToRefreshListView.onPullDownRefreshComplete();
            mPullToRefreshListView.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderInfoBean.DataInfo orderInfoBeanDataInfo = mOrders.get(position);
        Intent intent = new Intent(getActivity(), OrderManagerActivity.class);
        intent.putExtra("id", String.valueOf(orderInfoBeanDataInfo.id));
        startActivity(intent);
    }

    public void onPhoneCall(String phone) {
        // Without CALL_PHONE it only requests the permission, with request code 1, and returns
        // without dialing.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            //已有权限直接拨打电话
            call(phone);
        }
    }

    public void call(String phone) {
        // ACTION_CALL places the call with no confirmation screen and needs CALL_PHONE. Calling
        // this directly without that permission throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onPullDownToRefresh refreshView = " + refreshView);
        NetTaskManager taskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_MANAGER_GET_ALL, false, this);
        taskManager.execute(String.valueOf(mIndex = 1));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d(TAG, "onPullUpToRefresh refreshView = " + refreshView);
        NetTaskManager orderTaskManager = new NetTaskManager(getActivity(), NetTaskManager.TASK_MANAGER_GET_MORE, false, this);
        // Pre-increment both sends and stores the next page number, which onNetCallBack lowers
        // again if that page is empty.
        orderTaskManager.execute(String.valueOf(++mIndex));
    }
}
