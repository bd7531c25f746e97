/*
 * Application subclass that builds the app-wide state when the process starts. onCreate attaches
 * itself to ContextHolder, records the static instance, sets up FileDownloader, builds the HTTP
 * stack and then starts QbSdk and MacVendorLookup. initNetwork creates one OkHttpClient with a
 * disk cache and a cookie jar, plus one Jackson ObjectMapper. Two Retrofit services share both,
 * and all three objects go into the services array under keys 0, 1 and 2. The static getAdvApi and
 * getWifiApi read keys 1 and 2 back through ContextHolder's context, so they return null until
 * onCreate has run initNetwork.
 */
package com.garrolia.library.component;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.v4.util.SparseArrayCompat;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.garrolia.library.api.AdvApi;
import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.api.WifiApi;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.topline.components.scan.MacVendorLookup;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.QbSdk;
import com.quanevik.appshelf.components.ContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ActivityStateHelper
		extends Application {

	/**
	 * Process-wide flag in an AtomicBoolean, so every thread reads the latest value; it starts
	 * false and changes only through setPromptShown.
	 */
	private static final AtomicBoolean promptShown = new AtomicBoolean(false);
	public static void setPromptShown(boolean promptShown) {
		ActivityStateHelper.promptShown.set(promptShown);
	}
	public static boolean isPromptShown() {
		return promptShown.get();
	}

	private boolean ready = false;

	/**
	 * Session cookies of the app's own API, keyed by that API's root URL; the cookie jar built in
	 * initNetwork is the only code that reads and writes it.
	 */
	private Map<HttpUrl, List<Cookie>> apiCookies = new HashMap<>();

	/**
	 * Registry of shared objects keyed by small ints: 0 holds the ObjectMapper, 1 the AdvApi and 2
	 * the WifiApi, all filled by initNetwork.
	 */
	private final SparseArrayCompat<Object> services = new SparseArrayCompat<>();

	/**
	 * Casts ContextHolder's context to this class, so it throws ClassCastException if that context
	 * is anything else, and it returns null before key 1 has been stored.
	 */
	public static AdvApi getAdvApi() {
		return ((ActivityStateHelper) ContextHolder.getContext()).getService(1);
	}

	public static WifiApi getWifiApi() {
		return ((ActivityStateHelper) ContextHolder.getContext()).getService(2);
	}

	/**
	 * Set in onCreate, so it is null before the Application has been created.
	 */
	private static ActivityStateHelper instance;

	public static ActivityStateHelper getInstance() {
		return instance;
	}

	private void initNetwork() {

		// Cache size and directory both come from FilePathUtil slot 1, giving the HTTP cache that
		// path and that byte limit.
		long sizeOfCache = FilePathUtil.getSizeLimit(1);
		File disk = new File(FilePathUtil.getDirPath(1));

		// A single client serves both Retrofit instances, so they share the timeouts, redirect
		// handling, disk cache and cookie jar.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(30L,
				                           TimeUnit.SECONDS)
				.readTimeout(60L,
				                           TimeUnit.SECONDS)
				.writeTimeout(60L,
				                           TimeUnit.SECONDS)
				.followRedirects(true)
				.followSslRedirects(true)
				.cache(new Cache(disk,
				                            sizeOfCache))
				.cookieJar(new CookieJar() {
					// Cookies of every other host, keyed by host name; both maps live only in
					// memory, so no cookie survives a process restart.
					private Map<String, List<Cookie>> otherCookies = new HashMap<>();

					// cookies of the app's own API are kept under its root URL, all others per host
					@Override
					public synchronized List<Cookie> loadForRequest(HttpUrl url) {

						if ("api.wifiapp.example".equals(url.host())) {
							// Keyed by the API's root URL, so every path and query of the API gets
							// the session cookies.
							HttpUrl root = url.resolve("/");
							// Returns an empty list rather than null when nothing is stored, so
							// the request simply goes out without cookies.
							return apiCookies.get(root) == null ? new ArrayList<Cookie>() : apiCookies.get(root);
						} else {
							// Cookie domain and path attributes are not checked here; the list
							// stored for this exact host name is sent as it is.
							return otherCookies.get(url.host()) == null ? new ArrayList<Cookie>() : otherCookies.get(url.host());
						}
					}

					@Override
					public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
						// Own-API session cookies replace the stored ones whenever a response brings
						// them. For other hosts each response replaces that host's list.
						if ("api.wifiapp.example".equals(url.host())) {
							List<Cookie> validCookies = new ArrayList<>();

							// only the session cookies are stored for the app's own API
							for (Cookie c : cookies) {
								// For example, a response that sets _user and a tracking cookie
								// stores a list holding only _user.
								if ("_user".equals(c.name()) ||
								    "USER_COOKIE_INFO".equals(c.name())) {
									validCookies.add(c);
								}
							}

							// A response without session cookies keeps the stored ones.
							if (!validCookies.isEmpty()) {
								apiCookies.put(url.resolve("/"), validCookies);
							}
						} else {
							otherCookies.put(url.host(),
							                 cookies);
						}
					}


				})
				.build();

		// Binds public fields only, with getters and setters ignored, and maps snake_case JSON
		// names to camelCase fields, so a JSON key file_size fills a field fileSize.
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD,
		                     JsonAutoDetect.Visibility.PUBLIC_ONLY)
		      .setVisibility(PropertyAccessor.GETTER,
		                     JsonAutoDetect.Visibility.NONE)
		      .setVisibility(PropertyAccessor.IS_GETTER,
		                     JsonAutoDetect.Visibility.NONE)
		      .setVisibility(PropertyAccessor.SETTER,
		                     JsonAutoDetect.Visibility.NONE);
		// Unknown JSON properties are skipped instead of failing, so extra server fields do not
		// break parsing.
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
		                 false);
		// Raw control characters inside JSON strings are accepted rather than rejected.
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS,
		                 true);
		// Serialised request bodies are pretty-printed.
		mapper.configure(SerializationFeature.INDENT_OUTPUT,
		                 true);
		mapper.configure(JsonParser.Feature.IGNORE_UNDEFINED,
		                 true);
		mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);

		final JacksonConverterFactory factory = JacksonConverterFactory
				.create(mapper);
		// Stored under key 0, so other code can reuse the same configured mapper.
		putService(0,
		           mapper);

		// The two Retrofit instances differ only in base URL; the RxJava call adapter lets service
		// methods return rx Observables.
		Retrofit adsapi = new Retrofit.Builder()
				.baseUrl(ApiConfig.NEWS_BASE_URL)
				.client(okHttpClient)
				.addConverterFactory(factory)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();

		Retrofit api = new Retrofit.Builder()
				.baseUrl(ApiConfig.BASE_URL)
				.client(okHttpClient)
				.addConverterFactory(factory)
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();

		final AdvApi advApi = adsapi.create(AdvApi.class);
		final WifiApi wifiApi = api.create(WifiApi.class);

		// These keys are the ones getAdvApi and getWifiApi read.
		putService(1,
		           advApi);
		putService(2,
		           wifiApi);

	}

	/**
	 * Unchecked generic cast: the caller's expected type decides O, so a wrong key fails with
	 * ClassCastException at the call site, not here, and an absent key yields null.
	 */
	protected <O> O getService(int key) {
		Object service = services.get(key);
		return service == null ? null : (O)service;
	}

	/**
	 * Returns the live map that the cookie jar writes into, not a copy.
	 */
	public Map<HttpUrl, List<Cookie>> getApiCookies() {
		return apiCookies;
	}

	protected void putService(int key,
	                          Object service) {
		services.put(key,
		             service);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install has to run here, before any class from a secondary dex is loaded.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Attached first, because the static service accessors cast ContextHolder's app context to
		// this class.
		ContextHolder.getInstance()
							 .attach(this);
		instance = this;
		// Before anything uses FileDownloader.getImpl(), which needs the context.
		FileDownloader.setup(this);
		initNetwork();
		// Starts QbSdk with a null callback, so nothing reacts when its initialisation finishes.
		QbSdk.initX5Environment(getApplicationContext(),null);
		// The vendor table the LAN scan names devices by.
		MacVendorLookup.getInstance().loadProperties(this);
	}

	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated process environments, never on a production
		// device.
		ContextHolder.getInstance()
							 .detach(this);
		super.onTerminate();
	}
}
