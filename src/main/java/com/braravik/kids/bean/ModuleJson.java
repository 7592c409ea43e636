/*
 * Parsed module data of an interaction step; src can be read and overwritten, while the attachment
 * type can only be read.
 */
package com.braravik.kids.bean;

/**
 * An interaction step's moduleDataJsonb: the module src and the attachment type ("editor" or not).
 */
public class ModuleJson {

    private String src;
    private String interactionAttachmentType;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getInteractionAttachmentType() {
        return interactionAttachmentType;
    }
}
