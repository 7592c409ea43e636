/*
 * Describes the login contract. The listener's eleven operations return RxJava Observables for
 * account checks, password, SMS, QR-token and Wx login, phone binding, app-update checks and
 * related lookups. The view's callbacks present these outcomes as a QR token, update info, account
 * choices, login results and several kinds of title-and-detail messages. The presenter type adds
 * no methods to the base presenter.
 */
package com.braravik.kids.biz.contract;

import com.braravik.framework.mvp.IBasePresenter;
import com.braravik.framework.mvp.IBaseView;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.bean.CheckIsExistManyAccount;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.GenerateQRToken;
import com.braravik.kids.bean.LoginBean;
import com.braravik.kids.bean.ReqBindPhone;
import com.braravik.kids.bean.ReqSmsCode;
import com.braravik.kids.bean.ReqSmsLogin;
import com.braravik.kids.bean.ReqWxLogin;
import com.braravik.kids.bean.ResAppUpdateInfo;
import com.braravik.kids.bean.ResOssMapInfo;
import com.braravik.kids.bean.ResVerifyCodeTime;
import com.braravik.kids.bean.ResWxUserList;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.web.WxToken;

import io.reactivex.Observable;

public interface LoginContract {
    interface View extends IBaseView {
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
        void showLoginSuccess(String account, UserLoginInfo.ReturnObjectBean loginInfo, boolean isAccount, LoginBean loginBean);

        //显示信息
        void showMessage(String msg, String detail);

        /**
         * This is the only message callback that carries a boolean isSatisfy next to its title and
         * content. The view can branch on it, but this interface gives it no meaning.
         */
        void showPrompt(String title, String content, boolean isSatisfy);

        //显示警告
        void showWarning(String title, String message);

        //显示完整结果
        void showResult(boolean isSetFlag, String message, String detail);

        /**
         * Has no parameters, so the view learns only that the event happened, with no data
         * attached.
         */
        void onSmsCodeSent();

        void showNotice(String message, String detail);

        //确认
        void showConfirm(String message, String detail, boolean isTrue);

    }

    /**
     * Every operation returns an Observable, so a caller gets each result, or failure, by
     * subscribing rather than from the method's return value.
     */
    interface LoginListener extends IMvpMarker{
        Observable<CheckIsExistManyAccount> checkAccountExists(String loginId);

        /**
         * The password, SMS and Wx login routes all yield UserLoginInfo. The same handling, which
         * ends in showLoginResult or showLoginSuccess with its ReturnObjectBean, can therefore
         * serve all three.
         */
        Observable<UserLoginInfo> login(LoginBean loginBean);

        Observable<GenerateQRToken> generateQRLoginToken();

        Observable<UserLoginInfo> smsLogin(ReqSmsLogin smsLogin);

        Observable<ResWxUserList> getWxLoginUsers(WxToken token);

        Observable<EmptyResponse> bindPhone(ReqBindPhone bindPhone);

        Observable<UserLoginInfo> wxLogin(ReqWxLogin wxLogin);

        Observable<ResAppUpdateInfo> checkAppUpdate();

        Observable<ResOssMapInfo> getOssMapInfo();

        Observable<ResVerifyCodeTime> getVerifyCodeTime(String type);

        Observable<EmptyResponse> studentLoginSms(ReqSmsCode smsCode);
    }

    interface Presenter extends IBasePresenter {
    }
}
