/*
 * Declares the face-step contract: the Presenter implements FaceCallBack and passes itself to the
 * Model with each request map, receiving a ConfirmBean or an error string back. The log call has
 * no callback, so its result never returns.
 */
package com.peldenix.ruipin.contract;

import com.peldenix.ruipin.base.BaseModel;
import com.peldenix.ruipin.base.BaseView;
import com.peldenix.ruipin.bean.ConfirmBean;

import java.util.Map;

public interface FaceContract {
    interface FaceCallBack {
        void getSuccess(ConfirmBean confirmBean);

        void getError(String error);
    }

    interface View extends BaseView {
        void getSuccess(ConfirmBean confirmBean);
    }

    interface Presenter extends FaceCallBack {
        void getData(Map<String, Object> params);
        void getLogInterface(Map<String, Object> params);
    }

    interface Model extends BaseModel {
        void getData(Map<String, Object> params, FaceCallBack faceCallBack);
        void getLogInterface(Map<String, Object> params);
    }
}
