package com.garrolia.library.download;

public interface StateCallback {
	void onResult(String appId);
}
