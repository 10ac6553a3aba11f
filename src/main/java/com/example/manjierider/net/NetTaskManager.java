/*
 * Turns a command id chosen at construction into one GET request against the rider service and
 * reports the reply through an INetCallback. running rebuilds the parameter map each time from the
 * static TOKEN, the JPush registration id and the task's arguments, then picks the endpoint by
 * mCommand. over passes the reply back together with that command id. TOKEN and sUserInfo are
 * static state set from outside and read by later tasks; location-based tasks read the current
 * position from Global.
 */
package com.example.manjierider.net;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.manjierider.model.UserInfoBean;
import com.example.manjierider.utils.Global;

import java.util.HashMap;

public class NetTaskManager extends NetTask<Object> {
   /**
    * Sent as the X-TOKEN query parameter on every request except password login, which removes it.
    */
   public static String TOKEN = "";
   /**
    * Must be filled in before a TASK_UPLOAD_LOCATION task runs, since that case reads its id.
    */
   public static UserInfoBean.DataInfo.UserInfo sUserInfo;

    // The rider service's address; -Drider.server=http://127.0.0.1:PORT points the app elsewhere.
    private static final String HOST = System.getProperty("rider.server", "https://app.rider-service.example");
    private static final String HOST_LOGIN = HOST + "/mjrider/rider/auth/login";
    private static final String HOST_LOGIN_WCHAT = HOST + "/mjrider/rider/auth/userByUnionId";
    private static final String HOST_MANAGER_GET_ALL = HOST + "/mjrider/rider/deliver/queryAllOrder";
    private static final String HOST_GET_MY_ORDERS = HOST + "/mjrider/rider/deliver/queryMyDeliver";
    private static final String HOST_GET_ORDER_LIST = HOST + "/mjrider/rider/deliver/queryDeliverOrder";
    private static final String HOST_GET_ORDER_DETAILS = HOST + "/mjrider/rider/deliver/getOrder";
    private static final String HOST_UPLOAD_LOCATION = HOST + "/mjrider/rider/deliver/deliverLocation";
    private static final String HOST_RECEIVE_ORDER = HOST + "/mjrider/rider/deliver/deliverAccept";
    private static final String HOST_CHANGE_ORDER_STATUS = HOST + "/mjrider/rider/deliver/deliverState";
    private static final String HOST_BALANCE_GET = HOST + "/mjrider/rider/withdraw/add";
    private static final String HOST_MANUAL_DELIVERY_ORDER = HOST + "/mjrider/rider/deliver/deliverManual";
    private static final String HOST_RIDER_LIST = HOST + "/mjrider/rider/deliver/listRiders";
    private static final String HOST_DISTRIBUTE_RIDER = HOST + "/mjrider/rider/deliver/deliverOrder";


    /**
     * Command ids passed to the constructor; the same value comes back as jobId in onNetCallBack,
     * so callers can tell replies apart. Pairs that differ only as refresh versus load-more send
     * the same request.
     */
    public final static int TASK_LOGIN_UP = 1;
    public final static int TASK_GET_MORE_NEW_ORDERS = 2;
    public final static int TASK_GET_MORE_RUNNING_ORDERS = 3;
    public final static int TASK_ORDER_DETAILS = 4;
    public final static int TASK_UPLOAD_LOCATION = 5;
    public final static int TASK_ORDER_GRAB = 6;
    public final static int TASK_CHANGE_ORDER_STATUS = 7;
    public final static int TASK_BALANCE_GET = 8;
    public final static int TASK_REFRESH_NEW_ORDERS = 9;
    public final static int TASK_REFRESH_RUNNING_ORDERS = 22;

    public final static int TASK_LOGIN_WCHAT = 16;
    public final static int TASK_MANAGER_GET_ALL = 17;   // 管理员获取全部订单
    public final static int TASK_MANUAL_DELIVERY_ORDER = 18;   // 管理员-手动派单（推送到抢单中心）
    public final static int TASK_RIDER_LIST = 19;   // 获取骑手列表
    public final static int TASK_DISTRIBUTE_RIDER = 20;   // 管理员-强制指派(直接制定骑手)
    public final static int TASK_MANAGER_GET_MORE = 21;   // 管理员获取全部订单


    /**
     * Cleared at the start of running, so it holds only the current run's parameters.
     */
    private final HashMap<String, String> params = new HashMap<>(16);
    protected INetCallback mCallback = null;
    protected int mCommand = -1;

    /**
     * showDialog is handed to NetTask; callback may be null, in which case the result is dropped.
     */
    public NetTaskManager(Context aContext, int aCommand, boolean showDialog, INetCallback callback) {
        super(aContext, showDialog);
        mCommand = aCommand;
        mCallback = callback;
    }


