/*
 * Connects profile and medal lookups, each returned by the listener as an RxJava Observable, to
 * view callbacks. These callbacks take the inner Medal and ProfileData objects rather than the
 * whole responses.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.ResMedalInfo;
import com.braravik.kids.bean.ResProfile;

import io.reactivex.Observable;

public interface PersonalProfileContract {

    interface PersonalProfileView extends IBaseView {
        void showMedal(ResMedalInfo.Medal medalInfo);

        void showProfile(ResProfile.ProfileData profileInfo);
    }

    interface PersonalProfileListener extends IMvpMarker {
        Observable<ResProfile> getProfile();

        Observable<ResMedalInfo> getMedalList();
    }

    interface Presenter extends IBasePresenter {
    }
}
