package com.peldenix.ruipin.base;

import java.lang.ref.WeakReference;

/**
 * <V>:假设是Activity
 */

public class BasePresenter<V extends BaseView> {
    /**
     * mView is a strong reference to the same view, so clearing this weak reference alone does not
     * release the view.
     */
    private WeakReference<V> mWeakReference;
    public V mView;

    /**
     * 关联 View,强引用和弱引用一起持有
     */
    public void attachView(V v) {
        mWeakReference = new WeakReference<V>(v);
        mView = mWeakReference.get();
    }

    /**
     * 解除View的弱引用
     */
    public void destroyView() {
        // Only the weak reference is cleared; mView still points to the old view after this call.
        if (null != mWeakReference) {
            mWeakReference.clear();
        }
    }
}
