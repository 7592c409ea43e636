/*
 * Runs the home screen's logout and password-change requests. Each method gets a request stream
 * from the HomeModel, runs it off the main thread and delivers the result on it, treats a
 * non-success response as a failure, and ties the subscription to the view's lifecycle through
 * autoDisposeConverter. Results go back to HomeContract.HomeView: onRequestError on failure, and a
 * per-request success callback otherwise.
 */
package com.braravik.kids.biz.presenter;

import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.biz.contract.HomeContract;
import com.braravik.kids.biz.model.HomeModel;
import com.braravik.kids.common.MmkvStore;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;

public class HomePresenter extends BasePresenterImpl implements HomeContract.Presenter {
    /**
     * The request methods cast model to HomeModel, so model must hold an instance like the one
     * created here.
     */
    protected HomeModel createModel() {
        return new HomeModel();
    }

    public void logout() {
        ((HomeModel) model).logout()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    // Both requests report failures through this same view callback, passing the
                    // message and code unchanged.
                    @Override
                    public void onFailure(String msg, String code) {
                        ((HomeContract.HomeView) getView()).onRequestError(msg, code);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((HomeContract.HomeView) getView()).onLogoutSuccess();
                    }
                });

    }

    /**
     * pwd is final because the success callback reads its new password after the request has
     * finished.
     */
    public void updatePassword(final UpdateUserAccountPwd pwd) {
        ((HomeModel) model).updatePassword(pwd)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, String code) {
                        ((HomeContract.HomeView) getView()).onRequestError(msg, code);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        //存修改过后的密码
                        MmkvStore.INSTANCE.put("app_pwd", pwd.getNewPwd());
                        ((HomeContract.HomeView) getView()).onUpdatePwdSuccess();
                    }
                });
    }
}
