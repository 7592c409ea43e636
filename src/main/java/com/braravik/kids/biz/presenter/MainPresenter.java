package com.braravik.kids.biz.presenter;

import com.braravik.framework.mvp.BaseModel;
import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.biz.contract.MainContract;
import com.braravik.kids.biz.model.MainModel;
import com.braravik.kids.common.callback.RequestCallback;
import com.braravik.kids.common.transformer.ResultTransformer;
import com.braravik.kids.common.transformer.ThreadTransformer;

public class MainPresenter extends BasePresenterImpl implements MainContract.Presenter {

    @Override
    protected BaseModel getModel() {
        return createModel();
    }

    protected MainModel createModel() {
        return new MainModel();
    }

    public void loadMainData() {
        ((MainModel) model).getMainData()
                .compose(ThreadTransformer.applySchedulers())
                .compose(ResultTransformer.checkResult())
                .as(this.bindLifecycle())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ((MainContract.View) getView()).showError(code);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((MainContract.View) getView()).showMainData();
                    }
                });


    }

    public void loadClazz(String wechatId, String schooleId, String identity, String pageSize, String pageIndex) {
        ((MainModel) model).getClazz(wechatId, schooleId, identity, pageSize, pageIndex)
                .compose(ThreadTransformer.applySchedulers())
                .compose(ResultTransformer.extractData())
                .as(this.bindLifecycle())
                .subscribe(new RequestCallback<ClazzBean.ClzzObjectBean>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ((MainContract.View) getView()).showError(code);
                    }

                    @Override
                    public void onSuccess(ClazzBean.ClzzObjectBean result) {
                        ((MainContract.View) getView()).showClazz(result);
                    }
                });
    }

    public void updatePassword(UpdateUserAccountPwd pwd) {
        ((MainModel) model).updatePassword(pwd)
                .compose(ThreadTransformer.applySchedulers())
                .compose(ResultTransformer.checkResult())
                .as(this.bindLifecycle())
                .subscribe(new RequestCallback<BaseResponse>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        ((MainContract.View) getView()).showError(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse result) {
                        ((MainContract.View) getView()).onPasswordUpdated();
                    }
                });
    }
}
