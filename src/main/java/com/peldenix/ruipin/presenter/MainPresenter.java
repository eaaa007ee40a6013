/*
 * Sits between the main screen and MainModel. Each get method passes the url and parameter map to
 * the model with this presenter as the callback. Each callback method then hands the parsed bean
 * to the matching view method. The model is created once for each presenter and is its only source
 * of data. A result that arrives while mView is null is dropped.
 */
package com.peldenix.ruipin.presenter;

import com.peldenix.ruipin.base.BasePresenter;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.bean.MemberListBean;
import com.peldenix.ruipin.bean.RTMBean;
import com.peldenix.ruipin.bean.SWPermissionBean;
import com.peldenix.ruipin.bean.StatusBean;
import com.peldenix.ruipin.contract.MainContract;
import com.peldenix.ruipin.model.MainModel;

import java.util.Map;

/**
 * 主页面 presenter：请求交给 MainModel，自己作为回调把结果转给 View（View 销毁后不再转）。
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {
    private MainContract.Model mainModel;

    public MainPresenter() {
        mainModel = new MainModel();
    }

    @Override
    public void getStatus(String url, Map<String, Object> params) {
        mainModel.getStatus(url, params, this);
    }

    //获取成绩查询页权限
    @Override
    public void getSWPermission(String url, Map<String, Object> params) {
        mainModel.getSWPermission(url, params, this);
    }

    //实时获取成绩
    @Override
    public void getRTM(String url, Map<String, Object> params) {
        mainModel.getRTM(url, params, this);
    }

    //面试成绩查询
    @Override
    public void getMemberList(String url, Map<String, Object> params) {
        mainModel.getMemberList(url, params, this);
    }

    //确认面试成绩
    @Override
    public void getConfirm(String url, Map<String, Object> params) {
        mainModel.getConfirm(url, params, this);
    }

    //记录日志
    @Override
    public void getLogInterface(Map<String, Object> params) {
        // Unlike the other requests, no callback is passed, so the outcome of the log call never
        // reaches the view.
        mainModel.getLogInterface(params);
    }

    /**
     * Status results arrive through onSuccess but reach the view as onStatus.
     */
    @Override
    public void onSuccess(StatusBean statusBean) {
        if (mView != null) {
            mView.onStatus(statusBean);
        }
    }

    @Override
    public void onSWPermission(SWPermissionBean swPermissionBean) {
        if (mView != null) {
            mView.onSWPermission(swPermissionBean);
        }
    }

    @Override
    public void onRTM(RTMBean rtmBean) {
        if (mView != null) {
            mView.onRTM(rtmBean);
        }
    }

    @Override
    public void onMemberList(MemberListBean memberListBean) {
        if (mView != null) {
            mView.onMemberList(memberListBean);
        }
    }

    @Override
    public void onConfirm(ConfirmBean confirmBean) {
        if (mView != null) {
            mView.onConfirm(confirmBean);
        }
    }

    /**
     * Model failures arrive as a message string and surface in the view as onFail.
     */
    @Override
    public void getError(String error) {
        if (mView != null) {
            mView.onFail(error);
        }
    }
}
