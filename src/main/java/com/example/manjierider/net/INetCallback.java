/*
 * Lets callers receive a finished network job's command id and result.
 */
package com.example.manjierider.net;

public interface INetCallback {

    public void onNetCallBack(int jobId, Object param);

}
