/*
 * Main screen view with callbacks for logout, course info, password update and errors, paired with
 * a presenter type adding nothing to the base.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.kids.bean.ClazzBean;

public interface MainContract {

    interface MainView extends IBaseView {

        void onLogout();

        void showCourseInfo(ClazzBean.ClzzObjectBean bean);

        void onUpdatePwdSuccess();

        void showError(String message, String desc);
    }

    interface Presenter extends IBasePresenter {
    }
}
