/*
 * Abstract base for the order tab pages: each subclass supplies its tab title and reacts to tab
 * selection, an order change action and a navigation request.
 */
package com.example.manjierider.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.example.manjierider.model.OrderInfoBean;

public abstract class BaseOrderFragment extends Fragment {
    public abstract String getTabTitle();

    public abstract void onTabSelected(Activity activity);

    public abstract void onChangeOrder(OrderInfoBean.DataInfo data);

    public abstract void onNav(OrderInfoBean.DataInfo data);
}
