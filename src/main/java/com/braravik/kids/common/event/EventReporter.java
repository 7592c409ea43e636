/*
 * Builds analytics events for app, course, video, download and UI actions and hands each one to
 * the shared EventPublisher singleton. Three event families are used. AppEvent objects start from
 * SessionManager (mostly createPrimaryEvent) and are keyed by setSmallType. KidsEvent objects
 * start from createKidsEvent and are keyed by setEventId. A single HmEvent path carries only a
 * success flag. Each report method follows the same order: create the event, fill ids and extras
 * (often a JsonObject serialised into extInfo), post it, and for some types also call the
 * trackEvent hooks.
 */
package com.braravik.kids.common.event;

import logger.Logger;

import android.os.Build;
import android.text.TextUtils;

import com.e.lib_base.util.DeviceInfo;
import com.e.lib_base.util.SystemInfo;
import com.google.gson.JsonObject;
import com.daltavio.easysp.SharedPreferencesUtils;
import com.braravik.kids.KidsApplication;
import com.braravik.kids.bean.AppEvent;
import com.braravik.kids.bean.HmEvent;
import com.braravik.kids.bean.KidsEvent;
import com.braravik.kids.bean.ResHomeUnit.HomeInfo.CourseInfoListBean.UnitCourseListBean;
import com.braravik.kids.bean.ResWorkList.WorkData.ListBean;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.bean.SubCourseBean.ReturnObjectBean.SubsectionListBean;
import com.braravik.kids.common.DeviceUtils;
import com.braravik.kids.common.EventPublisher;
import com.braravik.kids.common.SessionManager;

/**
 * app事件上报
 */
public class EventReporter {


    /**
     * 上传网络速度、运存、版本等info
     */
    public static void reportSpeedAndMemory(String speed, String webViewUA, String screen) {
        // The 1030 hook fires before the memory lookups, while the 1014 hook fires only after both
        // events have been posted.
        trackEvent("1030");
        // Available and total memory are read as strings from DeviceInfo and joined later as
        // "available/total". For example, "1.2G" and "3.8G" become "1.2G/3.8G".
        String memory = DeviceInfo.getAvailMemory(KidsApplication.getAppContext());
        String totalMemory = DeviceInfo.getTotalMemory(KidsApplication.getAppContext());
        Logger.warn("memory : " + memory);
        Logger.warn("totalMemory : " + totalMemory);
        Logger.error("->>>speed:" + speed + " thread" + Thread.currentThread());
        // Each AppEvent in this method gets its own createPrimaryEvent call, so the 1030 and 1014
        // events are separate objects that share only the JSON payload built below.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1030");
        JsonObject paramMap = new JsonObject();
        // Despite the key name, this records the current wall-clock time in milliseconds at the
        // moment of reporting.
        paramMap.addProperty("devStartTime", System.currentTimeMillis());//设备开启时间
        // The caller passes a bare number and the unit suffix is added here, so "12.5" is sent as
        // "12.5mbps".
        paramMap.addProperty("currentNetworkSpeed", speed + "mbps");//当前网络速度
        paramMap.addProperty("DeviceType", Build.MODEL);//设备类型
        paramMap.addProperty("brand", DeviceInfo.getBrand());//设备品牌型号
        paramMap.addProperty("systemVersion", SystemInfo.getSystemVersion());//系统版本号
        // The client version is the fixed literal "1.8.3". createKidsEvent also writes this same
        // literal, so both must be edited together when the version changes.
        paramMap.addProperty("clientVersion", "1.8.3");//客户端版本号
        paramMap.addProperty("device", DeviceUtils.getDeviceType());
        paramMap.addProperty("allRunMemorySpaceSize", memory + "/" + totalMemory);//总运行内存空间大小
        paramMap.addProperty("webViewUA", webViewUA);
        paramMap.addProperty("screen", screen);
        event.setExtInfo(paramMap.toString());
        EventPublisher.getInstance().postAppEvent(event);
        //事件1014的上报
        AppEvent event1014 = SessionManager.createPrimaryEvent();
        event1014.setSmallType("1014");
        event1014.setExtInfo(paramMap.toString());
        EventPublisher.getInstance().postAppEvent(event1014);
        trackEvent("1014");
    }

