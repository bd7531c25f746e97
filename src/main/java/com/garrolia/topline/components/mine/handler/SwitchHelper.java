/*
 * Holds two app-wide switches, share and push, in static fields read from PreferenceUtils when the
 * class initialises, each defaulting to true. The click handlers take a CheckBox, save its checked
 * state, mirror it in the field and log an analytics event whose map holds a single open or close
 * key. The setters save and mirror a value without logging anything.
 */
package com.garrolia.topline.components.mine.handler;

import android.view.View;
import android.widget.CheckBox;

import com.garrolia.library.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class SwitchHelper {

    /**
     * Read once at class initialisation, so ContextHolder must already hold a context when
     * SwitchHelper is first touched.
     */
    public static boolean shareSwitch = PreferenceUtils.getBoolean(ContextHolder.getContext(), "share_switch", true);
    public static boolean pushSwitch = PreferenceUtils.getBoolean(ContextHolder.getContext(), "push_switch", true);
    public static boolean enabledFlag = false;

    public static void onShareSwitchClick(View switchBtn) {
        // The clicked view must be a CheckBox, or the cast throws.
        CheckBox cb = (CheckBox) switchBtn;
        PreferenceUtils.put(ContextHolder.getContext(), "share_switch", cb.isChecked());
        shareSwitch = cb.isChecked();
        // Exactly one entry is put, and its key and value are the same string.
        Map<String,String> map = new HashMap<>();
        if (shareSwitch) {
            map.put("share_open", "share_open");
        }else {
            map.put("share_close", "share_close");
        }
        MobclickAgent.onEvent(switchBtn.getContext(), "set_share_password", map);
    }

    /**
     * Keeps the preference and the static field in step, with no analytics event.
     */
    public static void setShareSwitch(boolean flag) {
        PreferenceUtils.put(ContextHolder.getContext(), "share_switch", flag);
        shareSwitch = flag;
    }

    public static void onPushSwitchClick(View switchBtn) {
        CheckBox cb = (CheckBox) switchBtn;
        PreferenceUtils.put(ContextHolder.getContext(), "push_switch", cb.isChecked());
        pushSwitch = cb.isChecked();
        Map<String,String> map = new HashMap<>();
        if (pushSwitch) {
            map.put("message_open", "message_open");
        }else {
            map.put("message_close", "message_close");
        }
        MobclickAgent.onEvent(switchBtn.getContext(), "set_message_push", map);
    }

    /**
     * Same as setShareSwitch, for the push preference.
     */
    public static void setPushSwitch(boolean flag) {
        PreferenceUtils.put(ContextHolder.getContext(), "push_switch", flag);
        pushSwitch = flag;
    }


}
