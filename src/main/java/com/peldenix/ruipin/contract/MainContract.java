/*
 * Declares the main screen's contract in the same shape as the face contract: the Presenter
 * forwards each getX(url, params) request to the Model and passes itself as the MainCallBack, then
 * relays results to the View's matching onX method. Errors from every request arrive as a single
 * string on getError, so the callback alone cannot tell which request failed.
 */
package com.peldenix.ruipin.contract;

import com.peldenix.ruipin.base.BaseModel;
import com.peldenix.ruipin.base.BaseView;
import com.peldenix.ruipin.bean.ConfirmBean;
import com.peldenix.ruipin.bean.MemberListBean;
import com.peldenix.ruipin.bean.RTMBean;
import com.peldenix.ruipin.bean.SWPermissionBean;
import com.peldenix.ruipin.bean.StatusBean;

import java.util.Map;

public interface MainContract {
    interface MainCallBack {
        /**
         * Delivers the status result; the View's counterpart is named onStatus, so the presenter
         * maps one name to the other.
         */
        void onSuccess(StatusBean statusBean);

        //获取成绩查询页权限
        void onSWPermission(SWPermissionBean swPermissionBean);

        //实时获取成绩
        void onRTM(RTMBean rtmBean);

        //面试成绩查询
        void onMemberList(MemberListBean memberListBean);

        //确认面试成绩
        void onConfirm(ConfirmBean confirmBean);

        void getError(String error);
    }

    interface View extends BaseView {
        void onStatus(StatusBean statusBean);

        void onSWPermission(SWPermissionBean swPermissionBean);

        void onRTM(RTMBean rtmBean);

        void onMemberList(MemberListBean memberListBean);

        void onConfirm(ConfirmBean confirmBean);
    }

    interface Presenter extends MainCallBack {
        void getStatus(String url, Map<String, Object> params);

        //获取成绩查询页权限
        void getSWPermission(String url, Map<String, Object> params);

        //实时获取成绩
        void getRTM(String url, Map<String, Object> params);

        //面试成绩查询
        void getMemberList(String url, Map<String, Object> params);

        //确认面试成绩
        void getConfirm(String url, Map<String, Object> params);
        /**
         * The log call takes no url and no callback, so its outcome never reaches the presenter or
         * the view.
         */
        void getLogInterface(Map<String, Object> params);
    }

    interface Model extends BaseModel {
        void getStatus(String url, Map<String, Object> params, MainCallBack mainCallBack);

        //获取成绩查询页权限
        void getSWPermission(String url, Map<String, Object> params, MainCallBack mainCallBack);

        //实时获取成绩
        void getRTM(String url, Map<String, Object> params, MainCallBack mainCallBack);

        //面试成绩查询
        void getMemberList(String url, Map<String, Object> params, MainCallBack mainCallBack);

        //确认面试成绩
        void getConfirm(String url, Map<String, Object> params, MainCallBack mainCallBack);
        void getLogInterface(Map<String, Object> params);
    }
}
