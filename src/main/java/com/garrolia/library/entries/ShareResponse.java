/*
 * Plain holder of a share's icon URL, link URL, title and content.
 */
package com.garrolia.library.entries;

public class ShareResponse{

	public String iconUrl;
	public String linkUrl;
	public String title;
	public String content;
}
