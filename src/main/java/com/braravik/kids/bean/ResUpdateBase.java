/*
 * Response of the profile update; age is an int, so a missing value reads as 0, not null.
 */
package com.braravik.kids.bean;

import com.braravik.kids.base.BaseResponse;

/**
 * Answer of the user base info update; the payload carries the age worked out from the birthday.
 */
public class ResUpdateBase extends BaseResponse<ResUpdateBase.Data> {
    public static class Data {
        private int age;

        public int getAge() {
            return age;
        }
    }
}
