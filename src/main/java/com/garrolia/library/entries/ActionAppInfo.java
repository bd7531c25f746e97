/*
 * App entry that adds an install count, a navigation intent and a UI expand flag to AppInfo, and
 * turns the count into a short localized string.
 */
package com.garrolia.library.entries;

import android.app.Application;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garrolia.library.R;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;
import com.quanevik.appshelf.components.ContextHolder;

public class ActionAppInfo extends AppInfo implements MultiTypeItem {

	public int installedCapacity;
	public IntentData intentData;
	@JsonIgnore
	public boolean isExpand = false;

	@Override
	public boolean equals(Object obj) {
		// Needs every field compared by AppInfo.equals to match, plus an equal installedCapacity.
		return super.equals(obj) && obj instanceof ActionAppInfo && installedCapacity == ((ActionAppInfo) obj).installedCapacity;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	/**
	 * Counts under 10000 print as they are; e.g. 25000 becomes 2 plus the ten-thousand label,
	 * because integer division drops the 5000; the installed label is appended in both cases.
	 */
	public String getInstalledCapacityMsg() {
		Application topApp = ContextHolder.getApplication();
		StringBuilder capacityBuilder = new StringBuilder();
		if(installedCapacity < 10000){
			capacityBuilder.append(installedCapacity);
		}else {
			capacityBuilder.append(installedCapacity / 10000).append(topApp.getString(R.string.ten_thousand));
		}
		return capacityBuilder.append(topApp.getString(R.string.has_installed)).toString();
	}

	// Intentionally ignores the value.
	public void setApp_name(String app_name) {

	}
}
