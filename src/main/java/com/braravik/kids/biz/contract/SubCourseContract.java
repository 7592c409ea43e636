package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.CourseBean;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.ResUnReadMedal;
import com.braravik.kids.bean.SubCourseBean;

import java.util.List;

public interface SubCourseContract {
    /**
     * Nothing here orders these callbacks; onLoadComplete is a separate signal the presenter must
     * send itself.
     */
    interface SubCourseView extends IBaseView {
        void showUpdate(ReqUpdate response);

        void showUnreadMedal(ResUnReadMedal.MedalInfo medalInfo);

        void showSubCourse(SubCourseBean subCourseBean);

        void showCourseList(List<CourseBean> baseFeaturedBeans, SubCourseBean subCourseBean);

        void onLoadComplete();
    }

    /**
     * Marker only: it declares no methods.
     */
    interface SubCourseListener extends IMvpMarker {
    }

    interface Presenter extends IBasePresenter {

    }

}
