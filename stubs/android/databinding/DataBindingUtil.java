// Stands in for the Android data-binding library runtime, which no registry here serves.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Inflates a layout and makes its binding. The binding class is found from the root's tag
 * "layout/<name>_0" through the table below, so no R id is needed here.
 */
public class DataBindingUtil {

    private static final Map<String, String> BINDINGS = new HashMap<>();

    static {
        String topline = "com.garrolia.topline.databinding.";
        String library = "com.garrolia.library.databinding.";
        BINDINGS.put("activity_guide", topline + "ActivityGuideBinding");
        BINDINGS.put("activity_home", topline + "ActivityHomeBinding");
        BINDINGS.put("activity_splash", topline + "ActivitySplashBinding");
        BINDINGS.put("dialog_camera", topline + "DialogCameraBinding");
        BINDINGS.put("dialog_connect", topline + "DialogConnectBinding");
        BINDINGS.put("dialog_encryption", topline + "EncryptionDialogBinding");
        BINDINGS.put("dialog_function", topline + "FunctionDialogBinding");
        BINDINGS.put("dialog_share", topline + "ShareDialogBinding");
        BINDINGS.put("dialog_update", topline + "UpdateDialogBinding");
        BINDINGS.put("fragment_about_us", topline + "AboutUsFragmentBinding");
        BINDINGS.put("fragment_account_bind", topline + "AccountBindFragmentBinding");
        BINDINGS.put("fragment_add_wifi", topline + "AddWifiFragmentBinding");
        BINDINGS.put("fragment_adv_top", topline + "AdvTopFragmentBinding");
        BINDINGS.put("fragment_capacity_connect", topline + "CapacityConnectBinding");
        BINDINGS.put("fragment_device_rename", topline + "DeviceRenameBinding");
        BINDINGS.put("fragment_feedback", topline + "FeedbackBinding");
        BINDINGS.put("fragment_first_guide", topline + "FirstGuideBinding");
        BINDINGS.put("fragment_lan_device", topline + "LanDeviceBinding");
        BINDINGS.put("fragment_login", topline + "LoginBinding");
        BINDINGS.put("fragment_message", topline + "MessageBinding");
        BINDINGS.put("fragment_message_detail", topline + "MessageDetailBinding");
        BINDINGS.put("fragment_net_speed", topline + "NetSpeedBinding");
        BINDINGS.put("fragment_rename", topline + "RenameBinding");
        BINDINGS.put("fragment_sec_guide", topline + "SecGuideBinding");
        BINDINGS.put("fragment_security_check", topline + "SecurityCheckFragmentBinding");
        BINDINGS.put("fragment_setting", topline + "SettingFragmentBinding");
        BINDINGS.put("fragment_signal_test", topline + "FragmentSignalTestBinding");
        BINDINGS.put("fragment_third_guide", topline + "FragmentThirdGuideBinding");
        BINDINGS.put("fragment_user", topline + "FragmentUserBinding");
        BINDINGS.put("fragment_user_info", topline + "FragmentUserInfoBinding");
        BINDINGS.put("fragment_wifi", topline + "FragmentWifiBinding");
        BINDINGS.put("item_add_wifi", topline + "ItemAddWifiBinding");
        BINDINGS.put("item_adv", topline + "ItemAdvBinding");
        BINDINGS.put("item_adv_insert", topline + "ItemAdvInsertBinding");
        BINDINGS.put("item_device", topline + "ItemDeviceBinding");
        BINDINGS.put("item_divider", topline + "ItemDividerBinding");
        BINDINGS.put("item_fun", topline + "ItemFunBinding");
        BINDINGS.put("item_message", topline + "ItemMessageBinding");
        BINDINGS.put("item_wifi", topline + "ItemWifiBinding");
        // The library's bindings have no bind method; their names follow the layout names.
        BINDINGS.put("activity_web_view", library + "ActivityWebViewBinding");
        BINDINGS.put("fragment_download_manager", library + "FragmentDownloadManagerBinding");
        BINDINGS.put("header", library + "HeaderBinding");
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // In this stub a null parent with attachToParent set fails on parent.getChildAt, whereas
        // the library checks for a null parent and binds the inflated view. When more than one
        // root is added, this stub binds only the last, where the library binds them all.
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(view);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last child of the content view is bound, whereas the library binds every child
        // when there is more than one.
        return bind(content.getChildAt(content.getChildCount() - 1));
    }

    /**
     * Returns null for a root that carries no binding layout's tag.
     */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        String layout = tag instanceof String ? (String) tag : "";
        String className = layout.startsWith("layout/") && layout.endsWith("_0")
                ? BINDINGS.get(layout.substring("layout/".length(), layout.length() - 2)) : null;
        if (className == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(className);
            try {
                return (T) type.getMethod("bind", View.class, DataBindingComponent.class).invoke(null, root, null);
            } catch (NoSuchMethodException e) {
                return (T) type.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("no binding class " + className, e);
        }
    }
}
