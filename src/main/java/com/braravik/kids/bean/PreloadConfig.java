/*
 * Read-only tree of a course's preload settings: an interaction package with one zip source and a
 * video block with a list of sources, each block carrying its own version.
 */
package com.braravik.kids.bean;

import java.util.List;

/**
 * 课程预加载配置（UnitCourseListBean.preloadConfig 的 JSON）
 * {"interaction":{"version":"1.0.0","zipSrc":{"url":"/s/..../course101.zip"}},"video":{"version":"1.0.0","src":[{"url":"/subProg/..../tp101_v1.mp4"}]}}
 */
public class PreloadConfig {

    private InteractionBean interaction;
    private VideoBean video;

    public InteractionBean getInteraction() {
        return interaction;
    }

    public VideoBean getVideo() {
        return video;
    }

    public static class InteractionBean {
        private String version;
        /**
         * Reuses VideoBean.SrcBean, because a zip source has the same single url field.
         */
        private VideoBean.SrcBean zipSrc;

        public String getVersion() {
            return version;
        }

        public VideoBean.SrcBean getZipSrc() {
            return zipSrc;
        }
    }

    public static class VideoBean {
        private String version;
        /**
         * There is no default value, so the list is null until it is parsed in; callers check
         * before iterating.
         */
        private List<SrcBean> src;

        public String getVersion() {
            return version;
        }

        public List<SrcBean> getSrc() {
            return src;
        }

        public static class SrcBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
