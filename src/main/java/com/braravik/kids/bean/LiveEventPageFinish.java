/*
 * Message object with two flags, one for whether a page has finished and one for whether it
 * concerns a job; both default to false.
 */
package com.braravik.kids.bean;

public class LiveEventPageFinish {

    private boolean pageFinish;
    private boolean isJob;

    public boolean isPageFinish() {
        return pageFinish;
    }

    public void setPageFinish(boolean pageFinish) {
        this.pageFinish = pageFinish;
    }

    public boolean isJob() {
        return isJob;
    }

    public void setJob(boolean job) {
        isJob = job;
    }
}
