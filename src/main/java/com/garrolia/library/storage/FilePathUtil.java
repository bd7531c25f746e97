/*
 * Resolves and creates the app's storage directories by numeric type, and supplies size limits and
 * APK file paths. All seven directories are created, or found existing, once when the class loads,
 * so later getDirPath calls only join cached paths with a separator. Unknown types fall back to a
 * topline folder on external storage that is never created here.
 */
package com.garrolia.library.storage;

import android.os.Environment;

import com.quanevik.appshelf.components.ContextHolder;
import timber.log.Timber;

import java.io.File;

/**
 * Directory types: 0 app, 1 http, 2 image, 3 download, 4 log, 5 splash, 6 update.
 */
public class FilePathUtil {

	/**
	 * Class loading runs createDir for types 0 to 6 in field order and calls
	 * ContextHolder.getApplication() for every type except 3, so the application must be reachable
	 * before the class is first touched.
	 */
	private static final String appDir = createDir(0).getPath();
	private static final String imageDir = createDir(2).getPath();
	private static final String httpDir = createDir(1).getPath();
	private static final String downloadDir = createDir(3).getPath();
	private static final String logDir = createDir(4).getPath();
	private static final String splashDir = createDir(5).getPath();
    private static final String updateDir = createDir(6).getPath();

	public static int getMaxCacheSize(){
		// 5 * 1024 * 1024 = 5,242,880 bytes.
		return 5 * 1024 * 1024;
	}

	public static String getDirPath(int type) {
		String path;
		switch (type) {
			case 0:
				path = appDir + File.separator;
				break;
			case 1:
				path = httpDir + File.separator;
				break;
			case 2:
				path = imageDir + File.separator;
				break;
			case 3:
				path = downloadDir + File.separator;
				break;
			case 4:
				path = logDir + File.separator;
				break;
			case 5:
				path = splashDir + File.separator;
				break;
			case 6:
				path = updateDir + File.separator;
				break;
			default:
				File dir = new File(Environment.getExternalStorageDirectory(), "topline/");
				path = dir.getPath() + File.separator;
				break;
		}
		return path;
	}

	public static String getApkPath(String md5){
		// e.g. md5 "abc" gives the download directory, a separator and abc.apk.
		return getDirPath(3) + md5 + ".apk";
	}

	public static long getSizeLimit(int type){
		// 1 MiB for every type except images (2) at 20 MiB and downloads (3) at 25 MiB.
		long limitSize = 1 * 1024 * 1024;
		switch (type){
			case 2:
				limitSize = 20 * 1024 * 1024;
				break;
			case 3:
				limitSize = 25 * 1024 * 1024;
				break;
		}
		return limitSize;
	}

	private static File createDir(int type) {
		File dir = getDirFile(type);
		if (!dir.exists()) {
			// mkdirs also creates missing parents; its result is only logged, so a failed create
			// still returns the File.
			boolean r = dir.mkdirs();
			Timber.d("create dir " + dir + ",=>" + r);
		} else {
			Timber.d("dir " + dir + " exist");
		}
		return dir;
	}

	private static File getDirFile(int type) {
		File dir;
		switch (type) {
			case 0:
				dir = new File(ContextHolder.getApplication().getFilesDir(), "app/");
				break;
			case 1:
				dir = new File(ContextHolder.getApplication().getExternalCacheDir(), "http/");
				break;
			case 2:
				dir = new File(ContextHolder.getApplication().getExternalCacheDir(), "image/");
				break;
			case 3:
				dir = new File(Environment.getExternalStorageDirectory(), "download/");
				break;
			case 4:
				dir = new File(ContextHolder.getApplication().getCacheDir(), "log/");
				break;
			case 5:
				dir = new File(ContextHolder.getApplication().getExternalCacheDir(), "splash/");
				break;
			case 6:
				dir = new File(ContextHolder.getApplication().getExternalCacheDir(), "update/");
				break;
			default:
				dir = new File(Environment.getExternalStorageDirectory(), "topline/");
				break;
		}
		return dir;
	}
}
