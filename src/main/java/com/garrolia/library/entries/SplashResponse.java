/*
 * Holds a status, a URL and nested intent data (an int type and a string), all Serializable, with
 * toString methods that print every field.
 */
package com.garrolia.library.entries;

import java.io.Serializable;

public class SplashResponse implements Serializable {

	public int status;
	public String url;
	public IntentData intentData;

	@Override
	public String toString() {
		return "SplashResponse{" +
				"status=" + status +
				", url='" + url + '\'' +
				", intentData=" + intentData +
				'}';
	}

	public static class IntentData implements Serializable {
		public int type;
		public String data;

		@Override
		public String toString() {
			return "IntentData{" +
					"type=" + type +
					", data='" + data + '\'' +
					'}';
		}
	}
}
