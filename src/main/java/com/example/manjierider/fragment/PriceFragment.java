/*
 * Shows the account balance from Global.getUserInfo() and a button that sends a TASK_BALANCE_GET
 * request for the whole balance, with this fragment as callback. onNetCallBack turns the reply's
 * errorCode and message into a toast. onResume retitles and centers the host's toolbar, so the
 * host must be MainActivity.
 */
package com.example.manjierider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.MainActivity;
import com.example.manjierider.R;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;

public class PriceFragment extends Fragment implements INetCallback {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("PriceFragment - onCreateView()");
        View view = inflater.inflate(R.layout.fragment_price, container, false);
        TextView price = view.findViewById(R.id.price_remain);
        // The balance is read once, when the view is built. Global.getUserInfo() and its cus must
        // already be set by then.
        price.setText("账户余额：" + Global.getUserInfo().cus.balance + "元");
        Button priceGet = view.findViewById(R.id.price_get);
        priceGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetTaskManager manager = new NetTaskManager(getActivity(), NetTaskManager.TASK_BALANCE_GET, true, PriceFragment.this);
                // The amount is the cached balance as a float, read at click time, so the request
                // is for the full balance.
                manager.execute(Global.getUserInfo().cus.balance.floatValue());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("PriceFragment - onResume()");
        Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        setTitleCenter(toolbar);
    }

    /**
     * Same centering as MainFragment.setTitleCenter but without the click listener. It relies on
     * the toolbar's child at index 0 being the title TextView.
     */
    public void setTitleCenter(Toolbar toolBar) {
        toolBar.setTitle("提现");
        TextView title = (TextView) toolBar.getChildAt(0);
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        title.setLayoutParams(layoutParams);
    }

    @Override
    public void onNetCallBack(int taskId, Object object) {
        // taskId is not checked because this fragment issues only task 8. Only errorCode "0"
        // counts as success; a failed request or a reply that is not JSON arrives empty.
        String result = (String) object;
        LogUtils.i("object = " + result);
        if (!TextUtils.isEmpty(result)) {
            JSONObject obj = JSONObject.parseObject(result);
            String errorCode = obj.getString("errorCode");
            String message = obj.getString("message");
            // A missing errorCode is not "0", so it is treated as a failure and the message is
            // shown.
            if (!TextUtils.equals(errorCode, "0")) {
                ToastUtils.makeToast(message);
            } else {
                ToastUtils.makeToast("提现成功!");
            }
        } else {
            ToastUtils.makeToast(getString(R.string.server_error));
        }
    }
}
