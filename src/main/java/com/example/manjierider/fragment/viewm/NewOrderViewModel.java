/*
 * Holds the new-orders list as LiveData for observers and serves as the network callback for two
 * tasks. A grab-order response only shows a toast chosen by its errorCode and message, and it
 * leaves the list alone. A new-orders response replaces the LiveData value with the parsed data.
 * Observers read the list through getOrders.
 */
package com.example.manjierider.fragment.viewm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.model.OrderInfoBean;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;

import java.util.List;

public class NewOrderViewModel extends ViewModel implements INetCallback {
    private final MutableLiveData<List<OrderInfoBean.DataInfo>> mOrders;

    public NewOrderViewModel() {
        mOrders = new MutableLiveData<>();
    }

    public MutableLiveData<List<OrderInfoBean.DataInfo>> getOrders() {
        return mOrders;
    }

    @Override
    public void onNetCallBack(int taskId, Object object) {
        if (taskId == NetTaskManager.TASK_ORDER_GRAB) {
            // 接单按钮
            String records = (String)object;
            LogUtils.i("object = " + records);
            // An empty or null body is reported as a server data error without parsing.
            if (!TextUtils.isEmpty(records)) {
                JSONObject jsonObject = JSONObject.parseObject(records);
                String code = jsonObject.getString("errorCode");
                String msg = jsonObject.getString("message");
                // Any errorCode other than "0", including a missing one, counts as a failure and
                // shows the server's message.
                if (!TextUtils.equals(code, "0")) {
                    ToastUtils.makeToast(msg);
                } else {
                    ToastUtils.makeToast("接单成功!");
                }
            } else {
                ToastUtils.makeToast("服务器返回数据错误");
            }
        } else if (taskId == NetTaskManager.TASK_GET_MORE_NEW_ORDERS) {
            // 获取新订单数据回调
            String records = (String)object;
            OrderInfoBean orderInfoBean = JSONObject.parseObject(records, OrderInfoBean.class);
            // setValue must run on the main thread, so this callback has to be delivered there. A
            // failed request leaves the orders as they are.
            if (orderInfoBean != null) {
                // The data field is set as it stands, so a response whose data is null hands
                // observers a null list.
                mOrders.setValue(orderInfoBean.data);
            }
        }
    }
}
