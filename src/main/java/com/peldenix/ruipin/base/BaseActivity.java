/*
 * Gives every screen a fixed start-up order: set the layout from getLayoutId, bind views with
 * ButterKnife, then call initView before initData, and release the bindings again in onDestroy.
 */
package com.peldenix.ruipin.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity 基类：设置布局、绑定控件，然后依次调用 initView 和 initData。
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // 绑定控件（由 _ViewBinding 类完成）
        mUnbinder = ButterKnife.bind(this);
        // initView 在前：子类在这里创建 presenter，initData 才能用到它
        initView();
        initData();
    }

    /**
     * 布局 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder exists only once onCreate has run, and clearing it after unbinding stops a
        // repeated onDestroy from unbinding twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
