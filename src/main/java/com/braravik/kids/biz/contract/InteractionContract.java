package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.web.ResServerTime;

public interface InteractionContract {

    interface InteractionView extends IBaseView {
        /**
         * loading arrives as a plain Object, so implementers must check its type before use.
         */
        void onServerTime(ResServerTime.ServerTime info, int flag, Object loading);

        void showMessage(String title, String info);
    }


    /**
     * Marker only: it declares no methods.
     */
    interface InteractionListener extends IMvpMarker {
    }

    interface Presenter extends IBasePresenter {
    }
}
