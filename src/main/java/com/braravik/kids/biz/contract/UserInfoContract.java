/*
 * Contract for updating user base info. The listener sends a ReqUserBaseInfo and returns the
 * ResUpdateBase reply as an RxJava Observable. The view can show the info along with an int
 * typeNo, or show a titled message.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.bean.ResUpdateBase;

import io.reactivex.Observable;

public interface UserInfoContract {
    interface UserInfoView extends IBaseView {

        void showUserBaseInfo(ReqUserBaseInfo userInfo, int typeNo);

        //展示信息
        void showMessage(String title, String message);
    }

    interface UserInfoListener extends IMvpMarker {
        Observable<ResUpdateBase> updateUserBaseInfo(ReqUserBaseInfo userBaseInfo);
    }

    interface Presenter extends IBasePresenter {
    }
}