    /**
     * Reports attendance of a unit course as AppEvent 1020.
     */
    public static void reportCourseAttend(UnitCourseListBean bean) {
        // A null bean returns early, so nothing is posted and the 1020 hook does not fire.
        if (bean == null) {
            return;
        }
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1020");
        // Both ids are converted to strings by concatenating them with an empty string before
        // being set on the event.
        event.setUsersubCourseId(bean.getUserSubCourseId() + "");
        event.setTeachPlatformId(bean.getTeachPlatformId() + "");
        JsonObject paramMap = new JsonObject();
        paramMap.addProperty("actualAttendTimestamp", System.currentTimeMillis());
        // isNewCourse is always sent as false from this path.
        paramMap.addProperty("isNewCourse", false);
        event.setExtInfo(paramMap.toString());
        EventPublisher.getInstance().postAppEvent(event);
        trackEvent("1020");
    }

    /**
     * 上传已上课点击事件 1040
     */
    public static void reportEvent1040() {
        // Event 1040 is an AppEvent with no extra payload; it is posted and then passed to the
        // trackEvent hook.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1040");
        EventPublisher.getInstance().postAppEvent(event);
        trackEvent("1040");
    }

    /**
     * 上传启动引导页点击事件 1029
     */
    public static void reportEvent1029() {
        // Unlike 1040, event 1029 is posted without a trackEvent call.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1029");
        EventPublisher.getInstance().postAppEvent(event);
    }


