/*
 * Flat event record: an event id plus nine free-form string slots, cus1 to cus9, each with a plain
 * getter and setter and no validation. The meaning of each slot lives only in the code that fills
 * it.
 */
package com.braravik.kids.bean;

public class HmEvent {
    private String eventId;
    /**
     * Each slot defaults to null, and an unset slot prints as "null" in toString.
     */
    private String cus1;
    private String cus2;
    private String cus3;
    private String cus4;
    private String cus5;
    private String cus6;
    private String cus7;
    private String cus8;
    private String cus9;

    public String getCus9() {
        return cus9;
    }

    public void setCus9(String cus9) {
        this.cus9 = cus9;
    }

    public String getCus1() {
        return cus1;
    }

    public void setCus1(String cus1) {
        this.cus1 = cus1;
    }

    public String getCus2() {
        return cus2;
    }

    public void setCus2(String cus2) {
        this.cus2 = cus2;
    }

    public String getCus3() {
        return cus3;
    }

    public void setCus3(String cus3) {
        this.cus3 = cus3;
    }

    public String getCus4() {
        return cus4;
    }

    public void setCus4(String cus4) {
        this.cus4 = cus4;
    }

    public String getCus5() {
        return cus5;
    }

    public void setCus5(String cus5) {
        this.cus5 = cus5;
    }

    public String getCus6() {
        return cus6;
    }

    public void setCus6(String cus6) {
        this.cus6 = cus6;
    }

    public String getCus7() {
        return cus7;
    }

    public void setCus7(String cus7) {
        this.cus7 = cus7;
    }

    public String getCus8() {
        return cus8;
    }

    public void setCus8(String cus8) {
        this.cus8 = cus8;
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        // Lists eventId and cus1 through cus8; cus9 is not printed, so read it directly when
        // debugging.
        return "HmEvent{" +
                "eventId='" + eventId + '\'' +
                ", cus1='" + cus1 + '\'' +
                ", cus2='" + cus2 + '\'' +
                ", cus3='" + cus3 + '\'' +
                ", cus4='" + cus4 + '\'' +
                ", cus5='" + cus5 + '\'' +
                ", cus6='" + cus6 + '\'' +
                ", cus7='" + cus7 + '\'' +
                ", cus8='" + cus8 + '\'' +
                '}';
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
