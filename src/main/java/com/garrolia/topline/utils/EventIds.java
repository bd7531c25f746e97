/*
 * Names the analytics event ids reported through MobclickAgent.onEvent; UserManager.logout, for
 * example, reports setQuitLogin. Each value is a fixed lowercase string whose prefix groups events
 * by screen, such as wifi_, personal_information_, my_invite_ and safe_. The fields are plain
 * static strings rather than final, so the value read at the call site is what gets sent.
 */
package com.garrolia.topline.utils;

public class EventIds {
    public static String wifiSwitchWifi = "wifi_switch_wifi";
    public static String setQuitLogin = "set_quit_login";
    public static String personalInformationHeadPhoto = "personal_information_head_photo";
    public static String personalInformationNickname = "personal_information_nickname";
    public static String personalInformationBirthday = "personal_information_birthday";
    public static String personalInformationAccount = "personal_information_account";
    public static String personalInformationHeadWindowTakephoto = "personal_information_head_window_takephoto";
    public static String personalInformationHeadWindowSelect = "personal_information_head_window_select";
    public static String editNicknameSubmit = "edit_nickname_submit";
    public static String myInviteWechatCircle = "my_invite_wechat_circle";
    public static String myInviteWechatFriend = "my_invite_wechat_friend";
    public static String myInviteQqSpace = "my_invite_qq_space";
    public static String myInviteQqFriend = "my_invite_qq_friend";
    public static String aboutUserAgreement = "about_user_agreement";
    /**
     * AppUpdater passes these two ids as string literals instead of reading these fields, so
     * editing them here does not change what the update dialog reports.
     */
    public static String myUpdateCancel = "my_update_cancel";
    public static String myUpdateUpdate = "my_update_update";
    public static String wifiCloseOpen = "wifi_close_open";
    public static String wifiNameList = "wifi_name_list";
    public static String wifiSignal = "wifi_signal";
    public static String wifiSafe = "wifi_safe";
    public static String wifiInternetSpeed = "wifi_internet_speed";
    public static String wifiCut = "wifi_cut";
    public static String wifiShare = "wifi_share";
    public static String wifiKeyConnection = "wifi_key_connection";
    public static String wifiPasswordConnection = "wifi_password_connection";
    public static String wifiDirectConnection = "wifi_direct_connection";
    public static String wifiNotice = "wifi_notice";
    public static String internetAgainSpeed = "internet_again_speed";
    public static String safeCheckEquipment = "safe_check_equipment";
    public static String safeStartOnline = "safe_start_online";
    public static String checkEquipmentRemark = "check_equipment_remark";
    public static String editEquipmentNicknameConfirm = "edit_equioment_nickname_confirm";
    public static String keyConnectionCancel = "key_connection_cancel";
    public static String myLogin = "my_login";
    public static String myHeadPhoto = "my_head_photo";

}
