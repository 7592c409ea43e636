/*
 * Maps the login response. UserLoginInfo binds BaseResponse to ReturnObjectBean, a flat holder of
 * fifty account, student and session fields, each with one getter and one setter and no other
 * logic. Field types follow the payload rather than the meaning, so some yes/no values are Strings
 * while others are booleans. personalIntegral is an int here but a String in
 * ResProfile.ProfileData. Nothing checks or links the fields; a value never set stays null, false
 * or 0.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

public class UserLoginInfo extends BaseResponse<UserLoginInfo.ReturnObjectBean>{

    /**
     * Mutable and unvalidated. Each setter stores whatever it is given, including null for String
     * fields.
     */
    public static class ReturnObjectBean {

        /**
         * Only four fields are ints (userId, age, priority, personalIntegral) and five are
         * booleans. The other forty-one are Strings, so ids and levels held as text must be parsed
         * before any numeric use.
         */
        private int userId;
        private String loginId;
        private String studentNumber;
        private String password;
        private String userNickName;
        private String academicName;
        private String sex;
        /**
         * An int, so a missing age reads as 0 rather than null; a caller cannot tell 0 apart from
         * unset.
         */
        private int age;
        private String grade;
        private String willLevel;
        private String openId;
        private int priority;
        private boolean isDelete;
        private String headPortrait;
        private String contactTelPhone;
        /**
         * Raw text. This class does not parse any structure inside it, so callers must decode it
         * themselves.
         */
        private String extInfoJsonb;
        private String registerOrigin;
        private String remark;
        /**
         * A String despite its yes/no style name, as are hasCsqrCode, isAddWeChat and
         * isEntryGruop. Reading any of them as a flag means comparing text, not testing a boolean.
         */
        private String isOnline;
        /**
         * Both timestamps are text, so ordering edits against creation needs parsing first.
         */
        private String editTimestamp;
        private String createTimestamp;
        /**
         * An int here, so an unset value reads as 0 rather than null, unlike the String version in
         * ResProfile.ProfileData.
         */
        private int personalIntegral;
        private String hasCsqrCode;
        /**
         * The five boolean fields use mixed accessor names: isIsForceBindWeChat, getIsAlreadyBind,
         * isIsDelete, isIsFormalStudent and isHasLKFlag.
         */
        private boolean isForceBindWeChat;
        private boolean isAlreadyBind;

        private String school;
        private String parentName;
        private String pageOrigin;
        private String loginIdBelongTo;
        private String prepareProgress;
        private String studentType;
        private String noviceGuidanceStatus;
        private String workingWeChatId;
        /**
         * Has the same name as the flag in ResProfile.ProfileData but is a separate value; nothing
         * here keeps the two in step.
         */
        private boolean isFormalStudent;
        private String studentStatus;
        private String isAddWeChat;
        private String isEntryGruop;
        private String bookingFailReasonId;
        private String invalidStudentReasonId;
        private String loginIdBelongProvince;
        private String loginIdBelongCity;
        private String programingLevel;
        private String headmasterName;
        private String unionId;
        private String flag;
        private String manyAccountFlag;
        /**
         * A single String, not a list, so any entries inside it must be split or parsed by the
         * caller.
         */
        private String manyAccountUserList;
        /**
         * Only stored here. This class does not send, refresh or clear it.
         */
        private String token;
        private boolean hasLKFlag;
        private String userBirthday;

        /**
         * Text, so any age or date arithmetic needs it parsed first. Nothing here checks it
         * against the age field.
         */
        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        /**
         * A get-prefixed boolean getter, unlike the is-prefixed ones elsewhere in this class, so
         * callers must use getIsAlreadyBind.
         */
        public boolean getIsAlreadyBind() {
            return isAlreadyBind;
        }

        public void setIsAlreadyBind(boolean isAlreadyBind) {
            this.isAlreadyBind = isAlreadyBind;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getStudentNumber() {
            return studentNumber;
        }

        public void setStudentNumber(String studentNumber) {
            this.studentNumber = studentNumber;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getAcademicName() {
            return academicName;
        }

        public void setAcademicName(String academicName) {
            this.academicName = academicName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Returns 0 both for a real zero and for a value that was never set.
         */
        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getWillLevel() {
            return willLevel;
        }

        public void setWillLevel(String willLevel) {
            this.willLevel = willLevel;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Reads isDelete. A false result may simply mean the value was never set.
         */
        public boolean isIsDelete() {
            return isDelete;
        }

        public void setIsDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getContactTelPhone() {
            return contactTelPhone;
        }

        public void setContactTelPhone(String contactTelPhone) {
            this.contactTelPhone = contactTelPhone;
        }

        public String getExtInfoJsonb() {
            return extInfoJsonb;
        }

        public void setExtInfoJsonb(String extInfoJsonb) {
            this.extInfoJsonb = extInfoJsonb;
        }

        public String getRegisterOrigin() {
            return registerOrigin;
        }

        public void setRegisterOrigin(String registerOrigin) {
            this.registerOrigin = registerOrigin;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getEditTimestamp() {
            return editTimestamp;
        }

        public void setEditTimestamp(String editTimestamp) {
            this.editTimestamp = editTimestamp;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        /**
         * Returns 0, not null, when never set.
         */
        public int getPersonalIntegral() {
            return personalIntegral;
        }

        public void setPersonalIntegral(int personalIntegral) {
            this.personalIntegral = personalIntegral;
        }

        public String getHasCsqrCode() {
            return hasCsqrCode;
        }

        public void setHasCsqrCode(String hasCsqrCode) {
            this.hasCsqrCode = hasCsqrCode;
        }

        public boolean isIsForceBindWeChat() {
            return isForceBindWeChat;
        }

        public void setIsForceBindWeChat(boolean isForceBindWeChat) {
            this.isForceBindWeChat = isForceBindWeChat;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getPageOrigin() {
            return pageOrigin;
        }

        public void setPageOrigin(String pageOrigin) {
            this.pageOrigin = pageOrigin;
        }

        public String getLoginIdBelongTo() {
            return loginIdBelongTo;
        }

        public void setLoginIdBelongTo(String loginIdBelongTo) {
            this.loginIdBelongTo = loginIdBelongTo;
        }

        public String getPrepareProgress() {
            return prepareProgress;
        }

        public void setPrepareProgress(String prepareProgress) {
            this.prepareProgress = prepareProgress;
        }

        public String getStudentType() {
            return studentType;
        }

        public void setStudentType(String studentType) {
            this.studentType = studentType;
        }

        /**
         * A String status, so callers compare the exact text rather than a number or enum.
         */
        public String getNoviceGuidanceStatus() {
            return noviceGuidanceStatus;
        }

        public void setNoviceGuidanceStatus(String noviceGuidanceStatus) {
            this.noviceGuidanceStatus = noviceGuidanceStatus;
        }

        public String getWorkingWeChatId() {
            return workingWeChatId;
        }

        public void setWorkingWeChatId(String workingWeChatId) {
            this.workingWeChatId = workingWeChatId;
        }

        public boolean isIsFormalStudent() {
            return isFormalStudent;
        }

        public void setIsFormalStudent(boolean isFormalStudent) {
            this.isFormalStudent = isFormalStudent;
        }

        public String getStudentStatus() {
            return studentStatus;
        }

        public void setStudentStatus(String studentStatus) {
            this.studentStatus = studentStatus;
        }

        public String getIsAddWeChat() {
            return isAddWeChat;
        }

        public void setIsAddWeChat(String isAddWeChat) {
            this.isAddWeChat = isAddWeChat;
        }

        /**
         * The name is kept as spelled, and its getter and setter use the same spelling.
         */
        public String getIsEntryGruop() {
            return isEntryGruop;
        }

        public void setIsEntryGruop(String isEntryGruop) {
            this.isEntryGruop = isEntryGruop;
        }

        public String getBookingFailReasonId() {
            return bookingFailReasonId;
        }

        public void setBookingFailReasonId(String bookingFailReasonId) {
            this.bookingFailReasonId = bookingFailReasonId;
        }

        public String getInvalidStudentReasonId() {
            return invalidStudentReasonId;
        }

        public void setInvalidStudentReasonId(String invalidStudentReasonId) {
            this.invalidStudentReasonId = invalidStudentReasonId;
        }

        /**
         * Province and city are stored apart from loginIdBelongTo; nothing here derives one from
         * another.
         */
        public String getLoginIdBelongProvince() {
            return loginIdBelongProvince;
        }

        public void setLoginIdBelongProvince(String loginIdBelongProvince) {
            this.loginIdBelongProvince = loginIdBelongProvince;
        }

        public String getLoginIdBelongCity() {
            return loginIdBelongCity;
        }

        public void setLoginIdBelongCity(String loginIdBelongCity) {
            this.loginIdBelongCity = loginIdBelongCity;
        }

        public String getProgramingLevel() {
            return programingLevel;
        }

        public void setProgramingLevel(String programingLevel) {
            this.programingLevel = programingLevel;
        }

        public String getHeadmasterName() {
            return headmasterName;
        }

        public void setHeadmasterName(String headmasterName) {
            this.headmasterName = headmasterName;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getManyAccountFlag() {
            return manyAccountFlag;
        }

        public void setManyAccountFlag(String manyAccountFlag) {
            this.manyAccountFlag = manyAccountFlag;
        }

        /**
         * Returned exactly as stored. Because it is text, callers must parse it to get a list of
         * accounts.
         */
        public String getManyAccountUserList() {
            return manyAccountUserList;
        }

        public void setManyAccountUserList(String manyAccountUserList) {
            this.manyAccountUserList = manyAccountUserList;
        }

        /**
         * Returns whatever was last stored; setToken replaces the value outright and keeps no
         * earlier one.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }


        /**
         * Reads hasLKFlag, which like the other booleans is false until set.
         */
        public boolean isHasLKFlag() {
            return hasLKFlag;
        }

        public void setHasLKFlag(boolean hasLKFlag) {
            this.hasLKFlag = hasLKFlag;
        }
    }
}
