/*
 * Adapter that shows one CourseItemView per course entry. It copies the entries it is given into
 * its own list and, on bind, hands each view the inner list of its entry.
 */
package com.braravik.kids.biz.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.braravik.kids.bean.ClazzBean;
import com.braravik.kids.widget.CourseItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表：每个单元一页，页上是该单元的课程图
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    /**
     * This list is final and never replaced, so later changes to the caller's list do not show
     * until setCourseList is called again.
     */
    private final List<ClazzBean.ClzzObjectBean.CourseInfoListBean> courseList = new ArrayList<>();

    public void setCourseList(List<ClazzBean.ClzzObjectBean.CourseInfoListBean> courseList) {
        this.courseList.clear();
        // A null list just clears the adapter, leaving zero items.
        if (courseList != null) {
            this.courseList.addAll(courseList);
        }
        // Full refresh: every row is bound again, with no item animations.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CourseItemView itemView = new CourseItemView(parent.getContext());
        // The width matches the RecyclerView and the height wraps, so each page is as tall as its
        // course content.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((CourseItemView) holder.itemView).setData(courseList.get(position).getInfoList());
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(CourseItemView itemView) {
            super(itemView);
        }
    }
}
