/*
 * Runs a subclass's running method on an AsyncTask background thread and hands its result to over
 * on the UI thread. When asked, it shows a loading dialog before the work starts and dismisses it
 * before over runs. The parameters and the result share the type T.
 */
package com.example.manjierider.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.manjierider.R;

public abstract class NetTask<T> extends AsyncTask<T, Integer, T>  implements
        DialogInterface.OnCancelListener {

    private boolean showDialog = false;

    public Context mContext = null;

    /**
     * Stays null when no dialog was requested, which is what onPostExecute checks before
     * dismissing.
     */
    private Dialog progress = null;

    public NetTask(Context aContext, boolean showMyDialog) {
        showDialog = showMyDialog;
        this.mContext = aContext;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progress = createLoadingDialog(mContext);
            progress.show();
        }
    }

    /**
     * Runs on the worker thread, so running must not touch views; its return value is what
     * onPostExecute receives.
     */
    @Override
    protected T doInBackground(T... params) {
        return running(params);
    }

    @Override
    protected void onPostExecute(T result) {
        if (progress != null) {
            progress.dismiss();
        }
        over(result);
    }

    protected abstract T running(T... params);

    /**
     * The String this returns is ignored by onPostExecute.
     */
    protected abstract String over(T result);


    public Dialog createLoadingDialog(Context context) {
        // 首先得到整个View
        View v = LayoutInflater.from(context).inflate(R.layout.net_loading,
                null);
        // 页面中的文本视图
        TextView tipTextView = v.findViewById(R.id.loading_text);
        // 提示文字
        tipTextView.setText("加载中,请稍后...");
        // 页面中显示图像
        ImageView imgImageView = v.findViewById(R.id.loading_image);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.net_loading_animation);
        // 使用ImageView显示动画
        imgImageView.startAnimation(loadingAnimation);
        // 创建自定义样式的Dialog
        Dialog loadingDialog = new Dialog(context, R.style.net_loading_dialog);
        // With back-key cancelling turned off, the dialog stays up until onPostExecute dismisses
        // it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {}

}
