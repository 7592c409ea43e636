package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;

public interface MainContract {

    /**
     * Empty, so a main presenter exposes only what IBasePresenter declares.
     */
    interface Presenter extends IBasePresenter {
    }
}
