package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.ResMedalInfo;
import com.braravik.kids.bean.ResProfile;

public interface PersonalProfileContract {

    /**
     * Two independent callbacks; nothing here fixes the order in which they arrive.
     */
    interface PersonalProfileView extends IBaseView {
        void showMedal(ResMedalInfo.Medal medalInfo);

        void showProfile(ResProfile.ProfileData profileInfo);
    }

    /**
     * Marker only: it declares no methods.
     */
    interface PersonalProfileListener extends IMvpMarker {
    }

    interface Presenter extends IBasePresenter {
    }
}
