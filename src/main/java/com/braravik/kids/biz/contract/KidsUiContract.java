/*
 * Defines the contract for the main kids screen. The listener's nine operations each return an
 * RxJava Observable, so results come through subscriptions rather than return values. The view
 * offers display callbacks for profile, base info, config and server time, and several
 * title-plus-message callbacks for feedback. The presenter type adds nothing to the base
 * presenter.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.HotfixVersion;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.bean.ResProfile;
import com.braravik.kids.bean.ResUpdateBase;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.bean.web.ResServerTime;
import com.braravik.kids.biz.presenter.KidsUiPresenter;

import io.reactivex.Observable;

public interface KidsUiContract {

    interface View extends IBaseView {
        void showUserBaseInfo(ReqUserBaseInfo info, int age);

        void showEmuConfig(ResEmuConfig.Config info);

        void showProfile(ResProfile.ProfileData userInfo);

        /**
         * The loadType is a plain int and the payload is an untyped Object, so the view must
         * follow the caller's convention to know what to cast the payload to.
         */
        void onServerTime(ResServerTime.ServerTime info, int loadType, Object payload);

        void bindCallback(KidsUiPresenter.HomePageData homePageData);

        void showMessage(String title, String message);

        void showDialog(String title, String message);

        void showToast(String title, String message);

        void showError(String title, String message);

        void hideProgress();

        void onLogout();

    }

    interface KidsUiListener extends IMvpMarker {
        Observable<ResHomeUnit> queryHomeUnits(String operType, String unitNum);

        Observable<ResProfile> queryProfile();

        Observable<ResServerTime> getServerTime();

        Observable<EmptyResponse> logout();

        Observable<EmptyResponse> updateAccountPwd(UpdateUserAccountPwd accountPwd);

        Observable<ResUpdateBase> updateUserBaseInfo(ReqUserBaseInfo userBaseInfo);

        Observable<ResEmuConfig> checkEmuConfig();

        Observable<EmptyResponse> statVideoDuration(EventStatDuration duration);

        Observable<HotfixVersion> getWebHotfixVersion();
    }

    interface Presenter extends IBasePresenter {

    }


}
