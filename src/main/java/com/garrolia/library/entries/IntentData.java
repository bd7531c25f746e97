/*
 * Navigation target read from JSON: Jackson picks a subclass from the intent_type property, "0"
 * for a web page through "4" for an app launch, and the base type stands for "-1". Each subclass
 * fixes its intentType by overriding fixIntentType, and all types share view data, an action title
 * and an untyped tag.
 */
package com.garrolia.library.entries;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * EXISTING_PROPERTY means the type id is read from intent_type in the input and no extra id
 * property is written on output.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "intent_type")
@JsonTypeName(value = "-1")
@JsonSubTypes({ @JsonSubTypes.Type(value = IntentData.WebIntentData.class, name = "0"),
        @JsonSubTypes.Type(value = IntentData.AppDetailIntentData.class, name = "1"),
        @JsonSubTypes.Type(value = IntentData.AppListIntentData.class, name = "2"),
        @JsonSubTypes.Type(value = IntentData.TopicIntentData.class, name = "3"),
        @JsonSubTypes.Type(value = IntentData.LaunchIntentData.class, name = "4") })
public class IntentData {
    // Set from fixIntentType during construction, before subclass fields exist; this works because
    // every override only returns a constant, e.g. 3 for TopicIntentData.
    public final int intentType = fixIntentType();
    @JsonTypeName(value = "0")
    public static class WebIntentData extends IntentData {
        public String url;
        @Override
        protected final int fixIntentType() {
            return 0;
        }
    }

    @JsonTypeName(value = "1")
    public static class AppDetailIntentData extends IntentData {
        public String pkgName;
        public long appId;
        public int appCategoryId;
        @Override
        protected final int fixIntentType() {
            return 1;
        }
    }

    @JsonTypeName(value = "2")
    public static class AppListIntentData extends IntentData {
        public int sourceId;
        public int type;
        public int pageNum;
        @Override
        protected final int fixIntentType() {
            return 2;
        }
    }

    @JsonTypeName(value = "3")
    public static class TopicIntentData extends IntentData {
        public int pageNum;
        public int sourceId;

        @Override
        protected final int fixIntentType() {
            return 3;
        }
    }

    @JsonTypeName(value = "4")
    public static class LaunchIntentData extends IntentData {
        public String packageName;

        @Override
        protected final int fixIntentType() {
            return 4;
        }
    }

    public int dataType;
    public int viewType;
    private String actionTitle;
    private Object tag;

    @SuppressWarnings("unchecked")
    public <T extends IntentData> T cast() {
        return (T) this;
    }

    protected int fixIntentType() {
        return -1;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    // Same unchecked pattern as cast, for whatever object setTag stored; null stays null.
    public <T> T getTag() {
        return (T) tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