    @Override
    protected Object running(Object... args) {
        // Each run starts from the token and the push id, and each case then adds its own fields.
        params.clear();
        params.put("X-TOKEN",TOKEN);
        String pushId = JPushInterface.getRegistrationID(mContext);
        params.put("pushId",pushId);
        try{
            switch (mCommand){
                case TASK_LOGIN_UP:   //登录
                    // The (String) casts require String arguments; any other type throws
                    // ClassCastException, which the catch below turns into a null result.
                    params.put("id", (String) args[0]);
                    params.put("pw", (String) args[1]);
                    // Password login goes out without X-TOKEN but still carries pushId.
                    params.remove("X-TOKEN");
                    return API.getInstance().makeGet(HOST_LOGIN, params);
                case TASK_LOGIN_WCHAT:   //微信登录
                    params.put("unionId", String.valueOf(args[0]));
                    return API.getInstance().makeGet(HOST_LOGIN_WCHAT, params);

                case TASK_MANAGER_GET_MORE:   // 管理员获取全部订单
                case TASK_MANAGER_GET_ALL:   // 管理员获取全部订单
                    // String.valueOf accepts any argument type, so an Integer 2 becomes pageNum=2;
                    // the page size is fixed at 10.
                    params.put("pageNum", String.valueOf(args[0]));
                    params.put("pageSize", "10");
                    return API.getInstance().makeGet(HOST_MANAGER_GET_ALL, params);
                case TASK_MANUAL_DELIVERY_ORDER:   // 管理员-手动派单（推送到抢单中心）
                    params.put("orderId", String.valueOf(args[0]));
                    return API.getInstance().makeGet(HOST_MANUAL_DELIVERY_ORDER, params);
                case TASK_DISTRIBUTE_RIDER:   // 管理员-强制指派(直接制定骑手)
                    params.put("orderId", String.valueOf(args[0]));
                    params.put("userId", String.valueOf(args[1]));
                    return API.getInstance().makeGet(HOST_DISTRIBUTE_RIDER, params);

                case TASK_RIDER_LIST:   // 管理员-骑手列表
                    // Sends only the common token and push id.
                    return API.getInstance().makeGet(HOST_RIDER_LIST, params);

                case TASK_GET_MORE_NEW_ORDERS:
                case TASK_REFRESH_NEW_ORDERS:
                    // The position is read from Global.getCurrentLatLng once per coordinate and
                    // sent as decimal strings.
                    params.put("deliverLat", String.valueOf(Global.getCurrentLatLng().getLatitude()));
                    params.put("deliverLng", String.valueOf(Global.getCurrentLatLng().getLongitude()));
                    params.put("pageNum", (String) args[0]);
                    params.put("pageSize", "10");
                    return API.getInstance().makeGet(HOST_GET_ORDER_LIST, params);

                case TASK_GET_MORE_RUNNING_ORDERS:
                case TASK_REFRESH_RUNNING_ORDERS:
                    // Same parameters as the new-order list plus orderState 3, but sent to
                    // HOST_GET_MY_ORDERS.
                    params.put("orderState", "3");// 处理中
                    params.put("pageSize", "10");
                    params.put("deliverLat", String.valueOf(Global.getCurrentLatLng().getLatitude()));
                    params.put("deliverLng", String.valueOf(Global.getCurrentLatLng().getLongitude()));
                    params.put("pageNum", (String) args[0]);
                    return API.getInstance().makeGet(HOST_GET_MY_ORDERS, params);
                case TASK_ORDER_DETAILS:
                    params.put("id", (String) args[0]);
                    return API.getInstance().makeGet(HOST_GET_ORDER_DETAILS, params);
                case TASK_UPLOAD_LOCATION:
                    // If sUserInfo is still null, this throws NullPointerException, which is
                    // caught below, and running returns null.
                    params.put("userId", sUserInfo.id);
                    params.put("deliverLat", String.valueOf(Global.getCurrentLatLng().getLatitude()));
                    params.put("deliverLng", String.valueOf(Global.getCurrentLatLng().getLongitude()));
                    return API.getInstance().makeGet(HOST_UPLOAD_LOCATION, params);
                case TASK_ORDER_GRAB:
                    params.put("orderId", (String) args[0]);
                    return API.getInstance().makeGet(HOST_RECEIVE_ORDER, params);
                case TASK_CHANGE_ORDER_STATUS:
                    params.put("orderId", String.valueOf(args[0]));
                    params.put("orderState", String.valueOf(args[1]));
                    return API.getInstance().makeGet(HOST_CHANGE_ORDER_STATUS, params);
                case TASK_BALANCE_GET:
                    // The unboxing cast needs a Float argument; for example, 12.5f is sent as
                    // money=12.5, and settleType is always 0.
                    params.put("money", String.valueOf((float)args[0]));
                    params.put("settleType", "0");
                    return API.getInstance().makeGet(HOST_BALANCE_GET, params);


            }


        }
        catch(Exception e){
            // Only argument, cast and lookup errors reach here, because makeGet already catches
            // request failures and returns "".
            e.printStackTrace();
        }
        // Also reached when mCommand matches no case, so an unknown command sends nothing.
        return null;
    }


    @Override
    protected String over(Object result) {
        if (mCallback != null) {
            // A reply that is not a JSON object (an error page, say) reaches the callback as an
            // empty one, the same as a failed request.
            mCallback.onNetCallBack(mCommand, JSON.isValidObject((String) result) ? result : "");
        }
        return null;
    }
}
