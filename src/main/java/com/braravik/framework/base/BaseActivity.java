/*
 * Builds a base screen on top of AppCompatActivity. onCreate optionally sets the window to full
 * screen, then inflates the shared base layout through its view binding. It then asks the subclass
 * for a state layout manager and, when one is returned, adds that manager's root view into the
 * ll_main container. The protected state methods forward to the manager and do nothing when none
 * was created.
 */
package com.braravik.framework.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.braravik.framework.R;
import com.braravik.framework.databinding.ActivityBaseViewBinding;
import com.ns.yc.ycstatelib.StateLayoutManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Binding for the base layout; its root is the content view, and mainContainer is the ll_main
     * frame.
     */
    protected ActivityBaseViewBinding binding;
    /**
     * Null when createStateHelper returned null.
     */
    protected StateLayoutManager stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isFullScreen is read once, during creation, so a later change in its result does not
        // affect this window.
        if (isFullScreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 初始化ViewBinding
        binding = ActivityBaseViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 创建状态帮助类
        stateLayout = createStateHelper();

        // 添加状态视图
        addStateView();
    }

    /**
     * ll_main is always present here, because the binding's bind throws before returning if the
     * view is missing.
     */
    private void addStateView() {
        if (stateLayout != null) {
            FrameLayout frameLayout = findViewById(R.id.ll_main);
            frameLayout.addView(stateLayout.getRootLayout());
        }
    }

    protected void showLoadingState() {
        if (stateLayout != null) {
            stateLayout.showContent();
        }
    }

    protected void showEmptyState() {
        if (stateLayout != null) {
            stateLayout.showError();
        }
    }

    protected void showErrorState() {
        if (stateLayout != null) {
            stateLayout.showEmptyData();
        }
    }

    protected void showContent() {
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
    }

    protected abstract boolean isFullScreen();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * May return null, and then no state view is added.
     */
    protected abstract StateLayoutManager createStateHelper();
}
