/*
 * Holds an enable flag and a list of notices; each Notice hands its content to
 * AutoScrollTextView.Notice through getNotice().
 */
package com.garrolia.library.entries;

import com.garrolia.library.view.AutoScrollTextView;

import java.util.List;

public class NoticeResponse {
	public boolean enable;
	public List<Notice> dataList;

	public static class Notice extends AutoScrollTextView.Notice {
		public int intentType;
		public String content;
		public String intentData;

		@Override
		public String getNotice() {
			return content;
		}
	}
}
