/*
 * Carries out the main screen's network requests with Retrofit and RxJava and turns each JSON
 * reply into a bean for the caller's MainCallBack. Each request gets its service from
 * RetrofitUtils using a params map, runs on the io scheduler and is observed on the Android main
 * thread, so callbacks may update the UI directly. A reply goes through JsonUtils.jsonToClass into
 * the matching bean and then to the callback's onX method, and a failure reaches getError as the
 * throwable's message only. The log request differs: it sends params as a JSON body and only
 * writes its outcome to the log.
 */
package com.peldenix.ruipin.model;

import com.google.gson.JsonElement;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.bean.MemberListBean;
import com.peldenix.ruipin.bean.RTMBean;
import com.peldenix.ruipin.bean.SWPermissionBean;
import com.peldenix.ruipin.bean.StatusBean;
import com.peldenix.ruipin.contract.MainContract;
import com.peldenix.ruipin.utils.LogUtils;
import com.peldenix.ruipin.utils.network.JsonUtils;
import com.peldenix.ruipin.utils.network.RetrofitUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainModel implements MainContract.Model {
    private static final String TAG = "MainModel";

    /**
     * Fetches the status through getNet with the same params used to obtain the service, and hands
     * the parsed StatusBean to onSuccess.
     */
    @Override
    public void getStatus(String url, Map<String, Object> params, MainContract.MainCallBack mainCallBack) {

            RetrofitUtils.getInstance().getRetrofit(params).getNet(url, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonElement>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(JsonElement jsonElement) {
                            // The raw reply is logged before parsing, so it is recorded even if
                            // conversion to StatusBean throws.
                            LogUtils.e(jsonElement.toString());
                            StatusBean status = JsonUtils.jsonToClass(jsonElement, StatusBean.class);
                            mainCallBack.onSuccess(status);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the message is forwarded; it can be null for exceptions created
                            // without one, and the throwable itself is dropped.
                            mainCallBack.getError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    @Override
    public void getSWPermission(String url, Map<String, Object> params, MainContract.MainCallBack mainCallBack) {
        RetrofitUtils.getInstance().getRetrofit(params).getNet(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        SWPermissionBean swPermission = JsonUtils.jsonToClass(jsonElement, SWPermissionBean.class);
                        // The callback runs before the bean is logged, so the presenter sees the
                        // result first.
                        mainCallBack.onSWPermission(swPermission);
                        LogUtils.e(swPermission.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        mainCallBack.getError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow as getStatus; the reply becomes an RTMBean for onRTM and is logged only after the
     * callback returns.
     */
    @Override
    public void getRTM(String url, Map<String, Object> params, MainContract.MainCallBack mainCallBack) {
        RetrofitUtils.getInstance().getRetrofit(params).getNet(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        RTMBean rtmBean = JsonUtils.jsonToClass(jsonElement, RTMBean.class);
                        mainCallBack.onRTM(rtmBean);
                        LogUtils.e(rtmBean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        mainCallBack.getError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same flow again for the member list, except that, as in getStatus, the raw element is logged
     * before it is parsed into MemberListBean.
     */
    @Override
    public void getMemberList(String url, Map<String, Object> params, MainContract.MainCallBack mainCallBack) {
        RetrofitUtils.getInstance().getRetrofit(params).getNet(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        LogUtils.e("" + jsonElement);
                        MemberListBean memberList = JsonUtils.jsonToClass(jsonElement, MemberListBean.class);
                        mainCallBack.onMemberList(memberList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        mainCallBack.getError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getConfirm(String url, Map<String, Object> params, MainContract.MainCallBack mainCallBack) {
        // Unlike the other requests, getPost receives only the url; params reaches getRetrofit
        // alone and is not passed to the request call itself.
        RetrofitUtils.getInstance().getRetrofit(params).getPost(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        ConfirmBean confirmBean = JsonUtils.jsonToClass(jsonElement, ConfirmBean.class);
                        mainCallBack.onConfirm(confirmBean);
                        LogUtils.e("确认面试成绩"+jsonElement);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        mainCallBack.getError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getLogInterface(Map<String, Object> params) {
        // A new empty map goes to getRetrofit instead of params, so the service is obtained
        // without the caller's values, which travel only in the body.
        final Map<String, Object> map = new HashMap<String, Object>();
        // Serializes params with org.json; for example, a map holding uid 7 and page "face"
        // becomes {"uid":7,"page":"face"}, though key order may differ.
        JSONObject jsonObject = new JSONObject(params);
        String toJson = jsonObject.toString();
        // Marks the body as UTF-8 JSON; the string from toString() is sent as the request content.
        RequestBody logBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson);

        RetrofitUtils.getInstance()
                .getRetrofit(map)
                .getLogInterface(logBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonElement>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(JsonElement jsonElement) {
                        // The reply is only logged; no callback exists for this request, so
                        // nothing downstream learns whether logging succeeded.
                        LogUtils.e("日志接口"+jsonElement);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and swallowed, so a failed log upload never surfaces
                        // as an error to the caller.
                        LogUtils.e(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
