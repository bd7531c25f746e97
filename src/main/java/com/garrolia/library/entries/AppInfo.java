/*
 * App record shared by listings and downloads: plain fields describe the package, while
 * JSON-ignored fields hold observable progress, a request flag, recommendations and a download
 * callback. equals compares every non-ignored field and nothing else, and helpers turn stored
 * values into margins and localized text. A callback must be stored with initCallback before
 * registerDownloadCallback can attach it to a DownloadManager under the appId key; unregistering
 * uses the same key.
 */
package com.garrolia.library.entries;

import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.garrolia.library.R;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.util.DateFormatter;
import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.utils.StringUtils;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfo implements Serializable {

	/**
	 * Values for characteristic; equals compares that int directly.
	 */
	public final static int CHARACTER_NONE = 0;
	public final static int CHARACTER_FIRST = 1;
	public final static int CHARACTER_HOT = 2;
	public final static int CHARACTER_NEWEST = 3;
	public final static int CHARACTER_SOLE = 4;
	public final static int CHARACTER_ACTION = 5;

	@JsonIgnore
	public final RemoteState remoteState = new RemoteState();
	@JsonIgnore
	public final ObservableLong mCurrentLength = new ObservableLong(0);
	public long appId;
	public long fileSize;
	public long updateTime;
	public String appName;
	public String iconUrl;
	public String appCategory;
	public int appCategoryId;
	public String newFeature;
	public String developer;
	public String briefIntro;
	public String downloadUrl;
	public String pkgName;
	public String crc;
	public String versionName;
	public int versionCode;
	public String fileMd5;
	public int hasInfo;
	public int hasGift;
	public int characteristic;
	@JsonIgnore
	public AtomicBoolean mRequesting = new AtomicBoolean(false);
	@JsonIgnore
	public ObservableField<ActionAppInfo> mAppRecommends = new ObservableField<>();
	@JsonIgnore
	private transient DownloadManager.DownloadCallback callback;

	@Override
	public boolean equals(Object o) {
		// TextUtils.equals treats two nulls as equal; the ignored runtime fields take no part, so
		// two records with different progress still match.
		return o != null && o instanceof AppInfo && appId == ((AppInfo) o).appId
				&& TextUtils.equals(appName, ((AppInfo) o).appName) && TextUtils.equals(iconUrl, ((AppInfo) o).iconUrl)
				&& TextUtils.equals(appCategory, ((AppInfo) o).appCategory) && TextUtils.equals(briefIntro, ((AppInfo) o).briefIntro)
				&& TextUtils.equals(downloadUrl, ((AppInfo) o).downloadUrl) && TextUtils.equals(pkgName, ((AppInfo) o).pkgName)
				&& fileSize == ((AppInfo) o).fileSize && TextUtils.equals(crc, ((AppInfo) o).crc)
				&& TextUtils.equals(versionName, ((AppInfo) o).versionName)
				&& versionCode == ((AppInfo) o).versionCode
				&& appCategoryId == ((AppInfo) o).appCategoryId
				&& TextUtils.equals(fileMd5, ((AppInfo) o).fileMd5) && hasInfo == ((AppInfo) o).hasInfo
				&& hasGift == ((AppInfo) o).hasGift && TextUtils.equals(developer, ((AppInfo) o).developer)
				&& characteristic == ((AppInfo) o).characteristic && TextUtils.equals(newFeature, ((AppInfo) o).newFeature)
				&& updateTime == ((AppInfo) o).updateTime;
	}

	public int getMargin(){
		// 30 dp when either hasGift or hasInfo is 0, 60 dp only when both are nonzero; e.g.
		// hasGift=1, hasInfo=0 gives 30.
		int dpVal = hasGift == 0 || hasInfo == 0 ? 30 : 60;
		return DensityUtils.dp2px(dpVal);
	}

	public String formatDateTime(){
		return ContextHolder.getApplication().getString(R.string.update_time) + DateFormatter.formatDate(updateTime);
	}

	public String formatFeature(){
		return StringUtils.isEmpty(newFeature) ? ContextHolder.getApplication().getString(R.string.none_feature) : newFeature;
	}

	public void initCallback(DownloadManager.DownloadCallback callback) {
		this.callback = callback;
	}

	public void registerDownloadCallback(DownloadManager downloadManager) {
		if (callback != null) {
			// Key is the decimal appId, e.g. appId 42 registers under "42"; with no stored
			// callback nothing is added.
			downloadManager.addCallback(String.valueOf(appId), callback);
		}
	}

	public void unregisterDownloadCallback(DownloadManager downloadManager) {
		// Uses the same decimal appId key as registration.
		downloadManager.removeCallback(String.valueOf(appId), callback);
	}

	public static String getVersionUpDescription(String versionUp, String versionDescription) {
		return ContextHolder.getApplication().getString(R.string.app_update_version_description, versionUp, versionDescription);
	}
}
