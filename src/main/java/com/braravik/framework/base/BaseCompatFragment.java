/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the same base layout without
 * attaching it to the container. onViewCreated then asks the subclass for a state layout manager
 * and adds its root into this fragment's ll_main frame. Because the manager is created in
 * onViewCreated, each new view of the fragment gets a fresh manager, which replaces the previous
 * one in stateLayout. Subclasses supply the manager and the view, data and listener hooks.
 */
package com.braravik.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.braravik.framework.R;
import com.ns.yc.ycstatelib.StateLayoutManager;

/**
 * Same state-view contract as BaseActivity: a null from createStateHelper leaves the view out and
 * makes showLoadingState, showEmptyState and showErrorState no-ops.
 */
public abstract class BaseCompatFragment extends Fragment {
    /**
     * The same view that onViewCreated later receives.
     */
    protected View rootView;
    protected StateLayoutManager stateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载基础布局
        rootView = inflater.inflate(R.layout.activity_base_view, container, false);

        return rootView;
    }



    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so view is the inflated base layout and ll_main can be found
        // inside it.
        super.onViewCreated(view, savedInstanceState);

        // 创建状态帮助类
        stateLayout = createStateHelper();

        // 添加状态视图
        addStateView(view);
    }

    private void addStateView(View view) {
        if (stateLayout != null) {
            // Searches this fragment's own view rather than the activity's, so each fragment fills
            // its own ll_main frame.
            FrameLayout frameLayout = view.findViewById(R.id.ll_main);
            frameLayout.addView(stateLayout.getRootLayout());
        }
    }

    /**
     * 显示加载状态
     */
    protected void showLoadingState() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    /**
     * 显示空状态
     */
    protected void showEmptyState() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    /**
     * 显示错误状态
     */
    protected void showErrorState() {
        if (stateLayout != null) {
            stateLayout.showEmptyData();
        }
    }


    /**
     * 创建状态布局帮助类
     */
    protected abstract StateLayoutManager createStateHelper();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();


}
