package com.braravik.kids.biz.presenter;

import com.daltavio.easysp.a_2;
import com.braravik.framework.mvp.BaseModel;
import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.biz.contract.HomeContract;
import com.braravik.kids.biz.model.HomeModel;
import com.braravik.kids.common.callback.RequestCallback;
import com.braravik.kids.common.transformer.ResultTransformer;
import com.braravik.kids.common.transformer.ThreadTransformer;

public class HomePresenter extends BasePresenterImpl implements HomeContract.Presenter {
    @Override
    protected BaseModel getModel() {
        return createModel();
    }

    protected HomeModel createModel() {
        return new HomeModel();
    }

    public void loadData() {
        ((HomeModel) model).getHomeData()
                .compose(ThreadTransformer.applySchedulers())
                .compose(ResultTransformer.checkResult())
                .as(this.bindLifecycle())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ((HomeContract.View) getView()).showError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((HomeContract.View) getView()).showHomeData();
                    }
                });

    }

    public void updatePassword(final UpdateUserAccountPwd pwd) {
        ((HomeModel) model).updatePassword(pwd)
                .compose(ThreadTransformer.applySchedulers())
                .compose(ResultTransformer.checkResult())
                .as(this.bindLifecycle())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ((HomeContract.View) getView()).showError(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        //存修改过后的密码
                        a_2.a(((HomeContract.View) getView()).getContext()).a("app_pwd", pwd.getNewPwd());
                        ((HomeContract.View) getView()).onUpdateSuccess();
                    }
                });
    }
}
