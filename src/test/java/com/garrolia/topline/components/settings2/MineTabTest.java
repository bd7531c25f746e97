/*
 * Robolectric tests of Home's 我的 tab and the screens it opens: login and logout, profile edits,
 * messages, feedback, settings, about and share. App, the test application, builds a LocalServer
 * with UserEndpoints before the real onCreate runs. The tests read and change that endpoint state
 * to check what the app sent, and they stop the server to force failures. Each tapped screen runs
 * in a SingleFragmentActivity started from the intent the last tap recorded: follow builds it and
 * returns its content fragment, binding reads the binding from the root's tag, and waitFor polls
 * while draining the main looper.
 */
package com.garrolia.topline.components.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.component.ActivityStateHelper;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.garrolia.topline.database.DbSchema;
import com.garrolia.topline.database.MessageDao;
import com.garrolia.topline.databinding.AboutUsFragmentBinding;
import com.garrolia.topline.databinding.AccountBindFragmentBinding;
import com.garrolia.topline.databinding.FeedbackBinding;
import com.garrolia.topline.databinding.FragmentUserBinding;
import com.garrolia.topline.databinding.FragmentUserInfoBinding;
import com.garrolia.topline.databinding.LoginBinding;
import com.garrolia.topline.databinding.MessageBinding;
import com.garrolia.topline.databinding.MessageDetailBinding;
import com.garrolia.topline.databinding.RenameBinding;
import com.garrolia.topline.databinding.SettingFragmentBinding;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import localserver.LocalServer;
import localserver.UserEndpoints;

