package com.fm.nfctools.tools.network.result;

import java.util.List;

/**
 * Devices bound to this phone: each one's tag uid and connection state (1 is connected).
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
