/*
 * Base Activity that fixes the setup order for subclasses. onCreate runs initActivity, which sets
 * the layout from getLayoutId and applies the ImmersionBar config. It then calls initView,
 * initData and initOnBack, in that order. The class also offers short toasts, delayed main-thread
 * tasks, Serializable intent extras and a Context accessor.
 */
package com.zenrezo.dramaad.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;

/**
 *    desc   : Activity 业务基类
 */
public abstract class AppActivity extends FragmentActivity {

    /**
     * Bound to the main looper, so runnables given to postDelayed run on the UI thread whichever
     * thread posts them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * 初始化：布局、状态栏、控件、数据、返回键
     */
    protected void initActivity() {
        // The layout must be set first, because initView finds views by id, and findViewById
        // returns null before setContentView.
        setContentView(getLayoutId());
        createStatusBarConfig().init();
        initView();
        initData();
        initOnBack();
    }

    /**
     * 获取布局 ID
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

    /**
     * 注册返回键的处理，默认交给系统
     */
    protected void initOnBack() {
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    public void toast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    /**
     * 延迟执行
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Returns null when the intent carries no extra under this name.
     */
    public Serializable getSerializable(String name) {
        return getIntent().getSerializableExtra(name);
    }

    public Context getContext() {
        return this;
    }
}
