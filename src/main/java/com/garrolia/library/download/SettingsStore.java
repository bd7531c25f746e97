package com.garrolia.library.download;

import com.quanevik.appshelf.components.ContextHolder;
import com.quanevik.appshelf.prefs.PrefsHelper;
import com.quanevik.appshelf.root.RootUtils;

@SuppressWarnings("javadoc")
public class SettingsStore {

	private final String nonePicKey = "setting_nonepic_check";
	private final String autoInstallKey = "setting_autoinstall_check";
	private final String autoUpgradeKey = "setting_autoupgrade_chec";
	private final String installHelperKey = "setting_installhelper_check";
	private final String silentInstallKey = "setting_silentinstall_check";
	private final String flowWindowKey = "setting_flowwindow_check";
	private final String autoDeleteKey = "setting_autodelete_check";
	private final String notificationKey = "setting_notification_check";
	private final String statusKey = "status";

	private PrefsHelper prefs = PrefsHelper.getInstance();

	private static SettingsStore instance = null;

	private SettingsStore() {
		this.loadNetPic = prefs.getBoolean("key_load_net_pic", true);

		this.autoInstall = prefs.getBoolean("key_auto_install", true);

		this.autoUpgrade = prefs.getBoolean("key_auto_upgrade", false);

		this.silenceInstall = prefs.getBoolean("key_silence_install", false);

		this.fastInstall = prefs.getBoolean("key_fast_install", true);

		this.deleteApkAfterInstall = prefs.getBoolean("key_delete_apk_after_install", true);

		this.showNotification = prefs.getBoolean("key_show_notification", true);

		this.showFloatWindow = prefs.getBoolean("key_show_float_window", false);

		this.hideFullScreen = prefs.getBoolean("key_hide_full_screen", true);

        this.rootAccess = RootUtils.hasRootAccess(ContextHolder.getApplication());
        if(rootAccess){
            this.silentInstallReady = RootUtils.isSilentInstallReady(ContextHolder.getApplication());
        }else{
            this.silentInstallReady = false;
        }
	}

	public static SettingsStore getInstance() {
		synchronized (SettingsStore.class) {
			if (null == instance) {
				instance = new SettingsStore();
			}
			return instance;
		}
	}

    public synchronized void setSilentInstallReady(boolean silentInstallReady) {
        this.silentInstallReady = silentInstallReady;
    }

    public synchronized void setRootAccess(boolean rootAccess) {
        this.rootAccess = rootAccess;
    }

    private volatile boolean loadNetPic;

	private volatile boolean autoInstall;

	private volatile boolean autoUpgrade;

	private volatile boolean silenceInstall;

	private volatile boolean fastInstall;

	private volatile boolean deleteApkAfterInstall;

	private volatile boolean showNotification;

	public boolean getAutoInstall() {
		return autoInstall;
	}

	public boolean getSilenceInstall() {
		return silenceInstall;
	}



	public boolean getDeleteApkAfterInstall() {
		return deleteApkAfterInstall;
	}

	public boolean getShowNotification() {
		return showNotification;
	}

	private volatile boolean showFloatWindow;

	private volatile boolean hideFullScreen;

	private volatile boolean silentInstallReady;

	private volatile boolean rootAccess;

	public boolean isSilentInstallDisabled() {
		// 静默安装未就绪，并且不加载网络图片
        return (!silentInstallReady && !loadNetPic);
	}
}
