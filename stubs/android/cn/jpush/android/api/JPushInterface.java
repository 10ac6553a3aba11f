/*
 * Stand-in for the push SDK's client, which no registry serves. Only the member the app calls is
 * here. There is no push cloud on this machine, so nothing registers the device and the
 * registration id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