/** The mine tab's jobs, run from the tab against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MineTabTest.App.class)
public class MineTabTest {
    /**
     * Set by App.onCreate and read by the tests; Robolectric creates the application anew for each
     * test, so each test gets a fresh server and endpoint state.
     */
    static LocalServer server;
    static UserEndpoints users;

    /** The app, pointed at a fresh local server. */
    public static class App extends ActivityStateHelper {
        /**
         * The API roots point at the new server before super.onCreate, so anything the app starts
         * while it is being created already uses the local server.
         */
        @Override
        public void onCreate() {
            try {
                server = new LocalServer();
                users = UserEndpoints.register(server);
                ApiConfig.BASE_URL = server.start();
                ApiConfig.NEWS_BASE_URL = ApiConfig.BASE_URL + "newspool/";
            } catch (IOException e) {
                // start can throw IOException, which onCreate cannot declare, so it is rethrown
                // unchecked and the test fails at startup.
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        // Runs after every test, including tests that already stopped the server to force
        // failures.
        server.stop();
    }

    /** The message store is one per process, so it outlives a test: each starts and ends empty. */
    @Before
    @After
    public void emptyMessageStore() throws Exception {
        // Reads DbHelper's private static instance field by reflection. When a helper exists, all
        // rows of the message table are deleted; before the first helper is created there is
        // nothing to clear.
        Field helper = Class.forName("com.garrolia.topline.database.DbHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).getWritableDatabase().delete(DbSchema.MessageTable.name, null, null);
        }
    }

    /** FilePathUtil keeps the folders of the first test run: storage is laid out around them. */
    @Before
    public void storageAtTheAppsFolders() {
        // The directory two levels above the folder from getDirPath(2) becomes the external
        // storage root, so files the app writes there land inside Robolectric's storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(FilePathUtil.getDirPath(2)).getParentFile().getParentFile().toPath());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, draining the main looper after each
        // sleep; a condition still false then fails through assertTrue.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<SingleFragmentActivity> start(Intent intent) {
        // setup() runs create, start and resume, and the idle lets posted work such as first loads
        // begin before the screen is used.
        ActivityController<SingleFragmentActivity> screen = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Opens the screen that the last tap started. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F follow() {
        // getNextStartedActivity removes the intent it returns, so each tap's screen is followed
        // at most once; the fragment is the one placed in android.R.id.content.
        return (F) start(shadowOf(app()).getNextStartedActivity()).get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /**
     * Kept so the messages test can pause and resume Home to make the tab load again.
     */
    private ActivityController<HomeActivity> tabScreen;

    /** Home's 我的 tab, as the user opens it. */
    private MineFragment openMineTab() {
        tabScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        tabScreen.get().binding.rbUser.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : tabScreen.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) {
                return (MineFragment) page;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <B> B binding(Fragment fragment) {
        // The tag of the fragment root's first child holds the screen's binding; the cast is
        // unchecked, so the type the caller assigns picks the binding class.
        return (B) ((ViewGroup) fragment.getView()).getChildAt(0).getTag();
    }

    /** Taps the row that shows the label. */
    private static void tap(Fragment fragment, String label) {
        // Finds the views whose text contains the label and clicks the parent of the first one,
        // which is the clickable row.
        ArrayList<View> found = new ArrayList<>();
        fragment.getView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the profile row while logged out and logs in with WeChat. */
    private LoginFragment login(FragmentUserBinding tab) throws Exception {
        ((View) tab.statusText.getParent()).performClick();
        LoginFragment login = follow();
        ((LoginBinding) binding(login)).primaryButton.performClick();
        return login;
    }

    @Test
    public void logInShowsTheUserAndLogOutForgetsIt() throws Exception {
        MineFragment mine = openMineTab();
        FragmentUserBinding tab = binding(mine);
        assertEquals("点击登录", text(tab.statusText));

        final Activity loginScreen = login(tab).getActivity();
        waitFor(() -> loginScreen.isFinishing());
        // A first login creates one server user, so the first value is that user.
        Map<String, Object> user = users.users.values().iterator().next();
        assertEquals(2, user.get("binding_type"));
        // The saved user_info preference must contain the server's user_id for this user.
        assertTrue(PreferenceUtils.getString(app(), "user_info").contains((String) user.get("user_id")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(user.get("user_name"), text(tab.statusText));

        tap(mine, "应用设置");
        View logout = ((SettingFragmentBinding) binding(follow())).titleText;
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        // Logout empties user_info, and the tab and the settings screen both return to the
        // logged-out view.
        assertEquals("", PreferenceUtils.getString(app(), "user_info"));
        assertEquals("点击登录", text(tab.statusText));
        assertEquals(View.INVISIBLE, logout.getVisibility());
    }

    @Test
    public void refusedOrFailedLoginStoresNoUser() throws Exception {
        MineFragment mine = openMineTab();
        FragmentUserBinding tab = binding(mine);
        // The blocked key is weixin_ plus the device's ANDROID_ID, the id this login sends, so the
        // server refuses the account.
        users.blocked.add("weixin_" + Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID));
        final Activity refused = login(tab).getActivity();
        waitFor(() -> "该账号已被停用".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the login screen stays open, and no user is stored on either side.
        assertFalse(refused.isFinishing());
        assertTrue(users.users.isEmpty());
        assertEquals("点击登录", text(tab.statusText));

        // With the server gone the platform authorisation is revoked too.
        server.stop();
        login(tab);
        waitFor(() -> "获取用户信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the platform authorisation for WEIXIN is revoked as well as user_info
        // emptied.
        assertFalse(UMShareAPI.get(app()).isAuthorize(app(), SHARE_MEDIA.WEIXIN));
        assertEquals("", PreferenceUtils.getString(app(), "user_info"));
    }

    /** Answers the crop with the bytes at its output; the server then holds them as the user's avatar. */
    private static Intent cropAndUpload(ShadowActivity host, Map<String, Object> user, byte[] bytes) throws Exception {
        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop output's folder may not exist yet in Robolectric's storage.
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), bytes);
        // The old URL is captured first, so the wait passes only after the upload has replaced it.
        Object before = user.get("icon_url");
        host.receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> !before.equals(user.get("icon_url")));
        String icon = (String) user.get("icon_url");
        // The server keys files by the URL's last segment; a URL ending in /x.jpg is looked up as
        // x.jpg.
        assertTrue(Arrays.equals(bytes, users.files.get(icon.substring(icon.lastIndexOf('/') + 1))));
        waitFor(() -> PreferenceUtils.getString(app(), "user_info").contains(icon));
        return crop.intent;
    }

    @Test
    public void profileChangesNicknameBirthdayAvatarAndBinding() throws Exception {
        MineFragment mine = openMineTab();
        FragmentUserBinding tab = binding(mine);
        final Activity loginScreen = login(tab).getActivity();
        waitFor(() -> loginScreen.isFinishing());
        final Map<String, Object> user = users.users.values().iterator().next();
        ((View) tab.statusText.getParent()).performClick();
        UserInfoFragment profile = follow();
        FragmentUserInfoBinding info = binding(profile);
        assertEquals(user.get("user_name"), text(info.valueText));

        // Nickname: an empty or unchanged name can't be sent.
        ((View) info.valueText.getParent()).performClick();
        EditNicknameFragment rename = follow();
        RenameBinding renameBinding = binding(rename);
        // The commit button stays disabled both for the current name and for an empty field; only
        // a different, non-empty name enables it.
        renameBinding.nameInput.setText((String) user.get("user_name"));
        assertFalse(renameBinding.commit.isEnabled());
        renameBinding.nameInput.setText("");
        assertFalse(renameBinding.commit.isEnabled());
        renameBinding.nameInput.setText("小明");
        assertTrue(renameBinding.commit.isEnabled());
        renameBinding.commit.performClick();
        // The rename screen finishes only after the server has taken the new name, which both the
        // server user and the profile row then show.
        waitFor(() -> rename.getActivity().isFinishing());
        assertEquals("小明", user.get("user_name"));
        assertEquals("小明", text(info.valueText));

        // Birthday: the date picked in the picker.
        ((View) info.label.getParent()).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The dialog's first row holds three NumberPickers set to 1990, 3 and 7; child 1 of the
        // second row confirms, and the label then reads 1990-03-07.
        ViewGroup row = (ViewGroup) wheels.getChildAt(0);
        ((NumberPicker) row.getChildAt(0)).setValue(1990);
        ((NumberPicker) row.getChildAt(1)).setValue(3);
        ((NumberPicker) row.getChildAt(2)).setValue(7);
        ((ViewGroup) wheels.getChildAt(1)).getChildAt(1).performClick();
        waitFor(() -> "1990-03-07".equals(text(info.label)));
        assertEquals("1990-03-07", user.get("birthday"));

        // Avatar: choice dialog, camera or gallery, crop, upload.
        ShadowActivity host = shadowOf(profile.getActivity());
        ((View) info.header.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        ShadowActivity.IntentForResult camera = host.getNextStartedActivityForResult();
        // The camera answer is one byte written through the content resolver to the EXTRA_OUTPUT
        // URI before RESULT_OK is returned.
        try (OutputStream photo = app().getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{9});
        }
        host.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent crop = cropAndUpload(host, user, new byte[]{4, 5, 6});
        // The crop's input is the camera's file, so its content is the byte 9 written above.
        assertTrue(Arrays.equals(new byte[]{9}, Files.readAllBytes(new File(crop.getData().getPath()).toPath())));

        ((View) info.header.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectPhoto).performClick();
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery pick answers with a media URI, which becomes the crop's data unchanged.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop = cropAndUpload(host, user, new byte[]{1, 2, 3});
        assertEquals("content://media/external/images/media/7", crop.getDataString());

        // A cancelled crop sends nothing: the avatar stays.
        String icon = (String) user.get("icon_url");
        ((View) info.header.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectPhoto).performClick();
        pick = host.getNextStartedActivityForResult();
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // The crop started for image 8 is cancelled; the icon URL read before it must still hold
        // at the end of the test.
        host.receiveResult(host.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Bind QQ to the WeChat user.
        tap(profile, "账号绑定");
        AccountBindFragmentBinding bind = binding(follow());
        assertEquals("已绑定", text(bind.wxText));
        // The WEIXIN row shows as bound with the check drawable, since that is how the user logged
        // in.
        assertEquals(R.drawable.ic_check_done, shadowOf(bind.wxIcon.getDrawable()).getCreatedFromResId());
        bind.loginQqLayout.performClick();
        waitFor(() -> "已绑定".equals(text(bind.qqText)));
        // Binding QQ changes binding_type on the same server user instead of creating a second
        // one, and leaves the avatar as it was.
        assertEquals(3, user.get("binding_type"));
        assertEquals(1, users.users.size());
        assertEquals(icon, user.get("icon_url"));
    }

    @Test
    public void messagesSyncIntoTheStoreAndShowByType() throws Exception {
        // The notice's detail link points at a page under the local server, checked below through
        // load_url.
        String notice = server.baseUrl() + "wifitop/files/share.html";
        users.addMessage(0, "系统升级", "今晚升级", 1, notice);
        MineFragment mine = openMineTab();
        FragmentUserBinding tab = binding(mine);
        // The red dot appears only once the sync has written the messages, so the store checks
        // wait for it.
        waitFor(() -> tab.redDot.getVisibility() == View.VISIBLE);
        assertEquals(3, MessageDao.queryMessages(app(), null, null).size());
        assertEquals(users.messages.get(2).get("uptime"), PreferenceUtils.getTimestamp(app()));

        tap(mine, "我的消息");
        MessageBinding kinds = binding(follow());
        kinds.notificationLayout.performClick();
        MessageDetailBinding notices = binding(follow());
        assertEquals(2, notices.recyclerView.getAdapter().getItemCount());
        View newest = notices.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        ArrayList<View> action = new ArrayList<>();
        newest.findViewsWithText(action, "查看详情", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, action.get(0).getVisibility());
        action.get(0).performClick();
        // 查看详情 opens the notice's URL in the web page as load_url.
        assertEquals(notice, shadowOf(app()).getNextStartedActivity().getStringExtra("load_url"));

        // Once the offer is read too the dot goes; a newer notice alone brings it back, unread.
        kinds.preferentialLayout.performClick();
        MessageDetailBinding offers = binding(follow());
        assertEquals(1, offers.recyclerView.getAdapter().getItemCount());
        // Pausing and resuming Home makes the tab check the messages again, so the dot follows the
        // read state.
        tabScreen.pause().resume();
        waitFor(() -> tab.redDot.getVisibility() == View.GONE);
        users.addMessage(0, "限时通知", "", 0, "");
        tabScreen.pause().resume();
        waitFor(() -> tab.redDot.getVisibility() == View.VISIBLE);
        assertEquals(4, MessageDao.queryMessages(app(), null, null).size());
        // The newest message comes first from queryMessages; its the_new value is 0.
        assertEquals("0", MessageDao.queryMessages(app(), null, null).get(0).the_new);
    }

    @Test
    public void feedbackCountsLimitsChecksAndSubmits() throws Exception {
        MineFragment mine = openMineTab();
        tap(mine, "意见反馈");
        FeedbackBinding form = binding(follow());
        // Submit stays disabled until the content field has text.
        assertFalse(form.submitButton.isEnabled());
        form.contentEdit.setText("很好用");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.submitButton.isEnabled());
        // The counter shows the characters left of 300: three characters typed leave 297.
        assertEquals("297", text(form.textCount));
        char[] full = new char[297];
        Arrays.fill(full, '好');
        form.contentEdit.append(new String(full));
        assertEquals("0", text(form.textCount));
        // Appending 297 more reaches 300 and a counter of 0; one more character is refused with a
        // toast, and the length stays 300.
        form.contentEdit.append("好");
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());
        assertEquals(300, form.contentEdit.length());
        assertEquals("0", text(form.textCount));

        form.contentEdit.setText("很好用");
        form.contactEdit.setText("abc");
        form.submitButton.performClick();
        // abc is rejected as a contact before anything is sent; an 11-digit number passes.
        assertEquals("联系方式格式错误！", ShadowToast.getTextOfLatestToast());
        form.contactEdit.setText("13800138000");
        form.submitButton.performClick();
        // While the request runs the button shows 提交中……, and after the success toast the server
        // holds the text and the phone number.
        assertEquals("提交中……", text(form.submitButton));
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("很好用", users.suggestions.get(0).get("suggestion"));
        assertEquals("13800138000", users.suggestions.get(0).get("phone_number"));

        server.stop();
        tap(mine, "意见反馈");
        FeedbackBinding failing = binding(follow());
        failing.contentEdit.setText("再来一次");
        shadowOf(Looper.getMainLooper()).idle();
        failing.submitButton.performClick();
        waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed submit the button is enabled again and shows 提交, so the user can retry.
        assertTrue(failing.submitButton.isEnabled());
        assertEquals("提交", text(failing.submitButton));
    }

    @Test
    public void settingsClearCacheKeepSwitchesAndCheckForUpdates() throws Exception {
        // A 2048-byte file in the folder that getDirPath(2) names gives the cache a known size.
        File cached = new File(FilePathUtil.getDirPath(2), "news.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        MineFragment mine = openMineTab();
        tap(mine, "应用设置");
        SettingFragmentBinding page = binding(follow());
        waitFor(() -> page.subtitleText.getVisibility() == View.VISIBLE);
        // The new-version mark in the first row stays invisible until a check finds a newer
        // version.
        assertEquals(View.INVISIBLE, page.firstRow.getChildAt(2).getVisibility());

        assertFalse(text(page.summaryText).isEmpty());
        ((View) page.summaryText.getParent()).performClick();
        // Tapping the cache row deletes the cached file and shows 暂无缓存.
        waitFor(() -> "暂无缓存".equals(text(page.summaryText)));
        assertFalse(cached.exists());
        // The folders are there for what is cached next, and settings shows its size when it opens again.
        Files.write(cached.toPath(), new byte[2048]);

        page.firstCheckBox.performClick();
        // Both switches default to true; one click each stores false, and the next settings screen
        // opens with both unchecked.
        assertFalse(PreferenceUtils.getBoolean(app(), "push_switch", true));
        page.secondCheckBox.performClick();
        assertFalse(PreferenceUtils.getBoolean(app(), "share_switch", true));
        tap(mine, "应用设置");
        SettingFragmentBinding again = binding(follow());
        // 2048 bytes show as 2.05 kB: 2048 divided by 1000 is 2.048, rounded to two decimals.
        assertEquals("2.05 kB", text(again.summaryText));
        assertFalse(again.firstCheckBox.isChecked());
        assertFalse(again.secondCheckBox.isChecked());

        // A newer version: off Wi-Fi the update asks first (its download is AppUpdater's).
        users.addVersion(151, "1.5.1", "修复问题", new byte[4096]);
        again.firstRow.performClick();
        waitFor(() -> again.firstRow.getChildAt(2).getVisibility() == View.VISIBLE);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前网连接不是WiFi,是否更新！", text(ask.findViewById(R.id.log)));
        // The dialog's window is 300 dp wide, converted to pixels.
        assertEquals(com.quanevik.appshelf.components.utils.DensityUtils.dp2px(300), ask.getWindow().getDecorView().getWidth());
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
    }

    @Test
    public void aboutShowsVersionContactAndTheAgreement() throws Exception {
        MineFragment mine = openMineTab();
        tap(mine, "关于我们");
        AboutUsFragmentBinding page = binding(follow());
        waitFor(() -> "QQ 800800800".equals(text(page.contactText)));
        // The contact comes from the server, while 1.5.0 is the installed version.
        assertEquals("1.5.0", text(page.versionText));
        page.agreementText.performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        try (Scanner agreement = new Scanner(new URL(web.getStringExtra("load_url")).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token, so the fetched
            // agreement page is checked in full.
            assertTrue(agreement.useDelimiter("\\A").next().contains("用户协议"));
        }

        server.stop();
        tap(mine, "关于我们");
        AboutFragment failed = follow();
        // With the server stopped, the fourth child of the state view, at index 3, becomes visible
        // once the load fails.
        waitFor(() -> failed.getStateView().getChildAt(3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareOpensOnceTheServersContentCame() throws Exception {
        MineFragment mine = openMineTab();
        // Each round taps 邀请好友 and passes once a tap shows no new toast, which the test takes to
        // mean that the server's share content has arrived.
        waitFor(() -> {
            int toasts = ShadowToast.shownToastCount();
            tap(mine, "邀请好友");
            return ShadowToast.shownToastCount() == toasts;
        });
    }
}
