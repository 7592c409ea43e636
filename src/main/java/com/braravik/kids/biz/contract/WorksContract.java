/*
 * Contract for a paged works list. The listener queries works by type with a page index and size,
 * and updates progress for a String of work ids, both through RxJava Observables. The view
 * receives page state and the loaded work data, each with a title.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.ResWorkList;

import io.reactivex.Observable;

public interface WorksContract {
    interface WorksView extends IBaseView {
        void showWorks(int pageId, boolean isClean, String title, String total);

        void showWorkData(ResWorkList.WorkData workData, String title);
    }

    interface WorksListener extends IMvpMarker {
        Observable<ResWorkList> queryWorks(String workType, int pageIndex, int pageSize);

        /**
         * All ids travel in a single String, and this interface does not define how they are
         * separated.
         */
        Observable<EmptyResponse> updateWorkProgress(String workIdsStr);
    }

    interface Presenter extends IBasePresenter {
    }
}
