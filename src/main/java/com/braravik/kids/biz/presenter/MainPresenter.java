/*
 * Runs the main screen's requests: logout, a paged class lookup and a password change. Each
 * request comes from MainModel, runs off the main thread with results delivered on it, and is
 * disposed with the view's lifecycle. logout and updatePassword use checkSuccess and only signal
 * success. loadClazz uses unwrapResult instead, so its observer receives the ClzzObjectBean
 * payload rather than a BaseResponse. Every failure is sent to MainView.showError with its message
 * and code.
 */
package com.braravik.kids.biz.presenter;

import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.biz.contract.MainContract;
import com.braravik.kids.biz.model.MainModel;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;

public class MainPresenter extends BasePresenterImpl implements MainContract.Presenter {

    /**
     * The request methods cast model to MainModel, so this factory must return that type.
     */
    protected MainModel createModel() {
        return new MainModel();
    }

    /**
     * On success the view only gets onLogout. The response body is not read.
     */
    public void logout() {
        ((MainModel) model).logout()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, String code) {
                        ((MainContract.MainView) getView()).showError(msg, code);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((MainContract.MainView) getView()).onLogout();
                    }
                });


    }

    /**
     * All five arguments are passed through unchanged as strings, including the page size and
     * index, so the caller formats and validates them. Each call starts its own independent
     * subscription, and nothing here cancels an earlier page request.
     */
    public void loadClazz(String wechatId, String schooleId, String identity, String pageSize, String pageIndex) {
        ((MainModel) model).getClazz(wechatId, schooleId, identity, pageSize, pageIndex)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ClazzBean.ClzzObjectBean>() {
                    @Override
                    public void onFailure(String msg, String code) {
                        ((MainContract.MainView) getView()).showError(msg, code);
                    }

                    // The view receives the unwrapped payload directly, with no further checks or
                    // copying.
                    @Override
                    public void onSuccess(ClazzBean.ClzzObjectBean result) {
                        ((MainContract.MainView) getView()).showCourseInfo(result);
                    }
                });
    }

    public void updatePassword(UpdateUserAccountPwd pwd) {
        ((MainModel) model).updatePassword(pwd)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String msg, String code) {
                        ((MainContract.MainView) getView()).showError(msg, code);
                    }

                    // Unlike HomePresenter.updatePassword, nothing is stored locally on success.
                    // Only the view is notified.
                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((MainContract.MainView) getView()).onUpdatePwdSuccess();
                    }
                });
    }
}
