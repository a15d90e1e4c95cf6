package com.fm.nfctools.tools.network.result;

/**
 * The newest version on the app server and where to download it.
 */
public class VersionInfo extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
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
