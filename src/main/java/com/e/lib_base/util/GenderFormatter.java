/*
 * Turns a sex code into display text: only exact, case-sensitive "male" gets the first text, and
 * anything else, null included, gets the second.
 */
package com.e.lib_base.util;

/** 性别显示文字 */
public class GenderFormatter {

    public static String genderText(String sex) {
        return "male".equals(sex) ? "男" : "女";
    }
}
