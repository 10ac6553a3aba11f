/*
 * Receives JPush SDK broadcasts and branches on the intent action string. Registration,
 * custom-message, notification-received and connection-change events are only logged, while a
 * tapped notification starts MainActivity with the same extras. Before branching, printBundle
 * renders every extra to text for one debug log line. It reads the known JPush keys with typed
 * getters and expands the EXTRA payload from JSON. The whole dispatch sits in one try block, so an
 * exception in any step ends handling of that broadcast.
 */
package com.example.manjierider.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.example.manjierider.MainActivity;
import com.example.manjierider.utils.LogUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs before the action is checked, so the log shows all extras even for
            // actions that fall through to the unhandled branch.
            LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration ID is only written to the log here and is not stored by this
                // class.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // The MESSAGE extra is read only for the log line; processCustomMessage receives
                // the whole bundle.
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the key is missing, so 0 here can also mean that no
                // ID was sent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // Copying every push extra lets MainActivity read the notification's fields from
                // its own intent.
                i.putExtras(bundle);
                // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP
                // reuses an existing MainActivity in the task and finishes any activities above
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key adds one line of the form "\nkey:K, value:V", so a bundle with two plain keys
        // gives a string that starts with a newline and has two lines.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The two known keys use typed getters. Android's getInt and getBoolean return 0 and
            // false when the stored value has another type.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A null or empty EXTRA string adds no line and only logs a notice.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line. For example, EXTRA
                    // {"a":1,"b":"x"} yields "key:cn.jpush.android.EXTRA, value: [a - 1]" and "[b
                    // - x]". optString turns non-string values into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for EXTRA, but the loop continues with the
                    // remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Other keys use the untyped get, and string concatenation prints a null value as
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

}
