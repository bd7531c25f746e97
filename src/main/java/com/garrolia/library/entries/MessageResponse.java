/*
 * Holds a timestamp and two lists of tips, tipList and privilegeList, with getters and setters
 * over public fields; toString prints all three. Each TipListBean is an item for a multi-type list
 * and always reports item type 0.
 */
package com.garrolia.library.entries;

import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;

import java.util.List;

public class MessageResponse {

	public long timestamp;
	public List<TipListBean> tipList;
	/**
	 * Same element type as tipList; null until it is set or filled.
	 */
	public List<TipListBean> privilegeList;

	public List<TipListBean> getPrivilegeList() {
		return privilegeList;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public List<TipListBean> getTipList() {
		return tipList;
	}

	public void setPrivilegeList(List<TipListBean> privilegeList) {
		this.privilegeList = privilegeList;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTipList(List<TipListBean> tipList) {
		this.tipList = tipList;
	}

	@Override
	public String toString() {
		// Lists print through their elements' toString(); TipListBean defines none, so each tip
		// prints in the Object default form.
		return "MessageResponse{" +
				"timestamp=" + timestamp +
				", tipList=" + tipList +
				", privilegeList=" + privilegeList +
				'}';
	}

	/**
	 * Public fields with accessors; the_new and type have no getter or setter, so they can only be
	 * reached as fields.
	 */
	public static class TipListBean implements MultiTypeItem {

		public int id;
		public String title;
		public String content;
		public String pic;
		public long start;
		public long end;
		public int intent_type;
		public String intent_data;
		public String the_new;
		public long uptime;
		public String type;

		public String getContent() {
			return content;
		}

		public long getEnd() {
			return end;
		}

		public int getId() {
			return id;
		}

		public String getIntent_data() {
			return intent_data;
		}

		public int getIntent_type() {
			return intent_type;
		}

		public String getPic() {
			return pic;
		}

		public long getStart() {
			return start;
		}

		public String getTitle() {
			return title;
		}

		public long getUptime() {
			return uptime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEnd(long end) {
			this.end = end;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setIntent_data(String intent_data) {
			this.intent_data = intent_data;
		}

		public void setIntent_type(int intent_type) {
			this.intent_type = intent_type;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setStart(long start) {
			this.start = start;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUptime(long uptime) {
			this.uptime = uptime;
		}

		@Override
		public int getItemType() {
			// Every tip returns 0, so all tips share one view type whatever their type field
			// holds.
			return 0;
		}
	}
}
