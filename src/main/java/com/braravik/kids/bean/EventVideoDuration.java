/*
 * Timestamped marker for the start or end of a video segment, with an optional step name and step
 * number. The two static factories build bare start or end markers. Every instance records its
 * creation time in currentMil unless a caller overwrites it.
 */
package com.braravik.kids.bean;

public class EventVideoDuration {

    public EventVideoDuration(){

    }

    /**
     * Gives a fresh marker with an empty step name and step 0; fill them by chaining setStepName
     * and setStep, since both setters return this.
     */
    public static EventVideoDuration getStart(){
        return new EventVideoDuration("",0,type_start);
    }

    public static EventVideoDuration getEnd(){
        return new EventVideoDuration("",0,type_end);
    }
    public static final int  type_start = 0;
    public static final int type_end = 1;
    private String stepName;
    private int step;

    public EventVideoDuration(String stepName, int step, int type) {
        this.stepName = stepName;
        this.step = step;
        this.type = type;
    }

    public String getStepName() {
        return stepName;
    }

    public EventVideoDuration setStepName(String stepName) {
        this.stepName = stepName;
        return this;
    }

    public int getStep() {
        return step;
    }

    public EventVideoDuration setStep(int step) {
        this.step = step;
        return this;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike setStepName and setStep, this setter returns void, so it cannot be chained.
     */
    public void setType(int type) {
        this.type = type;
    }

    private int type;//0: start; 1:end;

    public long getCurrentMil() {
        return currentMil;
    }

    public void setCurrentMil(long currentMil) {
        this.currentMil = currentMil;
    }

    /**
     * Set when the object is constructed, so the time reflects creation rather than when the
     * marker is posted or consumed.
     */
    private long currentMil = System.currentTimeMillis();

    @Override
    public String toString() {
        return "EventVideoDuration{" +
                "stepName='" + stepName + '\'' +
                ", step=" + step +
                ", type=" + type +
                ", currentMil=" + currentMil +
                '}';
    }
}
