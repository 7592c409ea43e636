package com.braravik.kids.common.http;

import io.reactivex.Observable;

import com.braravik.kids.bean.CheckIsExistManyAccount;
import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.bean.EmptyResponse;
import com.braravik.kids.bean.EventStatDuration;
import com.braravik.kids.bean.GenerateQRToken;
import com.braravik.kids.bean.LoginBean;
import com.braravik.kids.bean.ReqBindPhone;
import com.braravik.kids.bean.ReqDiamond;
import com.braravik.kids.bean.ReqJob;
import com.braravik.kids.bean.ReqSmsCode;
import com.braravik.kids.bean.ReqSmsLogin;
import com.braravik.kids.bean.ReqSubCourseStatus;
import com.braravik.kids.bean.ReqUpdate;
import com.braravik.kids.bean.ReqUserBaseInfo;
import com.braravik.kids.bean.ReqWxLogin;
import com.braravik.kids.bean.ResAppUpdateInfo;
import com.braravik.kids.bean.ResCheckDiamondResult;
import com.braravik.kids.bean.ResCheckJob;
import com.braravik.kids.bean.ResEmuConfig;
import com.braravik.kids.bean.ResHomeUnit;
import com.braravik.kids.bean.ResMedalInfo;
import com.braravik.kids.bean.ResProfile;
import com.braravik.kids.bean.ResUnReadMedal;
import com.braravik.kids.bean.ResUpdateBase;
import com.braravik.kids.bean.ResVerifyCodeTime;
import com.braravik.kids.bean.ResWorkList;
import com.braravik.kids.bean.ResWxUserList;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.UpdateUserAccountPwd;
import com.braravik.kids.bean.UserLoginInfo;
import com.braravik.kids.bean.web.ResServerTime;
import com.braravik.kids.bean.web.WxToken;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 服务端api列表
 */
public interface KidsApi {

    /**
     * 登录接口，用户名和密码
     */
    @POST("subProgStudentApi/student/userLogin")
    Observable<UserLoginInfo> userLogin(@Body LoginBean info);

    /**
     * 短信登录
     */
    @POST("subProgStudentApi/student/smsLogin")
    Observable<UserLoginInfo> smsLogin(@Body ReqSmsLogin info);

    /**
     * 发送短信验证码
     */
    @POST("subProgStudentApi/studentLoginSmsNew")
    Observable<EmptyResponse> studentLoginSmsNew(@Body ReqSmsCode info);

    /**
     * 获取发送短信验证码剩余时间
     * @param use  验证码类型
     */
    @GET("subProgStudentApi/queryTime")
    Observable<ResVerifyCodeTime> queryTime(@Query("type") String use);


    /**
     * 查看用户账号是否已关联多个
     * loginId 手机号或微信openId
     * userType 应用类型
     */
    @GET("subProgStudentApi/userinfo/checkIsExistManyAccountByLoginId")
    Observable<CheckIsExistManyAccount> checkIsExistManyAccountByLoginId(@Query("loginId") String loginId,
                                                         @Query("userType") String userType);

    /**
     * 微信登录 自己服务端
     */
    @POST("subProgStudentApi/private/weChatAuthManyAccoutLogin")
    Observable<UserLoginInfo> wxAccountLogin(@Body ReqWxLogin info);

    /**
     * 拿取微信userInfo
     */
    @POST("subProgStudentApi/private/weChatAuthLogin")
    Observable<ResWxUserList> getWxLoginUser(@Body WxToken info);

    /**
    * 绑定手机号
    */
    @POST("subProgStudentApi/private/bindAppleIdWithPhone")
    Observable<EmptyResponse> bindPhone(@Body ReqBindPhone info);

    /**
     * 公共配置项
     */
    @GET("subProgStudentApi/private/util/querySystemConfigParams")
    Observable<ResEmuConfig> checkEmuConfig(@Query("typeFlag") String type);

    // 生成扫码登录的token
    @GET("subProgStudentApi/generateStudentQRCodeLoginToken")
    Observable<GenerateQRToken> generateStudentQRCodeLoginToken();

    /**
     * 提交作业
     */
    @POST("subProgStudentApi/private/work/submitMathHomework")
    Observable<EmptyResponse> submitJob(@Body ReqJob info);


