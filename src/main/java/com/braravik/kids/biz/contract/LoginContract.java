package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.CheckIsExistManyAccount;
import com.braravik.kids.bean.GenerateQRToken;
import com.braravik.kids.bean.LoginBean;
import com.braravik.kids.bean.ResAppUpdateInfo;
import com.braravik.kids.bean.ResWxUserList;
import com.braravik.kids.bean.UserLoginInfo;

public interface LoginContract {
    /**
     * All callbacks are abstract; an implementer must supply each one, including those without
     * notes.
     */
    interface LoginView extends IBaseView {
        //显示二维码
        void showQrToken(GenerateQRToken.TokenInfo info);

        //显示app升级信息
        void showUpdateInfo(ResAppUpdateInfo.UpdateInfo info, boolean isCheck, String title, String message);

        //显示微信信息
        void showWxUser(ResWxUserList.WxUser info);

        //显示登录结果
        void showLoginResult(UserLoginInfo.ReturnObjectBean infoBean);

        //多用户信息展示
        void showExistingAccount(String title, CheckIsExistManyAccount.AccountInfo response, String type, boolean isAuto);
        //展示登录成功
        void showLoginSuccess(String n, UserLoginInfo.ReturnObjectBean obj, boolean isAccount, LoginBean loginBean);

        //显示信息
        void showMessage(String msg, String detail);

        void showPrompt(String title, String content, boolean isSatisfy);

        //显示警告
        void showWarning(String title, String message);

        //显示完整结果
        void showResult(boolean isSetFlag, String message, String detail);

        void showLoading4();

        void showNotice(String message, String detail);

        //确认
        void showConfirm(String message, String detail, boolean isTrue);

    }

    /**
     * Marker only: it declares no methods.
     */
    interface LoginListener extends IMvpMarker{

    }

    /**
     * Adds nothing to IBasePresenter; login calls need declaring here first.
     */
    interface Presenter extends IBasePresenter {
    }
}
