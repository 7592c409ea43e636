/*
 * Record of one video step's name and watched time; duration defaults to 0, and name cannot be
 * read back.
 */
package com.braravik.kids.bean;

/**
 * How long one video step was watched, in milliseconds.
 */
public class VideoPlayInfo {

    private String name;
    private long duration;

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
