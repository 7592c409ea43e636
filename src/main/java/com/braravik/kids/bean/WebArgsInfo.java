/*
 * Carries the arguments for opening a web view as a plain mutable bean: each private field is read
 * and written through its own getter and setter, with no checks or derived values, so whatever a
 * caller sets comes back unchanged. A new instance has all three booleans false and every
 * reference null until set.
 */
package com.braravik.kids.bean;

/**
 * 传递webview 打开需要的参数
 */
public class WebArgsInfo {
    private boolean preLoad;
    /**
     * The field is named isJob, but its accessors are isJob() and setJob(), so under JavaBeans
     * naming the property is called job, not isJob.
     */
    private boolean isJob;
    private String pageType;
    private String interactionAttachmentType;
    private String currentModel;
    private String url;
    private String dataJsonb;
    private SubCourseBean subCourseBean;
    /**
     * Stored apart from subCourseBean; setting one neither sets nor checks the other, so a caller
     * has to keep the two consistent.
     */
    private SubCourseBean.ReturnObjectBean.SubsectionListBean item;
    private boolean show;

    public String getInteractionAttachmentType() {
        return interactionAttachmentType;
    }

    public void setInteractionAttachmentType(String interactionAttachmentType) {
        this.interactionAttachmentType = interactionAttachmentType;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public boolean isJob() {
        return isJob;
    }

    public void setJob(boolean job) {
        isJob = job;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(String currentModel) {
        this.currentModel = currentModel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDataJsonb() {
        return dataJsonb;
    }

    public void setDataJsonb(String dataJsonb) {
        this.dataJsonb = dataJsonb;
    }

    public SubCourseBean getSubCourseBean() {
        return subCourseBean;
    }

    public void setSubCourseBean(SubCourseBean subCourseBean) {
        this.subCourseBean = subCourseBean;
    }

    public SubCourseBean.ReturnObjectBean.SubsectionListBean getItem() {
        return item;
    }

    public void setItem(SubCourseBean.ReturnObjectBean.SubsectionListBean item) {
        this.item = item;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