    /**
     * 修改密码
     */
    @POST("subProgStudentApi/private/clientCourse/updateUserAccountPwd")
    Observable<EmptyResponse> updateUserAccountPwd(@Body UpdateUserAccountPwd info);

    /**
     * 内容统一加载模板
     */
    @GET("subProgStudentApi/private/teachPlatform/querySubCourseTeachPlatFormInfoNew")
    Observable<SubCourseBean> getSubCourse(@Query("teachPlatformId") String teachPlatformId,
                                                        @Query("userSubCourseId") String userSubCourseId);

    /**
     * 检查订阅课程状态
     * @param userSubCourseId 用户课程id
     * @param mathWorkType 作业类型
     */
    @GET("subProgStudentApi/private/work/checkUserSubCourseStatus")
    Observable<ResCheckJob> checkJob(@Query("userSubCourseId") String userSubCourseId,
                                               @Query("mathWorkType") String mathWorkType);

    /**
     * 更新用户课程状态
     */
    @POST("subProgStudentApi/private/lkCourse/lkUpdateUserSubCourseStatus")
    Observable<EmptyResponse> saveSubCourseStatus(@Body ReqSubCourseStatus info);

    /**
     * 上报用户课程学习时长
     */
    @POST("subProgStudentApi/private/lkCourse/setUserSubCourseInfoTime")
    Observable<EmptyResponse> statVideoDuration(@Body EventStatDuration info);

    /**
     * 小互动钻石校验
     */
    @POST("subProgStudentApi/private/dataBuriedPoint/JudgeLittleInteraction")
    Observable<ResCheckDiamondResult> checkDiamond(@Body ReqDiamond info);

    /**
     * 保存视频播放时长
     */
    @PATCH("subProgStudentApi/private/saveVideoPlayTime")
    Observable<EmptyResponse> updateCourseProgress(@Body ReqUpdate info);

    /**
     * 修改用户信息接口
     */
    @POST("subProgStudentApi/private/clientCourse/updateUserBaseInfo")
    Observable<ResUpdateBase> updateUserBaseInfo(@Body ReqUserBaseInfo info);

    /**
     * 获取用户信息
     */
    @GET("subProgStudentApi/private/lkCourse/lkGetPersonalProfile")
    Observable<ResProfile> queryPersonalProfile();

    /**
     * 获取勋章未阅读列表
     */
    @GET("subProgStudentApi/private/lkCourse/queryUserNotOpenMdedalList")
    Observable<ResUnReadMedal> queryUserNotOpenMedalList();

    /**
     * 更新作业进度记录
     */
    @GET("subProgStudentApi/private/work/updateLkWorkProRecord")
    Observable<EmptyResponse> updateLkWorkProRecord(@Query("workIdsStr") String ids);

    /**
     * 获取勋章列表
     */
    @GET("subProgStudentApi/private/lkCourse/queryUserMdedalList")
    Observable<ResMedalInfo> queryUserMedalList();

    /**
     * 服务器对时
     */
    @GET("subProgStudentApi/private/serverTime")
    Observable<ResServerTime> getServerTime(@Query("userType") String type);

    /**
     * 获取app最新版本号
     */
    @GET("subProgStudentApi/public/tool/queryClientVersion")
    Observable<ResAppUpdateInfo> checkUpdate(@Query("typeFlag") String type);

    /**
     * 主页所有课程的列表
     */
    @GET("subProgStudentApi/private/lkCourse/queryLkCourseListV3")
    Observable<ResHomeUnit> queryLkCourseListV2(@Query("unitNum") String unitNum);

    /**
     * 应用退出登录
     */
    @POST("subProgStudentApi/private/userLogout")
    Observable<EmptyResponse> userLogout();

    /**
     * 班级课程列表
     */
    @GET("subProgStudentApi/private/clientCourse/queryClazz")
    Observable<ClazzBean> getClazz(@Query("wechatId") String wechatId, @Query("schooleId") String schooleId,
                                   @Query("identity") String identity, @Query("pageSize") String pageSize,
                                   @Query("pageIndex") String pageIndex);


    /**
     * 作业列表
     */
    @GET("subProgStudentApi/private/work/queryLkWork")
    Observable<ResWorkList> queryLkWork(@Query("workType") String workType,
                                        @Query("pageIndex") int pageIndex,
                                        @Query("pageSize") int pageSize);

}
