/*
 * Lets a candidate get in with an SMS code. The phone comes from the "intent_phone" extra and is
 * shown on screen. Both buttons drop fast repeat taps and go through request: the send button
 * posts only the phone, and the check button first makes sure a code was entered and then posts
 * the phone and the code. request shows a loading dialog, runs the call on an IO thread and
 * handles the reply on the main thread. Only a check reply with code 10000 opens MainActivity and
 * finishes this screen; every other reply, successful sends included, shows the server's message
 * as a toast.
 */
package com.peldenix.ruipin.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.ui.main.MainActivity;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.RepeatClickUtil;
import com.peldenix.ruipin.utils.ToastUtils;
import com.peldenix.ruipin.utils.dialog.LoadingDialogUtils;
import com.peldenix.ruipin.utils.function.ImmersionBarUtil;
import com.peldenix.ruipin.utils.network.JsonUtils;
import com.peldenix.ruipin.utils.network.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 短信验证页面：人脸验证次数用完（check 为 "1"）后，用发到手机的验证码进入面试
 */
public class SMSActivity extends AppCompatActivity {

    private String phone;
    private EditText etCode;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        ImmersionBarUtil.setImmersionBarWhite(this);
        // Read once in onCreate; both requests use this value.
        phone = getIntent().getStringExtra("intent_phone");
        ((TextView) findViewById(R.id.tv_sms_phone)).setText(phone);
        etCode = findViewById(R.id.et_sms_code);
        Button btnSend = findViewById(R.id.btn_sms_send);
        Button btnCheck = findViewById(R.id.btn_sms_check);
        //获取验证码
        btnSend.setOnClickListener(v -> {
            // The tap timer in RepeatClickUtil is static, so a check tap within 500 ms of a send
            // tap is also ignored.
            if (!RepeatClickUtil.isFastClick()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            request("/api/interviewee/sms/send", params, "正在发送中", false);
        });
        //验证
        btnCheck.setOnClickListener(v -> {
            if (!RepeatClickUtil.isFastClick()) {
                return;
            }
            String code = etCode.getText().toString().trim();
            // An empty code is rejected here, so the check request always carries a non-empty
            // code.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.setToast("请输入验证码");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            params.put("code", code);
            request("/api/interviewee/sms/check", params, "正在验证中", true);
        });
    }

    /**
     * 发送 / 校验验证码；check 为 true 时校验成功进入主页面
     */
    private void request(String url, Map<String, Object> params, String loading, final boolean check) {
        // One dialog field serves both buttons; each request replaces it, and its callbacks close
        // whichever dialog is current when they run.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(SMSActivity.this, loading);
        Map<String, Object> header = new HashMap<>();
        RetrofitUtils.getInstance().getRetrofit(header).getNet(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        LogUtils.e("短信 " + jsonElement);
                        ConfirmBean confirmBean = JsonUtils.jsonToClass(jsonElement, ConfirmBean.class);
                        // With check false, a send that succeeds still takes the else branch and
                        // shows the server's message, for example the text that says the code was
                        // sent.
                        if (check && confirmBean.getCode() == 10000) {
                            startActivity(new Intent(SMSActivity.this, MainActivity.class));
                            finish();
                        } else {
                            ToastUtils.setToast(confirmBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog closes on failure too, and the toast gives no detail; the
                        // cause is only logged.
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        LogUtils.e(e.getMessage());
                        ToastUtils.setToast("您当前网络不佳");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
