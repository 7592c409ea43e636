/*
 * Gives the presenter three account and class calls, each returning the KidsApi Observable as it
 * comes, with the service fetched from ApiServiceImpl's getKidsService on every call.
 */
package com.braravik.kids.biz.model;

import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.mvp.ApiServiceImpl;

import io.reactivex.Observable;

public class MainModel extends ApiServiceImpl implements IMvpMarker {

    /**
     * 退出登录
     */
    public Observable<EmptyResponse> logout() {
        return getKidsService().userLogout();
    }

    public Observable<ClazzBean> getClazz(String wechatId, String schooleId, String identity, String pageSize, String pageIndex) {
        // Paging values travel as strings, in the order the service method declares them.
        return getKidsService().getClazz(wechatId, schooleId, identity, pageSize, pageIndex);
    }

    public Observable<EmptyResponse> updatePassword(UpdateUserAccountPwd pwd) {
        return getKidsService().updateUserAccountPwd(pwd);
    }
}
