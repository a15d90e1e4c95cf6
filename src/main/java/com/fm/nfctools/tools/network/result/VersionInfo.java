package com.fm.nfctools.tools.network.result;

/**
 * Answer of the version check: the newest version and the download address of its package.
 */
public class VersionInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
