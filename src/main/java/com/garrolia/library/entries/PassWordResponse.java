/*
 * Holds a list of network entries, each with an ssid, a bssid, a password and a rowcount.
 */
package com.garrolia.library.entries;

import java.util.List;

public class PassWordResponse {
	public List<Info> pubSsids;

	@Override
	public String toString() {
		return "PassWordResponse{" +
				"pubSsids=" + pubSsids +
				'}';
	}

	public static class Info {
		public String ssid;
		/**
		 * WIFI 密码
		 */
		public String password;
		public String bssid;
		public int rowcount;

		public Info() {
		}

		@Override
		public String toString() {
			// rowcount is left out of the printed form; the other three fields appear.
			return "Info{" +
					"ssid='" + ssid + '\'' +
					", bssid='" + bssid + '\'' +
					", password=" + password +
					'}';
		}
	}
}
