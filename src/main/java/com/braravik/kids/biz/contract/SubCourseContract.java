/*
 * Contract for a sub-course screen. Through RxJava Observables, the listener fetches a sub-course,
 * sends progress updates and course status, and reads unread medals. The view receives the
 * sub-course, its course list, unread medals and progress updates, plus a no-argument completion
 * callback. The presenter type adds no methods to the base presenter.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.CourseBean;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.ReqSubCourseStatus;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.ResUnReadMedal;
import com.braravik.kids.bean.SubCourseBean;

import java.util.List;

import io.reactivex.Observable;

public interface SubCourseContract {
    interface SubCourseView extends IBaseView {
        /**
         * Takes a ReqUpdate, the same type that updateCourseProgress sends, rather than a response
         * type.
         */
        void showUpdate(ReqUpdate response);

        void showUnreadMedal(ResUnReadMedal.MedalInfo medalInfo);

        void showSubCourse(SubCourseBean subCourseBean);

        /**
         * Receives the SubCourseBean along with the course list, so the view has both in one call
         * without keeping an earlier showSubCourse result.
         */
        void showCourseList(List<CourseBean> baseFeaturedBeans, SubCourseBean subCourseBean);

        void onLoadComplete();
    }

    interface SubCourseListener extends IMvpMarker {
        Observable<SubCourseBean> getSubCourse(String teachPlatformId, String userSubCourseId);

        Observable<EmptyResponse> updateCourseProgress(ReqUpdate update);

        Observable<EmptyResponse> saveSubCourseStatus(ReqSubCourseStatus courseStatus);

        Observable<ResUnReadMedal> getUnreadMedals();
    }

    interface Presenter extends IBasePresenter {

    }

}
