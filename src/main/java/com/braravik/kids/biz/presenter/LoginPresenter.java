/*
 * Drives the login screen: most public methods start a request on the LoginPresenterImpl model,
 * pass it through RxHelper.ioToMain and a ResponseTransformers step, bind it with
 * autoDisposeConverter, and send the outcome to a matching LoginContract.View callback. Password,
 * SMS and WeChat logins, the QR token, account lookup, phone binding and the update check all use
 * that chain. Sending an SMS code first fetches a server time and signs it before the real
 * request. The OSS map lookup alone skips the view, the transformer step and autoDisposeConverter,
 * and stores its result through SessionManager.
 */
package com.braravik.kids.biz.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.text.TextUtils;

import com.e.lib_base.util.Md5Util;
import com.braravik.framework.mvp.IMvpMarker;
import com.braravik.kids.base.BasePresenterImpl;
import com.braravik.kids.base.BaseResponse;
import com.braravik.kids.bean.CheckIsExistManyAccount;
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
import com.braravik.kids.biz.contract.LoginContract;
import com.braravik.kids.biz.impl.LoginPresenterImpl;
import com.braravik.kids.common.SessionManager;
import com.braravik.kids.common.exception.ServerException;
import com.braravik.kids.common.http.BaseObserver;
import com.braravik.kids.common.rx.ResponseTransformers;
import com.braravik.kids.common.rx.RxHelper;

/**
 * 登录界面的 Presenter
 */
public class LoginPresenter extends BasePresenterImpl implements LoginContract.Presenter {

    /**
     * Delegates to createApi, so a subclass can supply a different LoginPresenterImpl; every
     * request method below casts model to that type.
     */
    @Override
    protected IMvpMarker createModel() {
        return createApi();
    }

    /**
     * Returns a new LoginPresenterImpl on every call.
     */
    protected LoginPresenterImpl createApi() {
        return new LoginPresenterImpl();
    }

