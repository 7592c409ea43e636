/*
 * Holds only a presenter type that adds no methods to the base presenter.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;

public interface HonorContract {

    interface Presenter extends IBasePresenter {
    }

}
