/*
 * Comment record with target version, text, star rating, date, reply and follow counts.
 */
package com.garrolia.library.entries;

public class Comment {
	public long commentId;
	public String targetVersionName;
	public int targetVersionCode;
	public String content;
	public float star;
	public long date;
	public int replyCount;
	public int followCount;
	public boolean followed;
}
