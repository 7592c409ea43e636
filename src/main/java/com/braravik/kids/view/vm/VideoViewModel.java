/*
 * Holds shared state for a video screen as LiveData: web arguments, the current course page, a
 * page-finish event and a message string. The class only exposes the holders; whoever has the
 * ViewModel sets and observes their values.
 */
package com.braravik.kids.view.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravik.kids.bean.CoursePageInfo;
import com.braravik.kids.bean.LiveEventPageFinish;
import com.braravik.kids.bean.WebArgsInfo;

public class VideoViewModel extends ViewModel {


    private MutableLiveData<WebArgsInfo> webArgs = new MutableLiveData<>();
    private MutableLiveData<CoursePageInfo> coursePageInfo = new MutableLiveData<>();
    private MutableLiveData<LiveEventPageFinish> liveEventPageFinish = new MutableLiveData<>();
    private MutableLiveData<String> messageData = new MutableLiveData<>();


    public MutableLiveData<WebArgsInfo> getWebArgs() {
        return webArgs;
    }


    public MutableLiveData<CoursePageInfo> getCoursePageInfo() {
        return coursePageInfo;
    }

    /**
     * Reads the current value without observing, so it returns null until a CoursePageInfo has
     * been set.
     */
    public CoursePageInfo getCurrentCourse() {
        return coursePageInfo.getValue();
    }


    public MutableLiveData<LiveEventPageFinish> getLiveEventPageFinish() {
        return liveEventPageFinish;
    }

    public MutableLiveData<String> getMessage() {
        return messageData;
    }

}
