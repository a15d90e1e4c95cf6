package com.fm.nfctools.tools.network.result;

/**
 * The mail account that feedback is sent from. (Skeleton: the app-server issue completes it.)
 */
public class EmailInfo extends BaseResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String password;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
