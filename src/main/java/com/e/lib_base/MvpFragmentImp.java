/*
 * Base MVP fragment that, once its view exists, optionally registers with EventBus, runs initView
 * and then passes its arguments to restoreBundle, and unregisters on destroy. Its state layout is
 * built from layout ids supplied by subclasses, with retry wired to initData and the network-error
 * action to initListener. Toasts are shown only while a context is attached.
 */
package com.e.lib_base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.braravik.framework.mvp.AbsMVPCompatFragment;
import com.braravik.framework.mvp.IBasePresenter;
import com.ns.yc.ycstatelib.OnNetworkListener;
import com.ns.yc.ycstatelib.StateLayoutManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 默认Fragment基类
 */
public abstract class MvpFragmentImp<P extends IBasePresenter> extends AbsMVPCompatFragment<P> {
    /**
     * Set to the runtime subclass's simple name in onViewCreated, so it is null before then.
     */
    protected String tag;

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tag = getClass ().getSimpleName();
        // The isRegistered check prevents EventBus from throwing on a second register if the view
        // is recreated for the same fragment instance.
        if(isEventBusEnabled()&&!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs first, so the arguments reach restoreBundle only after initView returns.
        initView();
        restoreBundle(getArguments());
    }

    @Override
    protected StateLayoutManager createStateHelper() {
        // The content view comes from the abstract getLayoutId; the other states come from the
        // overridable getters below, which default to this library's layouts.
        stateLayout =
                StateLayoutManager.newBuilder(getContext())
                        .contentView(getLayoutId())
                        .emptyDataView(getEmptyLayoutId())
                        .errorView(getErrorLayoutId())
                        .loadingView(getLoadingLayoutId())
                        .netWorkErrorView(getNetworkErrorLayoutId())
                        .onRetryListener(new com.ns.yc.ycstatelib.OnRetryListener() { //重试监听事件
                            @Override
                            public void onRetry() {
                                initData();
                            }
                        })
                        .onNetworkListener(new OnNetworkListener() { //网络异常监听事件
                            @Override
                            public void onNetwork() {
                                initListener();
                            }
                        })
                        .build();
        stateLayout.showContent();
        return stateLayout;
    }

    /**
     * @return 空布局的id
     */
    @LayoutRes
    protected int getEmptyLayoutId() {
        return R.layout.activity_emptydata;
    }
    /**
     * @return 错误布局的id
     */
    @LayoutRes
    protected int getErrorLayoutId() {
        return R.layout.activity_error;
    }
    /**
     * @return 加载布局的id
     */
    @LayoutRes
    protected int getLoadingLayoutId() {
        return R.layout.activity_loading;
    }
    /**
     * @return 网络错误布局的id
     */
    @LayoutRes
    protected int getNetworkErrorLayoutId() {
        return R.layout.activity_networkerror;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters whether or not isEventBusEnabled is true, which also covers a subclass that
        // registered itself.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showToast(String msg) {
        if(getContext()!=null){
            // Concatenating with "" turns a null msg into the text "null" instead of passing null.
            Toast.makeText(getContext(),"" + msg ,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int msgId) {
        if(getContext()!=null){
            Toast.makeText(getContext(),"" + getString(msgId) ,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Subclasses return true to receive EventBus events; registration happens in onViewCreated.
     */
    protected boolean isEventBusEnabled() {
        return false;
    }

    public abstract int getLayoutId();
}
