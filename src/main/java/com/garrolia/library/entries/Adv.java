/*
 * Plain response holder with a code, message, time window, version attachment and a list of named,
 * sorted entries with status flags and timestamps.
 */
package com.garrolia.library.entries;

import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

public class Adv {


    public String id;

    public String code;
    public String message;

    public AttachBean attached;

    public long startTime;

    public long endTime;
    public List<Data> data;

    /**
     * One list entry; isRecommend, enableStatus and deleteStatus are ints, not booleans.
     */
    @JsonNaming
    public static class Data {
        public String name;
        public String id;
        public int isRecommend;
        public int enableStatus;
        public int deleteStatus;
        public String ownerId;
        public int sort;
        public long createTime;
        public long modifyTime;
    }

    @JsonNaming
    public static class AttachBean {
        public long VERSION;
    }
}
