/*
 * Hosts a ViewPager of two fragments, a CourseActivity instance at index 0 and an
 * InteractiveFragment at index 1. Callers can switch to the second page or preload a course into
 * it. onCreate must run before either public method, since both rely on the pager and fragment it
 * creates.
 */
package com.braravik.kids.view;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braravik.kids.R;
import com.braravik.kids.bean.SubCourseBean;
import com.braravik.kids.biz.adapter.FragAdapter;

import logger.Logger;

import java.util.ArrayList;

public class Main2Activity extends AppCompatActivity {


    @BindView(R.id.vp)
    ViewPager vp;


    private ArrayList<Fragment> fragments;

    private FragAdapter pagerAdapter;

    private InteractiveFragment interactiveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);
        fragments=new ArrayList<>();
        fragments.add(new CourseActivity());
        interactiveFragment=new InteractiveFragment();
        // An empty Bundle gives the fragment non-null arguments.
        interactiveFragment.setArguments(new Bundle());
        fragments.add(interactiveFragment);
        pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);
    }



    public void showInteractiveTab(){
        // Index 1 holds interactiveFragment only because of the add order in onCreate.
        vp.setCurrentItem(1);
    }

    /** 预加载课程 */
    public void preloadCourse(String courseId, String courseName, SubCourseBean subCourseBean,String sdkToken) {
        Logger.debug("预加载");
        interactiveFragment.loadCourse(courseId, courseName, subCourseBean,sdkToken);
    }
}
