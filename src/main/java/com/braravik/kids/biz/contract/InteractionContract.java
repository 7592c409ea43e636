/*
 * Pairs a listener with a view and an empty presenter type. The listener's server-time and
 * sub-course queries return RxJava Observables, so their results arrive through subscriptions. The
 * view has a matching callback for each result, plus one for messages.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.web.ResServerTime;

import io.reactivex.Observable;

public interface InteractionContract {

    interface InteractionView extends IBaseView {
        /**
         * The int and Object arguments get no meaning from this interface, so an implementer has
         * to cast the Object to whatever the caller supplied.
         */
        void onServerTime(ResServerTime.ServerTime info, int flag, Object loading);

        void showMessage(String title, String info);

        void onCourseLoaded(SubCourseBean.ReturnObjectBean returnObject);
    }


    interface InteractionListener extends IMvpMarker {
        Observable<ResServerTime> getServerTime();

        Observable<SubCourseBean> getSubCourse(String teachPlatformId, String userSubCourseId);
    }

    interface Presenter extends IBasePresenter {
    }
}
