/*
 * Server answer that adds one nested DataBean to the code and message from BaseResult, holding the
 * SMTP host, port, sending account, its password and the receiving address; the password is the
 * only field with a setter, so it alone can be replaced after the object exists.
 */
package com.fm.nfctools.tools.network.result;

/**
 * Mail settings for feedback: SMTP host and port, sending account and its password, receiving address.
 */
public class EmailInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String host;
        private int port;
        private String account;
        private String password;
        private String receiver;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getReceiver() {
            return receiver;
        }
    }
}
