package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;

public interface HomeContract {
    /**
     * Adds no methods, so a home presenter offers only what IBasePresenter declares.
     */
    interface Presenter extends IBasePresenter {
    }

}
