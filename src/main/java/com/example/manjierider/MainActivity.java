/*
 * Signs a rider in, then swaps two screens in one container under the toolbar. onCreate wires the
 * form and the switch buttons and picks a sign-in route from the login SPTools has saved. This
 * activity is passed as the callback, so every sign-in reply lands in onNetCallBack. A failed
 * reply shows the form again. A good one stores the user and token in Global and NetTaskManager
 * statics, saves the login, shows the order tabs and asks for location, whose answer starts
 * LocationReportService. mName and mPasswd are shared by the button, the saved login and the
 * callback, which saves whichever account was sent last.
 */
package com.example.manjierider;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.example.manjierider.fragment.MainFragment;
import com.example.manjierider.fragment.PriceFragment;
import com.example.manjierider.model.UserInfoBean;
import com.example.manjierider.net.INetCallback;
import com.example.manjierider.net.NetTaskManager;
import com.example.manjierider.service.LocationReportService;
import com.example.manjierider.sp.LoginInfo;
import com.example.manjierider.sp.SPTools;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.ToastUtils;

/**
 * The launcher. It signs in (task 16 with a saved unionId, task 1 with a saved or typed account),
 * then shows the order tabs (MainFragment) or the withdrawal screen (PriceFragment) under its
 * toolbar, and starts the location report once the location permission has been asked for.
 */
public class MainActivity extends AppCompatActivity implements INetCallback {
    /**
     * Request code for the location prompt; onRequestPermissionsResult acts only on this value.
     */
    private static final int REQUEST_LOCATION = 2;

    private Toolbar mToolbar;
    private View mLoginForm;
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Account and password of the last sign-in attempt; onNetCallBack saves them with the reply's
     * unionid, so on a unionId sign-in they are whatever the saved login held.
     */
    private String mName;
    private String mPasswd;
    /**
     * Each screen is created once with the activity and reused by showFragment, so it keeps its
     * state across switches.
     */
    private final Fragment mOrdersFragment = new MainFragment();
    private final Fragment mPriceFragment = new PriceFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToastUtils and SPTools are set up before anything below uses them; the saved login is
        // read from SPTools further down.
        ToastUtils.init(getApplicationContext());
        SPTools.getInstance().init(getApplicationContext());
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        mLoginForm = findViewById(R.id.login_form);
        mAccount = findViewById(R.id.login_account);
        mPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed values replace the fields before the request goes out, so a good reply
                // saves this account and not the one read at start.
                mName = mAccount.getText().toString();
                mPasswd = mPassword.getText().toString();
                new NetTaskManager(MainActivity.this, NetTaskManager.TASK_LOGIN_UP, true, MainActivity.this)
                        .execute(mName, mPasswd);
            }
        });
        findViewById(R.id.switch_orders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(mOrdersFragment);
            }
        });
        findViewById(R.id.switch_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(mPriceFragment);
            }
        });

        // A valid saved unionId takes priority over a saved account; with neither, nothing is sent
        // and only the form is offered.
        LoginInfo loginInfo = SPTools.getInstance().getLoginInfo();
        mName = loginInfo.name;
        mPasswd = loginInfo.passwd;
        if (loginInfo.isValidateUnionId()) {
            new NetTaskManager(this, NetTaskManager.TASK_LOGIN_WCHAT, true, this).execute(loginInfo.unionId);
        } else if (loginInfo.isValidateAccount()) {
            new NetTaskManager(this, NetTaskManager.TASK_LOGIN_UP, true, this).execute(mName, mPasswd);
        } else {
            mLoginForm.setVisibility(View.VISIBLE);
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows one screen and hides the other. Both stay added, so a reply that comes in for a hidden
     * screen still finds it attached; the one shown is resumed again and sets its title.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added != fragment) {
                // Hidden screens are capped at STARTED, so they are paused, and the one shown is
                // resumed again on its next switch.
                transaction.hide(added).setMaxLifecycle(added, Lifecycle.State.STARTED);
            }
        }
        // Added only on first use, so main_content never holds the same fragment twice.
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_content, fragment);
        }
        // commit is not immediate: the switch takes effect when the main looper next runs.
        transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED).commit();
    }

    @Override
    public void onNetCallBack(int jobId, Object param) {
        // An empty reply, or a null one, since TextUtils.isEmpty treats null as empty, counts as a
        // server error and brings the form back.
        String result = (String) param;
        if (TextUtils.isEmpty(result)) {
            ToastUtils.makeToast(getString(R.string.server_error));
            mLoginForm.setVisibility(View.VISIBLE);
            return;
        }
        JSONObject object = JSONObject.parseObject(result);
        // Any errorCode other than "0", including a missing one because getString then gives null,
        // is treated as a refusal, and the server's message is toasted.
        if (!TextUtils.equals(object.getString("errorCode"), "0")) {
            ToastUtils.makeToast(object.getString("message"));
            mLoginForm.setVisibility(View.VISIBLE);
            return;
        }
        UserInfoBean.DataInfo data = object.toJavaObject(UserInfoBean.class).data;
        Global.setUserInfo(data);
        // The token and user are kept in NetTaskManager's static fields, so they outlive this
        // activity.
        NetTaskManager.TOKEN = data.user.token;
        NetTaskManager.sUserInfo = data.user;
        // The saved login now carries the reply's unionid, so the next launch can take the unionId
        // route in onCreate.
        SPTools.getInstance().saveLoginInfo(new LoginInfo(mName, mPasswd, data.user.unionid));

        mLoginForm.setVisibility(View.GONE);
        findViewById(R.id.main_switch).setVisibility(View.VISIBLE);
        showFragment(mOrdersFragment);
        // Asked after every successful sign-in, including one that follows a refusal on the same
        // screen.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION) {
            // Started on any answer to the location request; the grant results are not read here.
            startService(new Intent(this, LocationReportService.class));
        }
    }
}
