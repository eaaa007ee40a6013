/*
 * Creates the presenter in initData and attaches the fragment as its view, then detaches it in
 * onDestroy. The subclass must implement V, and initPresenter may return null.
 */
package com.peldenix.ruipin.base;

public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment{
    public P mPresenter;

    @Override
    protected void initData() {
        this.mPresenter = initPresenter();
        if (null != mPresenter)
            mPresenter.attachView((V) this);
    }

    protected abstract P initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroyView();
            mPresenter = null;
        }
    }
}
