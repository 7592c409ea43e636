/*
 * Groups a home view, whose callbacks cover logout, password update and request errors, with a
 * presenter type that adds nothing to the base.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;

public interface HomeContract {

    interface HomeView extends IBaseView {

        void onLogoutSuccess();

        void onUpdatePwdSuccess();

        void onRequestError(String message, String detail);
    }

    interface Presenter extends IBasePresenter {
    }

}