    /**检测是否有过登陆过的账户
     */
    public void checkAccountExist(String phone, String deviceId, boolean showDialog) {
        ((LoginPresenterImpl) model).checkAccountExists(phone)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<CheckIsExistManyAccount.AccountInfo>() {
                    // The prompt always gets false here, so the caller's showDialog only reaches
                    // the view on success.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showPrompt(errorMsg, errorCode, false);
                    }

                    // phone and deviceId are the caller's own arguments, not values from the
                    // response.
                    @Override
                    public void onSuccess(CheckIsExistManyAccount.AccountInfo data) {
                        ((LoginContract.View) getView()).showExistingAccount(phone, data, deviceId, showDialog);
                    }
                });
    }

    /**
     * 使用账号密码登录
     */
    public void loginWithPassword(String phone,LoginBean loginBean, boolean showDialog) {
        ((LoginPresenterImpl) model).login(loginBean)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<UserLoginInfo.ReturnObjectBean>() {
                    // Unlike checkAccountExist, the caller's showDialog flag is passed on when the
                    // call fails.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showPrompt(errorMsg, errorCode, showDialog);
                    }

                    // true and the original loginBean mark this as a password login; loginWithSms
                    // fills the same two slots with false and null.
                    @Override
                    public void onSuccess(UserLoginInfo.ReturnObjectBean data) {
                        ((LoginContract.View) getView()).showLoginSuccess(phone, data, true, loginBean);
                    }
                });

    }

    //获取二维码 token
    public void requestQrToken() {

        ((LoginPresenterImpl) model).generateQRLoginToken()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<GenerateQRToken.TokenInfo>() {
                    @Override
                    public void onSuccess(GenerateQRToken.TokenInfo data) {
                        ((LoginContract.View) getView()).showQrToken(data);
                    }

                    // A failed token request calls no view method.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {

                    }
                });
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode(String phone) {

        ((LoginPresenterImpl) model).getVerifyCodeTime("1")
                .flatMap(codeTime -> buildSmsCodeRequest(phone, codeTime))
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    // Both the time lookup and the signed SMS request sit upstream of this
                    // observer, so a failure in either step ends up in this observer, including
                    // the error built in buildSmsCodeRequest.
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {

                        ((LoginContract.View) getView()).showMessage(errorMsg, errorCode);
                    }

                    // The response body is not passed on; the view only learns that the code was
                    // sent.
                    @Override
                    public void onSuccess(BaseResponse data) {

                        ((LoginContract.View) getView()).onSmsCodeSent();
                    }
                });
    }

    /**
     * This is the second step of sendSmsCode. It turns the server time into a signed SMS request.
     * If returnObject is missing or the hash comes out empty, it returns Observable.error with code
     * 900 and no request is sent.
     */
    private ObservableSource<? extends BaseResponse> buildSmsCodeRequest(String phone, ResVerifyCodeTime codeTime) throws Exception {
        // The time comes from the getVerifyCodeTime response, so the signature is built from the
        // server's clock, not the device's.
        ResVerifyCodeTime.CurrentTime returnObject = codeTime.getReturnObject();
        // One exception object serves both failure returns below.
        ServerException e = new ServerException("900", "获取验证码失败", "0");
        if (returnObject != null) {
            long tt = returnObject.getTime();
            ReqSmsCode smsCode = new ReqSmsCode();
            // The server time is wrapped between a fixed prefix and suffix and then hashed, so the
            // same tt always yields the same verification string.
            String verification = Md5Util.md5("<salt-prefix>" + String.valueOf(tt) + "<salt-suffix>");
            if (TextUtils.isEmpty(verification)) {
                return Observable.error(e);
            }
            smsCode.setPhone(phone);
            smsCode.setVerification(verification);
            // Only this path sends the SMS request; its BaseResponse then flows on to checkSuccess
            // in sendSmsCode.
            return ((LoginPresenterImpl) model).studentLoginSms(smsCode);
        }
        return Observable.error(e);
    }

    /**
     * Logs in with an SMS code. showDialog is used only on failure, where it goes to showConfirm.
     * On success the account id comes from req.getLoginId() rather than a separate phone argument.
     */
    public void loginWithSms(ReqSmsLogin req, boolean showDialog) {

        ((LoginPresenterImpl) model).smsLogin(req)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<UserLoginInfo.ReturnObjectBean>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showConfirm(errorMsg, errorCode, showDialog);
                    }

                    @Override
                    public void onSuccess(UserLoginInfo.ReturnObjectBean data) {
                        ((LoginContract.View) getView()).showLoginSuccess(req.getLoginId(), data, false, null);
                    }
                });

    }

    /**
     * Looks up the WeChat users tied to token; the unwrapped WxUser goes to showWxUser and errors
     * go to showNotice.
     */
    public void fetchWxUser(WxToken token) {

        ((LoginPresenterImpl) model).getWxLoginUsers(token)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResWxUserList.WxUser>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showNotice(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(ResWxUserList.WxUser data) {
                        ((LoginContract.View) getView()).showWxUser(data);
                    }
                });

    }

    /**
     * checkSuccess keeps the full BaseResponse, which is not passed on. On success showResult gets
     * true with an empty message and code; on failure it gets false with the server's message and
     * code.
     */
    public void bindPhone(ReqBindPhone phone) {

        ((LoginPresenterImpl) model).bindPhone(phone)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.checkSuccess())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showResult(false, errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        ((LoginContract.View) getView()).showResult(true, "", "");
                    }
                });

    }

    /**
     * WeChat login reports success through showLoginResult rather than showLoginSuccess, so no
     * phone, login-type flag or request bean reaches the view.
     */
    public void loginWithWx(ReqWxLogin login) {

        ((LoginPresenterImpl) model).wxLogin(login)
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<UserLoginInfo.ReturnObjectBean>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showWarning(errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(UserLoginInfo.ReturnObjectBean data) {
                        ((LoginContract.View) getView()).showLoginResult(data);
                    }
                });

    }

    /**
     * showUpdateInfo receives null data and false on failure, and the data with true and empty
     * strings on success, so the view must check the flag before reading the data.
     */
    public void checkAppUpdate() {

        ((LoginPresenterImpl) model).checkAppUpdate()
                .compose(RxHelper.ioToMain())
                .compose(ResponseTransformers.unwrapResult())
                .as(autoDisposeConverter())
                .subscribe(new BaseObserver<ResAppUpdateInfo.UpdateInfo>() {
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        ((LoginContract.View) getView()).showUpdateInfo(null, false, errorMsg, errorCode);
                    }

                    @Override
                    public void onSuccess(ResAppUpdateInfo.UpdateInfo data) {
                        ((LoginContract.View) getView()).showUpdateInfo(data, true, "", "");
                    }
                });

    }

    /*加载OSS的 map info*/
    public void loadOssMapInfo() {
        ((LoginPresenterImpl) model).getOssMapInfo()
                .compose(RxHelper.ioToMain())
                .subscribe(LoginPresenter::saveMdVersion,LoginPresenter::ignoreError);
    }

    /**
     * Receives the raw ResOssMapInfo because loadOssMapInfo applies no unwrapResult step. A null
     * response or returnObject leaves the stored version as it was, while an empty mdVer still
     * reaches setMpaVersion, which then stores the current time instead.
     */
    private static void saveMdVersion(ResOssMapInfo info) throws Exception {
        if ( null != info && null != info.getReturnObject())
            SessionManager.setMpaVersion(info.getReturnObject().getMdVer());

    }

    /**
     * Used as the error consumer, so a failed OSS map request ends here with no view callback and
     * no change to the stored version.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }


}
