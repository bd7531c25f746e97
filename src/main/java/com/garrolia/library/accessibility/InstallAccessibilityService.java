/*
 * Clicks through the system package installer's buttons for the app, once the user has enabled
 * this service in the accessibility settings. The static helpers check whether the accessibility
 * settings screen exists and whether this service appears among the enabled ones. They also show a
 * dialog that offers either to open those settings or to install directly, and the direct choice
 * is remembered in preferences. onAccessibilityEvent acts only after setServiceEnabled(true). It
 * also needs the active window's package name to contain packageinstaller, and then it clicks
 * every enabled, clickable node whose text matches a label.
 */
package com.garrolia.library.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.garrolia.library.R;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.view.ConfirmDialog;
import com.quanevik.appshelf.components.ContextHolder;

/**
 * The install helper: once the user has turned it on in the accessibility settings, it taps the
 * package installer's buttons while the app installs an APK (setServiceEnabled).
 */
public class InstallAccessibilityService extends AccessibilityService {
    /**
     * Labels searched for in the installer window, in this order; findAccessibilityNodeInfosByText
     * matches by case-insensitive containment, so any longer text that contains a label matches
     * too.
     */
    private static final String[] BUTTONS = {"安装", "下一步", "完成", "Install", "Next", "Done"};
    /**
     * Volatile because it is written by setServiceEnabled on the caller's thread and read on the
     * accessibility event thread; it starts false, so nothing is clicked until it is set.
     */
    private static volatile boolean serviceEnabled;

    public static boolean isAccessibilitySettingsAvailable(Context context) {
        // Lets a caller tell whether any activity handles the accessibility settings intent that
        // the dialog's right button starts.
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        // The secure setting lists enabled services as colon-separated component names, so a
        // substring test for package/fully-qualified-class finds this service; a null setting
        // means none are enabled.
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/" + InstallAccessibilityService.class.getName());
    }

    /**
     * True once the user chose to install without the helper.
     */
    public static boolean isNotShowInstallDialog() {
        // Reads the flag the dialog's direct-install button stores; the default false covers a
        // user who never declined.
        return PreferenceUtils.getBoolean(ContextHolder.getContext(), "not_show_install_dialog", false);
    }

    /**
     * Asks the user to turn the helper on; installing without it runs listener.
     */
    public static void registerClickListener(final View.OnClickListener listener) {
        // With no top activity there is nothing to show the dialog on, and the listener is not run
        // on this path either.
        final Activity activity = ContextHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity, 0);
        dialog.setTitleText(R.string.install_helper_title);
        dialog.setMessageText(R.string.install_helper_message);
        dialog.setLeftButtonText(R.string.install_directly);
        dialog.setRightButtonText(R.string.install_helper_open);
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Stored before the listener runs, so isNotShowInstallDialog returns true from
                // this point on.
                PreferenceUtils.put(activity, "not_show_install_dialog", true);
                listener.onClick(v);
            }
        });
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only opens the settings screen; the listener is not run on this path.
                activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
        dialog.show();
    }

    public static void setServiceEnabled(boolean enabled) {
        serviceEnabled = enabled;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityNodeInfo root = getRootInActiveWindow();
        // Returns early unless the helper is switched on and the active window belongs to a
        // package whose name contains packageinstaller, so windows of other apps are never
        // clicked.
        if (!serviceEnabled || root == null || root.getPackageName() == null
                || !root.getPackageName().toString().contains("packageinstaller")) {
            return;
        }
        // Each label is searched in turn and every matching node is clicked, so a single event can
        // click several buttons.
        for (String text : BUTTONS) {
            for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText(text)) {
                if (node.isEnabled() && node.isClickable()) {
                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
    }
}
