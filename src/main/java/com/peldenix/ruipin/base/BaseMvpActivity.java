/*
 * Builds the presenter in initView and attaches the activity as its view, then detaches and drops
 * it in onDestroy. initData is left empty, and a subclass must implement the view interface V for
 * the cast to hold.
 */
package com.peldenix.ruipin.base;

public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {
    public P mPresenter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        this.mPresenter = initPresenter();
        if (null!=mPresenter)
        mPresenter.attachView((V) this);
        initPresenter();
    }

    protected abstract P initPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //以防有的页面没传presenter，这里做了下非空判断
        if (mPresenter != null) {
            mPresenter.destroyView();
            mPresenter = null;
        }
    }
}
