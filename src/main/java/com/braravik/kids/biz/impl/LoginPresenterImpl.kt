/*
 * Gives the login listener its network calls: each method maps one-to-one onto a kidsService
 * request, except getOssMapInfo, which reads from ossService, and both services come from
 * ApiServiceImpl. Nothing is transformed, cached or sequenced here, so any ordering between steps
 * is decided by the caller.
 */
package com.braravik.kids.biz.impl

import io.reactivex.Observable

import com.braravik.kids.bean.CheckIsExistManyAccount
import com.braravik.kids.bean.EmptyResponse
import com.braravik.kids.bean.GenerateQRToken
import com.braravik.kids.bean.LoginBean
import com.braravik.kids.bean.ReqBindPhone
import com.braravik.kids.bean.ReqSmsCode
import com.braravik.kids.bean.ReqSmsLogin
import com.braravik.kids.bean.ReqWxLogin
import com.braravik.kids.bean.ResAppUpdateInfo
import com.braravik.kids.bean.ResOssMapInfo
import com.braravik.kids.bean.ResVerifyCodeTime
import com.braravik.kids.bean.ResWxUserList
import com.braravik.kids.bean.UserLoginInfo
import com.braravik.kids.bean.web.WxToken
import com.braravik.kids.biz.contract.LoginContract
import com.braravik.kids.mvp.ApiServiceImpl

class LoginPresenterImpl : ApiServiceImpl(), LoginContract.LoginListener {
    override fun checkAccountExists(loginId: String): Observable<CheckIsExistManyAccount> {
        // The fixed string "lk" is sent alongside the caller's loginId.
        return kidsService.checkIsExistManyAccountByLoginId(loginId, "lk")
    }

    override fun login(loginBean: LoginBean): Observable<UserLoginInfo> {
        return kidsService.userLogin(loginBean)
    }

    override fun generateQRLoginToken(): Observable<GenerateQRToken> {
        return kidsService.generateStudentQRCodeLoginToken()
    }

    override fun smsLogin(smsLogin: ReqSmsLogin): Observable<UserLoginInfo> {
        return kidsService.smsLogin(smsLogin)
    }

    override fun getWxLoginUsers(token: WxToken): Observable<ResWxUserList> {
        return kidsService.getWxLoginUser(token)
    }

    override fun bindPhone(bindPhone: ReqBindPhone): Observable<EmptyResponse> {
        return kidsService.bindPhone(bindPhone)
    }

    override fun wxLogin(wxLogin: ReqWxLogin): Observable<UserLoginInfo> {
        return kidsService.wxAccountLogin(wxLogin)
    }

    override fun checkAppUpdate(): Observable<ResAppUpdateInfo> {
        // The platform argument is always "android", whatever device the app runs on.
        return kidsService.checkUpdate("android")
    }

    override fun getOssMapInfo(): Observable<ResOssMapInfo> {
        // No request is built here; the result is whatever the mapVersion property of ossService
        // yields, and it is read again on every call.
        return ossService.mapVersion
    }

    override fun getVerifyCodeTime(type: String): Observable<ResVerifyCodeTime> {
        // The caller's type string is forwarded as is, with no mapping or check.
        return kidsService.queryTime(type)
    }

    override fun studentLoginSms(smsCode: ReqSmsCode): Observable<EmptyResponse> {
        return kidsService.studentLoginSmsNew(smsCode)
    }
}
