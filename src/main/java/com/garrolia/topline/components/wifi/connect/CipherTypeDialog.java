/*
 * Presenter for an add-network form. Text-change callbacks store the trimmed SSID and password, a
 * dialog built on first use lets the user pick a cipher, and each change recomputes submitEnabled.
 * The chosen cipher is kept as its localized label in cipherName and mapped to a connector code
 * only at submit time. At that point ssid, password and the code go to WifiConnector.addNetwork
 * and the host activity is finished. The AddWifiFragmentBinding passed to the constructor is used
 * to show or hide scanLayout and to flip password visibility, so it must stay valid while the
 * presenter is used.
 */
package com.garrolia.topline.components.wifi.connect;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrolia.wifi.SystemInfo;
import com.garrolia.wifi.WifiConnector;
import com.garrolia.topline.R;
import com.garrolia.topline.databinding.AddWifiFragmentBinding;
import com.garrolia.topline.databinding.EncryptionDialogBinding;
import com.garrolia.topline.utils.ActivityUtils;
import com.garrolia.topline.utils.InputUtils;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.utils.ViewUtils;

public class CipherTypeDialog {

    /**
     * Host form binding: cipher selection toggles its scanLayout, and the visibility toggle acts
     * on its passwordEditText.
     */
    private AddWifiFragmentBinding binding;
    /**
     * Built on the first showCipherDialog call and reused after that; onCipherSelected dismisses
     * it, so showCipherDialog must have run before any selection arrives.
     */
    private Dialog dialog;

    /**
     * Both hold trimmed text from the change callbacks and stay null until the first edit, which
     * TextUtils.isEmpty treats as empty.
     */
    private String ssid;
    private String password;

    /**
     * Starts disabled and is true only while the SSID, and the password of a cipher that takes
     * one, are non-empty after trimming.
     */
    public ObservableBoolean submitEnabled = new ObservableBoolean(false);
    /**
     * Holds the localized label, not a code; updateSubmitState and getCipherCode compare it by
     * string equality with the same resources, so this default means no cipher.
     */
    public String cipherName = ResourceUtils.getString(R.string.cipher_none);

    /**
     * Inverted on every selection, whichever option was picked.
     */
    public ObservableBoolean cipherExpanded = new ObservableBoolean(true);

    /**
     * Starts false, so the first toggle reveals the password.
     */
    private boolean passwordVisible;

    public CipherTypeDialog(AddWifiFragmentBinding binding) {
        this.binding = binding;
    }

    /**
     * Submit is allowed with a non-empty SSID when a password is present or the no-cipher label is
     * selected. Example: ssid "Home" with a null password gives true under the none label but
     * false under the WEP label.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(ssid)) {
            if (!TextUtils.isEmpty(password) || cipherName.equals(ResourceUtils.getString(R.string.cipher_none))) {
                submitEnabled.set(true);
                return;
            }
        }
        submitEnabled.set(false);
    }

    /**
     * Maps the label to a code by comparing it with each resource string, and an unmatched label
     * falls back to open. Below Froyo plain strings are returned, otherwise SecurityHelper
     * constants; for example, the WPA2 label yields SecurityHelper.PSK.
     */
    public String getCipherCode() {

        if (SystemInfo.osVersion < Build.VERSION_CODES.FROYO) {
            if (cipherName.equals(ResourceUtils.getString(R.string.cipher_none))) {
                return "Open";
            } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_wep))) {
                return "WEP";
            } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_wpa2))) {
                return "WPA2";
            } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_802))) {
                return "IEEE8021X";
            }
            return "Open";
        }

        if (cipherName.equals(ResourceUtils.getString(R.string.cipher_none))) {
            return WifiConnector.SecurityHelper.OPEN;
        } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_wep))) {
            return WifiConnector.SecurityHelper.WEP;
        } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_wpa2))) {
            return WifiConnector.SecurityHelper.PSK;
        } else if (cipherName.equals(ResourceUtils.getString(R.string.cipher_802))) {
            return WifiConnector.SecurityHelper.EAP;
        }
        return WifiConnector.SecurityHelper.OPEN;
    }

    /**
     * Returns the stored label whatever flag is passed.
     */
    public String getCipherName(boolean expanded) {
        return cipherName;
    }

    /**
     * Trims before storing, so input of spaces only counts as empty.
     */
    public void onSsidChanged(Editable s) {
        ssid = s.toString().trim();
        updateSubmitState();
    }

    public void showCipherDialog(View view) {

        // Inflation happens once, and later calls only re-show the same dialog with this presenter
        // bound.
        if (dialog == null) {
            dialog = new Dialog(view.getContext(), R.style.Dialog_Empty);
            EncryptionDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), R.layout.dialog_encryption, null, false);
            binding.setPresenter(this);
            // Width is fixed at 300 dp converted to pixels, and the height wraps the content.
            dialog.setContentView(binding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.show();
    }

    public void onCipherSelected(ViewGroup group, int id) {

        cipherExpanded.set(!cipherExpanded.get());

        // An id outside the four cases leaves cipherName as it was; the open option hides
        // scanLayout, while the other three show it.
        switch (id) {
            case R.id.rb1:
                cipherName = ResourceUtils.getString(R.string.cipher_none);
                ViewUtils.hide(binding.scanLayout);
                break;
            case R.id.rb2:
                cipherName = ResourceUtils.getString(R.string.cipher_wep);
                ViewUtils.show(binding.scanLayout);
                break;
            case R.id.rb3:
                cipherName = ResourceUtils.getString(R.string.cipher_wpa2);
                ViewUtils.show(binding.scanLayout);
                break;
            case R.id.rb4:
                cipherName = ResourceUtils.getString(R.string.cipher_802);
                ViewUtils.show(binding.scanLayout);
                break;
        }

        // Re-evaluated because switching to or from the open cipher changes whether an empty
        // password is accepted.
        updateSubmitState();

        dialog.dismiss();
    }

    public void onPasswordChanged(Editable s) {
        password = s.toString().trim();
        updateSubmitState();
    }

    /**
     * The stored values are sent as they are; a false result only adds a toast, and the activity
     * is finished in either case.
     */
    public void onSubmitClick(View v) {
        MobclickAgent.onEvent(v.getContext(), "add_connection");


        boolean executed = WifiConnector.getInstance().addNetwork(ssid, password, getCipherCode());

        if (!executed) {
            ToastUtils.showToast("密码错误");
        }

        ActivityUtils.getActivity(v).finish();

    }


    /**
     * The icon is chosen from the state before toggling, then the flipped state is applied to
     * passwordEditText.
     */
    public void onTogglePasswordClick(View v) {

        ImageView view = (ImageView) v;

        if (passwordVisible) {
            view.setImageResource(R.mipmap.icon_hide_psd);
        } else {
            view.setImageResource(R.mipmap.icon_show_psd);
        }

        passwordVisible = !passwordVisible;

        InputUtils.setPasswordVisible(binding.passwordEditText, passwordVisible);

    }
}
