/*
 * Serializable response holding request metadata and two lists of feed items, each carrying
 * images, text, jump settings and an optional downloadable app. Items report a layout type derived
 * from their title, and each nested app keeps its own observable download progress and remote
 * state, which JSON binding skips. Inside this class the name AdvInfo resolves to the nested
 * class, not the empty package-level AdvInfo, because a member type shadows a same-package type.
 */
package com.garrolia.library.entries;

import android.databinding.ObservableLong;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

import java.io.Serializable;
import java.util.List;

@JsonNaming
public class AdvResult implements Serializable{
    public String code;
    public String stat;

    /**
     * ad_list and data hold the same item type; data also has a getter and setter, ad_list is
     * reached only as a public field.
     */
    public List<AdvInfo> ad_list;
    public List<AdvInfo> data;
    public long requestStartTime;
    public long requestEndTime;
    public String requestId;

    public List<AdvInfo> getData() {
        return data;
    }

    public void setData(List<AdvInfo> data) {
        this.data = data;
    }

    /**
     * Feed item; fields keep the server's snake_case names, and getters and setters exist only for
     * some of them.
     */
    @JsonNaming
    public static class AdvInfo implements MultiTypeItem,Serializable{

        public String thumbnail_pic_s;
        public String thumbnail_pic_s2;
        public String thumbnail_pic_s3;
        public String thumbnail_pic_h;
        public String thumbnail_pic_w;

        public String messageType;
        public String title;
        public String url;
        public String origin;
        public String messageId;

        public String content;
        public String summary;
        public String label;
        public int link_appid;
        public int jump_type;
        public String jump_data;
        public AppBean app;
        /**
         * pic_url and pic_type describe images separately from the thumbnail fields and
         * imageDTOList.
         */
        public List<String> pic_url;
        public int pic_type;
        public String author_name;
        public List<String> tags;
        public String category;
        public String shareLink;
        public List<ImageDTOListBean> imageDTOList;
        public long createTime;
        /**
         * createTime and publishTime are longs, while new_date is kept as a string.
         */
        public long publishTime;

        public String new_date;
        public String new_rowkey;

        /**
         * A full AppInfo next to the lighter AppBean in app; the two are separate objects and
         * nothing here keeps them in sync.
         */
        public AppInfo appInfo;

        @Override
        public int getItemType() {
            // Null or empty title gives 1, any other title gives 0; a title of only spaces still
            // counts as non-empty and gives 0.
            return title == null || title.equals("") ? 1 : 0;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getLink_appid() {
            return link_appid;
        }

        public void setLink_appid(int link_appid) {
            this.link_appid = link_appid;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_data() {
            return jump_data;
        }

        public void setJump_data(String jump_data) {
            this.jump_data = jump_data;
        }

        public AppBean getApp() {
            return app;
        }

        public void setApp(AppBean app) {
            this.app = app;
        }

        public List<String> getPic_url() {
            return pic_url;
        }

        public void setPic_url(List<String> pic_url) {
            this.pic_url = pic_url;
        }

        public int getPic_type() {
            return pic_type;
        }

        public void setPic_type(int pic_type) {
            this.pic_type = pic_type;
        }

        /**
         * Download target embedded in an item; the public snake_case fields come from JSON, while
         * the two ignored fields hold runtime state.
         */
        @JsonNaming
        public static class AppBean implements Serializable {

            /**
             * Created once per instance and never reassigned; JsonIgnore keeps it out of JSON
             * reading and writing.
             */
            @JsonIgnore
            public final RemoteState remoteState = new RemoteState();
            /**
             * Downloaded byte count for UI binding, starting at 0 and never read from JSON.
             */
            @JsonIgnore
            public final ObservableLong mCurrentLength = new ObservableLong(0L);
            public int app_id;
            public String icon_url;
            public String app_name;
            public int version_code;
            public String version_name;
            public String pkg_name;
            /**
             * installed_capacity and file_size are ints here, while AppInfo stores fileSize as a
             * long.
             */
            public int installed_capacity;
            public int file_size;
            public String file_md5;
            public String download_url;

            public int getApp_id() {
                return app_id;
            }

            public void setApp_id(int app_id) {
                this.app_id = app_id;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getApp_name() {
                return app_name;
            }

            public void setApp_name(String app_name) {
                this.app_name = app_name;
            }

            public int getVersion_code() {
                return version_code;
            }

            public void setVersion_code(int version_code) {
                this.version_code = version_code;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public String getPkg_name() {
                return pkg_name;
            }

            public void setPkg_name(String pkg_name) {
                this.pkg_name = pkg_name;
            }

            public int getInstalled_capacity() {
                return installed_capacity;
            }

            public void setInstalled_capacity(int installed_capacity) {
                this.installed_capacity = installed_capacity;
            }

            public int getFile_size() {
                return file_size;
            }

            public void setFile_size(int file_size) {
                this.file_size = file_size;
            }

            public String getFile_md5() {
                return file_md5;
            }

            public void setFile_md5(String file_md5) {
                this.file_md5 = file_md5;
            }

            public String getDownload_url() {
                return download_url;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }
        }

        /**
         * Image descriptor with pixel dimensions, source and URL; gifStatus is an int flag kept as
         * sent.
         */
        @JsonNaming
        public static class ImageDTOListBean {

            public int width;
            public int height;
            public String src;
            public String key;
            public int gifStatus;
            public String url;
        }

    }
}
