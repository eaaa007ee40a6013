/*
 * Callbacks every view type bound to a BasePresenter must implement.
 */
package com.peldenix.ruipin.base;

public interface BaseView {

    /**
     * 取消操作
     */
    public void onCancel();

    /**
     * 报错操作
     */
    public void onFail(String ruleCode);
}
