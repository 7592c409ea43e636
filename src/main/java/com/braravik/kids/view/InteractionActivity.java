/*
 * Not an Activity itself: a set of static launchers that forward to X5InteractionActivity's
 * starters. Where those starters need an Activity the Context is cast, so a non-Activity context
 * throws ClassCastException there. The work-item form instead builds its own intent for
 * X5InteractionActivity.
 */
package com.braravik.kids.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braravik.kids.bean.ResWorkList;
import com.braravik.kids.bean.SubCourseBean;

/**
 * The web screen on the system WebView. Without the X5 core, X5InteractionActivity shows its pages in
 * the system WebView too, so each form opens that screen.
 */
public class InteractionActivity {

    public static void start(Context context, String url, String courseTag) {
        X5InteractionActivity.startExitWeb((Activity) context, url, courseTag);
    }

    public static void start(Activity activity, int requestCode, String url, SubCourseBean subCourse) {
        X5InteractionActivity.startDataWeb(activity, requestCode, url, subCourse);
    }

    public static void startDataWeb(Context context, int requestCode, String url, SubCourseBean subCourse) {
        X5InteractionActivity.startDataWeb((Activity) context, requestCode, url, subCourse);
    }

    public static void startSubsectionWeb(Context context, int requestCode, String url, String dataJsonb,
                                          SubCourseBean.ReturnObjectBean.SubsectionListBean subsection) {
        X5InteractionActivity.startSubsectionWeb((Activity) context, requestCode, url, dataJsonb, subsection);
    }

    /**
     * 作品：编辑器页面（url 已带作品的 module、workId、userSubCourseId）
     */
    public static void start(Context context, String url, ResWorkList.WorkData.ListBean item, boolean preload) {
        // Only url and extra_exit true go into the intent, and startActivity on the given context
        // starts it without a request code, so no result comes back.
        Intent intent = new Intent(context, X5InteractionActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("extra_exit", true);
        context.startActivity(intent);
    }
}
