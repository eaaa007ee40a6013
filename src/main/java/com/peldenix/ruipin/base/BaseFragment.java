/*
 * Calls the subclass's initData after the superclass step each time the fragment's view is
 * created, so data can go into views that already exist.
 */
package com.peldenix.ruipin.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：视图创建好以后调用一次 initData。
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
