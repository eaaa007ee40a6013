/*
 * Holds a presenter's view between attachView and destroyView. mView is null before attach and
 * after destroy, so each use needs a null check.
 */
package com.peldenix.ruipin.base;

import java.lang.ref.WeakReference;

/**
 * <V>:假设是Activity
 */

public class BasePresenter<V extends BaseView> {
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
     * 解除View的引用，之后 mView 为 null
     */
    public void destroyView() {
        if (null != mWeakReference) {
            mWeakReference.clear();
        }
        mView = null;
    }
}
