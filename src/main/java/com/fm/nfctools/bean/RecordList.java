/*
 * Holds a list of records, each with type, content and info text and a size; setters store what
 * they get without checks, and setRecords keeps the caller's list itself, so later changes to it
 * show through getRecords.
 */
package com.fm.nfctools.bean;

import java.util.List;

public class RecordList {
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }

    public void setRecords(List<Record> records) {
        this.records = records;
    }
    /**
     * Static, so a Record can be built without a RecordList; until set, the strings are null and
     * size is 0.
     */
    public static class Record{
        private String type;
        private String content;
        private String info;
        private long size;

        public String getType() {
            return type;
        }

        public String getInfo() {
            return info;
        }

        public String getContent() {
            return content;
        }

        public long getSize() {
            return size;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
