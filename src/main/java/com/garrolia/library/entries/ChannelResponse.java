/*
 * Response holder with code, message, request timing and id, a version attachment and a list of
 * channel entries; each entry carries a name, sort order, int status flags and creation and
 * modification times.
 */
package com.garrolia.library.entries;

import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

@JsonNaming
public class ChannelResponse {

    public String code;
    public String message;
    public long requestStartTime;
    public long requestEndTime;
    public String requestId;

    public AttachedBean attached;
    public List<DataBean> data;

    @JsonNaming
    public static class AttachedBean {
        public long VERSION;
    }

    @JsonNaming
    public static class DataBean {

        public String name;
        public String id;
        public int sort;
        public int isRecommend;
        public int enableStatus;
        public int deleteStatus;
        public String ownerId;
        public long createTime;
        public long modifyTime;
    }
}
