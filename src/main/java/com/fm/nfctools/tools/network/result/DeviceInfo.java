package com.fm.nfctools.tools.network.result;

import java.util.List;

/**
 * The devices bound to this phone and whether each is connected.
 */
public class DeviceInfo extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private int connect;

        public String getUid() {
            return uid;
        }

        public int getConnect() {
            return connect;
        }
    }
}