    /**
     * 上传课程步骤事件 1027
     */
    public static void reportStepSecondary(SubCourseBean bean, SubsectionListBean subsection,
                                           String step) {
        // Builds AppEvent 1027 for a named course step.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1027");
        // fillCourseInfo runs after this call and overwrites behaviorSecondName with the
        // subsection's step name when bean, its return object and subsection are all non-null. The
        // step argument therefore survives only when one of them is null.
        event.setBehaviorSecondName(step);
        // Adds the course ids, and possibly the step name, before posting.
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * Copies the user sub-course id and teach platform id from the bean's return object, and the
     * step name from subsection, into the event.
     */
    private static void fillCourseInfo(AppEvent event, SubCourseBean bean,
            SubsectionListBean subsection) {
        // Nothing is written unless both bean and its return object are non-null. In that case the
        // event keeps whatever values createPrimaryEvent gave it.
        if (bean != null && bean.getReturnObject() != null) {
            event.setUsersubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
            // The step name is copied only inside the bean check, so a subsection passed with a
            // null bean is ignored.
            if (subsection != null) {
                event.setBehaviorSecondName(subsection.getStepName());
            }
        }
    }

    /**
     * 上报视频开始事件 1028
     */
    public static void reportBaseVideoPlay(SubCourseBean bean, SubsectionListBean subsection) {
        // The three video events 1028 (play), 1025 (pause) and 1026 (seek) share the same shape: a
        // primary event, videoType "baseVideo", course info, then post. They differ only in
        // smallType.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1028");
        event.setVideoType("baseVideo");
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上报视频暂停事件 1025
     */
    public static void reportBaseVideoPause(SubCourseBean bean, SubsectionListBean subsection) {
        // Same shape as the play report, with smallType 1025.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1025");
        event.setVideoType("baseVideo");
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上报视频的seek事件 1026
     */
    public static void reportBaseVideoSeek(SubCourseBean bean, SubsectionListBean subsection) {
        // Same shape as the play report, with smallType 1026.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1026");
        event.setVideoType("baseVideo");
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上报用户操作播放进度条的行为 10214
     *
     * @param stepName    步骤名
     * @param jumpType    跳转类型
     * @param oldPosition 原来播放位置
     * @param newPosition 新播放位置
     */
    public static void reportVideoJump(String stepName, String jumpType, long oldPosition,
            long newPosition, SubCourseBean bean, SubsectionListBean subsection) {
        // Builds AppEvent 10214. The old and new positions are stored as JSON numbers, not
        // strings.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10214");
        JsonObject paramMap = new JsonObject();
        paramMap.addProperty("jumpType", jumpType);
        paramMap.addProperty("stepName", stepName);
        paramMap.addProperty("oldVideoTime", oldPosition);
        paramMap.addProperty("newVideoTime", newPosition);
        // extInfo is set before fillCourseInfo, which never touches extInfo, so the jump payload
        // is kept.
        event.setExtInfo(paramMap.toString());
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上报用户完成播放事件 10213
     */
    public static void reportVideoEnd(SubCourseBean bean, SubsectionListBean subsection) {
        // Event 10213 carries only the course ids and the step name that fillCourseInfo supplies.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10213");
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上报点击步骤事件 1022
     */
    public static void reportStepClick(SubCourseBean bean, SubsectionListBean subsection) {
        // Builds AppEvent 1022 for a step click.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("1022");
        // subsection is dereferenced here before any null check, so callers must pass a non-null
        // subsection. fillCourseInfo may then write the same step name again.
        event.setBehaviorSecondName(subsection.getStepName());
        fillCourseInfo(event, bean, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 课程时长上报 2013
     */
    public static void reportCourseDuration(SubCourseBean bean, long startTime) {
        // This is the only AppEvent in this class built with createSecondaryEvent instead of
        // createPrimaryEvent.
        AppEvent event = SessionManager.createSecondaryEvent();
        event.setSmallType("2013");
        // Passing null for the subsection means only the two ids are filled and behaviorSecondName
        // is left untouched.
        fillCourseInfo(event, bean, null);
        // Duration in milliseconds is the current time minus startTime. For example, a startTime
        // of 1000 with a current time of 61000 gives "60000".
        event.setTimeOfUse(String.valueOf(System.currentTimeMillis() - startTime));
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 上传点击详情事件 10221
     */
    public static void reportEvent10221() {
        // Event 10221 has no payload; it is posted and then passed to trackEvent.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10221");
        EventPublisher.getInstance().postAppEvent(event);
        trackEvent("10221");
    }

    /**
     * 上传下载信息 10220
     */
    public static void reportDownloadStatus(int type, int teachPlatFormId) {
        // Builds AppEvent 10220 carrying the download status code and the platform id.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10220");
        JsonObject paramMap = new JsonObject();
        // The status is sent as a string ("" + 3 gives "3"), while teachPlatformId below is sent
        // as a JSON number.
        paramMap.addProperty("downLoadStatus", "" + type);
        paramMap.addProperty("teachPlatformId", teachPlatFormId);
        event.setExtInfo(paramMap.toString());
        EventPublisher.getInstance().postAppEvent(event);
        // The hook receives the same status value as a string.
        trackEventWithValue("10220", String.valueOf(type));
    }

    /**
     * 进入分步骤事件 10210
     */
    public static void reportSubsectionView(SubCourseBean bean, SubsectionListBean subsection) {
        // Event 10210 for entering a subsection takes its ids from fillCourseInfo and its step
        // details from fillSubsectionExt.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10210");
        // A null subsection is passed deliberately, so fillCourseInfo sets only the ids. The step
        // name goes to behaviorName in fillSubsectionExt rather than to behaviorSecondName.
        fillCourseInfo(event, bean, null);
        fillSubsectionExt(event, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * 分步骤离开事件 10216
     */
    public static void reportSubsectionLeave(SubCourseBean bean, SubsectionListBean subsection) {
        // Event 10216 for leaving a subsection is built exactly like 10210 and differs only in
        // smallType.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10216");
        fillCourseInfo(event, bean, null);
        fillSubsectionExt(event, subsection);
        EventPublisher.getInstance().postAppEvent(event);
    }

    /**
     * Sets behaviorName and a JSON extInfo holding classType, stepSequences, stepName and
     * subsectionId.
     */
    private static void fillSubsectionExt(AppEvent event, SubsectionListBean subsection) {
        // With a null subsection, neither behaviorName nor extInfo is set, and the event is still
        // posted by the caller.
        if (subsection != null) {
            event.setBehaviorName(subsection.getStepName());
            JsonObject paramMap = new JsonObject();
            paramMap.addProperty("classType", subsection.getClassType());
            paramMap.addProperty("stepSequences", subsection.getStepSequences());
            paramMap.addProperty("stepName", subsection.getStepName());
            paramMap.addProperty("subsectionId", subsection.getSubsectionId());
            // This replaces any extInfo already on the event, so it must run after any other step
            // that sets extInfo.
            event.setExtInfo(paramMap.toString());
        }
    }

    /**
     * 是否喜欢课程 10217
     */
    public static void reportCourseLike(boolean liked, String subCourseName, String userCourseId,
            String courseId, String subCourseId, String teachPlatFormId) {
        // This JSON is used only for the trackEventWithValue hook at the end. The posted KidsEvent
        // carries the same facts in its own fields.
        JsonObject paramMap = new JsonObject();//课程是否喜欢
        // Liked maps to "2" and not liked maps to "3". No other values are produced.
        paramMap.addProperty("isUserLove", liked ? "2" : "3");
        paramMap.addProperty("subCourseName", subCourseName);
        paramMap.addProperty("userSubCourseId", userCourseId);
        // The base KidsEvent already holds the user, device, version, user type, session and begin
        // time.
        KidsEvent event = EventReporter.createKidsEvent();
        event.setEventId("10217");
        event.setEventName("课程喜欢与否");
        event.setSubCourseId(subCourseId);
        // userCourseId is written both to the JSON key userSubCourseId and to the event's
        // userSubCourseId field.
        event.setUserSubCourseId(userCourseId);
        event.setTeachPlatformId(teachPlatFormId);
        event.setCourseId(courseId);
        // Same values as isUserLove: liked gives "2", not liked gives "3".
        event.setCus18(!liked ? "3" : "2");
        EventPublisher.getInstance().postKidsEvent(event);
        // The serialised JSON is passed to the hook after the event has been posted.
        trackEventWithValue("10217", paramMap.toString());
    }

    /**
     * 下载任务汇总 10222
     */
    public static void reportDownloadTask(int taskCount, int teachPlatFormId) {
        // Builds AppEvent 10222 summarising the number of download tasks for a platform.
        AppEvent event = SessionManager.createPrimaryEvent();
        event.setSmallType("10222");
        JsonObject paramMap = new JsonObject();
        // The task count is reported under downloadTaskSize.
        paramMap.addProperty("downloadTaskSize", taskCount);
        paramMap.addProperty("teachPlatformId", teachPlatFormId);
        event.setExtInfo(paramMap.toString());
        EventPublisher.getInstance().postAppEvent(event);
        // The hook receives the full JSON string, not just the count.
        trackEventWithValue("10222", paramMap.toString());
    }

    /**
     * HmEvent上报
     *
     * @param isSuccess --true 时eventId为-1，否则为-2
     */
    public static void reportHmEvent(boolean isSuccess) {
        // The HmEvent is created directly rather than through createKidsEvent or SessionManager,
        // so no user, device or session fields are set here.
        HmEvent event = new HmEvent();
        if (isSuccess) {
            event.setEventId("-1");
        } else {
            event.setEventId("-2");
        }
        EventPublisher.getInstance().postHmEvent(event);
    }

    /**
     * 格式化position时间(单位：毫秒) -> 秒
     */
    private static String formatPosition(String position) {
        // Null or empty input yields an empty string instead of a parse error.
        if (TextUtils.isEmpty(position)) {
            return "";
        }
        // Input that is not a whole number throws NumberFormatException from parseLong. The float
        // factor 0.001F makes the product a float, which is then widened to double.
        double seconds = 0.001F * Long.parseLong(position);
        Logger.info("position " + seconds);
        // The cast truncates toward zero. For example, "12345" gives 12.345, which becomes "12".
        // Values under 1000 ms give "0".
        return String.valueOf((int) seconds);
    }

    /**
     * Every KidsEvent in this class starts here and is stamped with user id, device type, the
     * "1.8.3" version, user type, session id and creation time. Callers then set the event id,
     * name and extra fields.
     */
    public static KidsEvent createKidsEvent() {
        KidsEvent event = new KidsEvent();
        event.setUserId(SessionManager.getUserId());
        event.setDevice(DeviceUtils.getDeviceType());
        event.setVersion("1.8.3");
        // A formal student gets user type "2"; any other user gets "1".
        if (SessionManager.isFormalStudent()) {
            event.setUserType("2");//体验=1，正式=2
        } else {
            event.setUserType("1");
        }
        // The session id is read from shared preferences under the key "app_session_id".
        // reportHomeView replaces it with its argument.
        event.setSessionId(
                SharedPreferencesUtils.getInstance(KidsApplication.getAppContext())
                        .getString("app_session_id"));
        // beginDate is the creation time in milliseconds as a string, so it marks when the event
        // object was built rather than when it is posted.
        event.setBeginDate(System.currentTimeMillis() + "");
        return event;
    }

    /**上报 首页查看事件 10301
     */
    public static void reportHomeView(String sessionId) {
        // Builds KidsEvent 10301 for viewing the home page.
        KidsEvent event = createKidsEvent();
        // This overwrites the preference-based session id that createKidsEvent set with the
        // caller's value.
        event.setSessionId(sessionId);
        event.setEventId("10301");
        event.setEventName("KidsAPP_首页");
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 头像点击事件 10302
     */
    public static void reportAvatarClick() {
        // Each of the plain click reports 10302, 10303, 10305, 10306, 10307, 10330, 10331 and
        // 10333 sets only an event id and a name on top of the base KidsEvent.
        KidsEvent event = createKidsEvent();
        event.setEventId("10302");
        event.setEventName("KidsAPP_头像点击");
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 设置点击事件 10303
     */
    public static void reportSettingsClick() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10303");
        event.setEventName("KidsAPP_设置点击");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 分班测点击事件 10305
     */
    public static void reportClassTestClick() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10305");
        event.setEventName("KidsAPP_分班测点击");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 勋章点击事件 10306
     */
    public static void reportMedalClick() {
        KidsEvent event = createKidsEvent();
        // The order of setters has no effect, because nothing is sent until postKidsEvent.
        event.setEventName("KidsAPP_勋章点击");
        event.setEventId("10306");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 我要创作点击事件 10307
     */
    public static void reportCreateClick() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10307");
        event.setEventName("KidsAPP_我要创作点击");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 课程点击事件 10308
     */
    public static void reportCourseClick(String courseId, String subCourseId) {
        // Click event 10308 also carries the course and sub-course ids as given, without checks.
        KidsEvent event = createKidsEvent();
        event.setEventId("10308");
        event.setEventName("KidsAPP_点击课程");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 课程开始下载事件 10320
     */
    public static void reportCourseDownloadStart(String courseId, String subCourseId) {
        // Download start 10320 carries the same two ids as the course click event.
        KidsEvent event = createKidsEvent();
        event.setEventId("10320");
        event.setEventName("KidsAPP_课程开始下载");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 课程下载结束事件 10321
     */
    public static void reportCourseDownloadEnd(String courseId, String subCourseId, String cus1) {
        // This older form of 10321 leaves the meaning of cus1 to the caller and sets no duration.
        KidsEvent event = createKidsEvent();
        event.setEventId("10321");
        event.setEventName("KidsAPP_课程下载结束");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        event.setCus1(cus1);
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 课程下载结束事件 10321
     */
    public static void reportCourseDownloadEndTimed(String courseId, String subCourseId,
                                                    String isSuccess, long startTime, String failedReason, String courseName) {
        // This is the timed form of 10321: cus1 holds the success flag, cus2 the elapsed time,
        // cus3 the failure reason and cus4 the course name.
        KidsEvent event = createKidsEvent();
        event.setEventId("10321");
        event.setEventName("KidsAPP_课程下载结束");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        event.setCus1(isSuccess);
        //失败原因
        event.setCus3(failedReason);
        //课程名称
        event.setCus4(courseName);
        //毫秒
        event.setCus2(String.valueOf(System.currentTimeMillis() - startTime));
        // The elapsed time is measured at the moment the event is built. For example, a startTime
        // 4500 ms in the past gives cus2 "4500".
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 添加创意作品事件 10330
     */
    public static void reportEvent10330() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10330");
        event.setEventName("KidsAPP_添加创意作品");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 创作列表返回按钮点击事件 10331
     */
    public static void reportBackToWorkList() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10331");
        event.setEventName("KidsAPP_返回创作列表");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 作品点击事件 10332
     */
    public static void reportWorkClick(ListBean listBean) {
        KidsEvent event = createKidsEvent();
        event.setEventId("10332");
        event.setEventName("KidsAPP_点击观看作品");
        // The work type is compared against the literal, so a null type takes the else branch.
        // Type "lkIdeaWork" gives cus1 "0" and every other type gives "1". listBean itself must be
        // non-null.
        if ("lkIdeaWork".equals(listBean.getWorkType())) {
            event.setCus1("0");
        } else {
            event.setCus1("1");
        }
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 创作列表返回首页点击事件 10333
     */
    public static void reportWorkListToHome() {
        KidsEvent event = createKidsEvent();
        event.setEventId("10333");
        event.setEventName("KidsAPP_创作列表返回首页");
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 虚拟电话点击事件 10400
     */
    public static void reportVirtualCallClick(String courseId, String subCourseId) {
        // Builds KidsEvent 10400 for a virtual phone call click, carrying the course and
        // sub-course ids.
        KidsEvent event = createKidsEvent();
        event.setEventName("KidsAPP_河小马虚拟电话点击");
        event.setEventId("10400");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 通话结束事件 10401
     */
    public static void reportVirtualCallEnd(String courseId, String subCourseId, String cus1,
                                            long startTime) {
        KidsEvent event = createKidsEvent();
        event.setEventName("KidsAPP_河小马虚拟电话通话结束");
        event.setEventId("10401");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        // The meaning of cus1 is chosen by the caller. cus2 below is always the elapsed call time
        // in milliseconds.
        event.setCus1(cus1);
        //通话时长,毫秒
        event.setCus2(String.valueOf(System.currentTimeMillis() - startTime));
        EventPublisher.getInstance().postKidsEvent(event);
    }


    /**上报 视频环节小交互选择事件 10402
     */
    public static void reportVideoLoopInteract(String courseId, String subCourseId, String cus1,
                                               String cus2, String cus3, String cus4, String cus5, String cus6) {
        // All six custom fields are copied through unchanged, so any of them may be null.
        KidsEvent event = createKidsEvent();
        event.setEventId("10402");
        event.setEventName("KidsAPP_视频环节小交互");
        event.setCourseId(courseId);
        event.setSubCourseId(subCourseId);
        event.setCus1(cus1);
        event.setCus2(cus2);
        event.setCus3(cus3);
        event.setCus4(cus4);
        event.setCus5(cus5);
        event.setCus6(cus6);
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**上报 编辑器下载结束事件 10323
     */
    public static void reportEditorDownloadEnd(String cus1, long startTime) {
        // Builds editor download end event 10323. cus1 comes from the caller and cus2 holds the
        // time elapsed since startTime, in milliseconds.
        KidsEvent event = createKidsEvent();
        event.setEventId("10323");
        event.setEventName("KidsAPP_编辑器下载结束");
        event.setCus1(cus1);
        event.setCus2(String.valueOf(System.currentTimeMillis() - startTime));
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 2019 开课事件
     */
    public static void reportCoursePlay(int type, String planName, SubCourseBean bean,
                                        String subCourseId, String courseId, boolean isHand, String position) {
        //事件id 2019
        KidsEvent event = createKidsEvent();
        //事件名字
        event.setEventName("播放课程视频");
        // The user sub-course id and teach platform id are filled only when both bean and its
        // return object are non-null. Otherwise those fields stay unset and the course ids below
        // are still sent.
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");
        // The event id is 2019, although the event name above is set first.
        event.setEventId("2019");
        //类型
        event.setCus6(type + "");
        //计划名字
        event.setCus7(planName);
        // Manual play gives cus8 "0" and automatic play gives "1". cus9 then receives the position
        // converted from milliseconds to whole seconds by formatPosition.
        if (isHand) {
            event.setCus8("0");
        } else {
            event.setCus8("1");
        }
        //播放到几秒
        event.setCus9(formatPosition(position));
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 暂停事件
     */
    public static void reportCoursePause(int type, String planName, SubCourseBean bean,
                                         String subCourseId, String courseId, String position) {
        // Builds pause event 2022 with the same id handling as the play report.
        KidsEvent event = createKidsEvent();
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");
        //暂停视频课程
        event.setEventName("暂停视频课程");
        event.setEventId("2022");
        //类型
        event.setCus6(type + "");
        //计划名字
        event.setCus7(planName);
        // Unlike the play report, the position goes into cus8 exactly as passed, with no
        // conversion to seconds.
        event.setCus8(position);
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 交互环节加载时报
     */
    public static void reportInteractPreload(int type, String planName, SubCourseBean bean,
                                             String subCourseId, String courseId, boolean isInteractPreload) {
        //事件id 2024
        KidsEvent event = createKidsEvent();
        // Builds pre-interaction loading event 2024. The ids are filled only when bean and its
        // return object are non-null.
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");

        //事件名字
        event.setEventName("交互环节前的加载");
        event.setEventId("2024");
        //类型
        event.setCus6(type + "");
        //计划名字
        event.setCus7(planName);

        // A preload gives cus8 "1" and no preload gives "0", the reverse of the isHand mapping
        // used in the play and exit reports.
        if (isInteractPreload) {
            event.setCus8("1");
        } else {
            event.setCus8("0");
        }
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 退出教室事件
     */
    public static void reportCourseExit(SubCourseBean bean, String subCourseId, String courseId) {
        // Builds classroom exit event 2025, which carries only ids and course type with no custom
        // fields.
        KidsEvent event = createKidsEvent();
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");
        // The event id is 2025, distinct from 2021, which reportCourseExitInteract uses for
        // leaving an interaction.
        event.setEventId("2025");
        //事件名字
        event.setEventName("退出教室");
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 退出课程事件上报
     */
    public static void reportCourseExitInteract(int type, String planName, SubCourseBean bean,
                                                String subCourseId, String courseId, boolean isHand, String session) {
        // Builds interaction exit event 2021 with the same id handling as the other course events.
        KidsEvent event = createKidsEvent();
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");
        event.setEventName("退出课程交互");
        event.setEventId("2021");
        //类型
        event.setCus6(type + "");
        //计划名字
        event.setCus7(planName);
        //0手动退出 1自动退出

        if (isHand) {
            event.setCus8("0");
        } else {
            event.setCus8("1");
        }
        // The session argument goes into cus9 as given. It does not replace the event's session id
        // field, which still comes from createKidsEvent.
        event.setCus9(session);
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 进入课程事件
     */
    public static void reportCourseEnter(int type, String planName, SubCourseBean bean,
                                         String subCourseId, String courseId, boolean isAuto) {
        // Builds course enter event 2020, where cus8 records whether entry was manual or
        // automatic.
        KidsEvent event = createKidsEvent();
        if (bean != null && bean.getReturnObject() != null) {
            //用户课程id
            event.setUserSubCourseId(bean.getReturnObject().getUserSubCourseId() + "");
            //教学平台获取
            event.setTeachPlatformId(bean.getReturnObject().getTeachPlatformId() + "");
        }
        //课程id
        event.setCourseId(courseId);
        //子课程id
        event.setSubCourseId(subCourseId);
        //课程类型
        event.setCourseType("0");
        // The event id is 2020, paired with the exit event 2021 above.
        event.setEventId("2020");
        //事件名字
        event.setEventName("进入课程交互");
        //类型
        event.setCus6(type + "");
        //计划名字
        event.setCus7(planName);
        /**0手动进入 1自动进入
         */
        if (isAuto) {
            event.setCus8("1");
        } else {
            event.setCus8("0");
        }
        EventPublisher.getInstance().postKidsEvent(event);
    }

    /**
     * 事件埋点钩子，目前不做任何处理
     */
    public static void trackEvent(String eventId) {}

    /**
     * 带参数的事件埋点钩子，目前不做任何处理
     */
    public static void trackEventWithValue(String eventId, String value) {}

}
