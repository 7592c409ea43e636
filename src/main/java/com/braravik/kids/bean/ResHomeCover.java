/*
 * Read-only picture entry; type and path have no setters, so only a parser fills them.
 */
package com.braravik.kids.bean;

/**
 * One picture of a course's framedPictureJsonb: its type and file path.
 */
public class ResHomeCover {
    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
