/*
 * Read-only shape for a home card: a title, a subtitle and a nested content block whose only field
 * is a cover image path.
 */
package com.braravik.kids.bean;

/**
 * Custom home card, parsed from a course's preCourseContentInfo JSON.
 */
public class HomeCustomCard {
    private String title;
    private String subTitle;
    private Content content;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * There is no setter, so only reflection-based parsing fills it; it is null until then.
         */
        private String coverImagePath;

        public String getCoverImagePath() {
            return coverImagePath;
        }
    }
}
