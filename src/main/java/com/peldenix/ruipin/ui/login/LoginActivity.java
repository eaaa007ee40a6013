/*
 * Logs a candidate in with a phone number and an ID number. The click handler drops fast repeat
 * taps, then checks that both fields are filled and calls login. login shows a loading dialog and
 * sends the login request on an IO thread, with results delivered on the main thread. When the
 * code is 10000 and data is present, user_id and token are saved to SharedPreferences, and
 * FaceActivity starts with the phone, the ID number and the check flag before this screen
 * finishes. Any other reply shows the server message, and a network error shows a fixed toast.
 * Every outcome closes the dialog.
 */
package com.peldenix.ruipin.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.peldenix.ruipin.R;
import com.peldenix.ruipin.bean.LoginBean;
import com.peldenix.ruipin.ui.face.FaceActivity;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.RepeatClickUtil;
import com.peldenix.ruipin.utils.SpUtil;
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
 * 登录页面：手机号 + 身份证号登录，成功后保存 user_id、token，进入人脸验证
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etPhone;
    private EditText etIdentity;
    private Button btnLogin;
    /**
     * Replaced on every login attempt; the callbacks close the dialog that is current when they
     * run.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBarUtil.setImmersionBarWhite(this);
        etPhone = findViewById(R.id.et_login_phone);
        etIdentity = findViewById(R.id.et_login_identity);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(v -> {
            //防重复点击
            if (!RepeatClickUtil.isFastClick()) {
                return;
            }
            String phone = etPhone.getText().toString().trim();
            String identity = etIdentity.getText().toString().trim();
            // The phone is checked first, so with both fields empty only the phone prompt is
            // shown.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.setToast("请输入手机号");
            } else if (TextUtils.isEmpty(identity)) {
                ToastUtils.setToast("请输入身份证号");
            } else {
                login(phone, identity);
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String phone, final String identity) {
        loadingDialog = LoadingDialogUtils.createLoadingDialog(LoginActivity.this, "正在登录中");
        // No extra headers are sent for login; the empty map is passed to getRetrofit as it is.
        Map<String, Object> header = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("identity_num", identity);
        // subscribeOn moves the request off the main thread, and observeOn brings onNext and
        // onError back to it so they can touch the dialog, toasts and activities.
        RetrofitUtils.getInstance().getRetrofit(header).getNet("/api/interviewee/login", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        LoadingDialogUtils.closeDialog(loadingDialog);
                        LogUtils.e("登录 " + jsonElement);
                        LoginBean loginBean = JsonUtils.jsonToClass(jsonElement, LoginBean.class);
                        // Both conditions are needed, because the data fields are read just below.
                        if (loginBean.getCode() == 10000 && loginBean.getData() != null) {
                            LoginBean.DataBean data = loginBean.getData();
                            // user_id is stored as an int and token as a String, so later reads
                            // need defaults of those same types.
                            SpUtil.setParam("user_id", data.getUser_id());
                            SpUtil.setParam("token", data.getToken());
                            Intent intent = new Intent(LoginActivity.this, FaceActivity.class);
                            intent.putExtra("intent_Identity_num", identity);
                            intent.putExtra("intent_phone", phone);
                            // FaceActivity receives check as the server sent it, "0" or "1", to
                            // choose its path when face verification fails.
                            intent.putExtra("intent_check", data.getCheck());
                            startActivity(intent);
                            // Finishing removes the login screen, so Back from the next screen
                            // doesn't return here.
                            finish();
                        } else {
                            ToastUtils.setToast(loginBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed here as well; otherwise a failed request would
                        // leave the loading spinner up.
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
