/*
 * Backs the settings screen with static handlers that take a View, log an analytics event and then
 * open a screen, check for an update, clear the cache or log out. What the screen shows lives in
 * shared static observables holding View visibility values, so every binding that reads them sees
 * the same state. checkUpdate shows only the spinner while it calls the version API, then shows
 * either the update or the no-update indicator. clearCache blanks the size text, deletes and
 * recreates both cache directories inside an Observable, then recomputes the size with
 * getCacheSize.
 */
package com.garrolia.topline.components.settings;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.CheckVersionResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.library.util.NetworkUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.settings2.AboutFragment;
import com.garrolia.topline.components.settings2.FeedbackFragment;
import com.garrolia.topline.components.settings2.MessageFragment;
import com.garrolia.topline.components.settings2.SettingFragment;
import com.garrolia.topline.databinding.UpdateDialogBinding;
import com.garrolia.topline.utils.ActivityUtils;
import com.garrolia.topline.utils.AppUpdater;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.ParcelableString;
import com.garrolia.topline.utils.ResourceUtils;
import com.garrolia.topline.utils.ToastUtils;
import com.garrolia.topline.utils.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.util.FileUtils;

import java.io.File;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no instance state; every field is a process-wide static set up when the class is first
 * loaded, which is also when cacheSizeText first reads the disk.
 */
public class SettingsHandler {

    /**
     * Visibility of the cache-clearing spinner: VISIBLE from the start of clearCache until its
     * completion callback.
     */
    public static ObservableInt cleaningCache = new ObservableInt(View.INVISIBLE);
    /**
     * Recomputed each time settings opens and by clearCache.
     */
    public static ParcelableString cacheSizeText = new ParcelableString(getCacheSize());
    /**
     * Shown only while a version check is pending; once a result arrives, exactly one of hasUpdate
     * and noUpdate is visible.
     */
    public static ObservableInt checkingUpdate = new ObservableInt(View.INVISIBLE);
    public static ObservableInt hasUpdate = new ObservableInt(View.INVISIBLE);
    public static ObservableInt noUpdate = new ObservableInt(View.VISIBLE);
    public static ObservableInt accountLoading = new ObservableInt(View.INVISIBLE);

    /**
     * Sums the sizes of both cache directories, skipping any that does not exist. For example, a
     * missing first directory and a second holding 2048 bytes gives
     * FileUtils.formatFileSize(2048), while a total of exactly 0 (both missing or empty) gives the
     * none_cache string instead of a formatted zero.
     */
    public static String getCacheSize(){
        long totalSize = 0;
        File imageCachePath = new File(FilePathUtil.getDirPath(1));
        File dataCachePath = new File(FilePathUtil.getDirPath(2));
        if (imageCachePath.exists()) {
            totalSize += FileUtils.getFileSize(imageCachePath);
        }
        if (dataCachePath.exists()) {
            totalSize += FileUtils.getFileSize(dataCachePath);
        }
        return totalSize == 0 ? ResourceUtils.getString(R.string.none_cache) : FileUtils.formatFileSize(totalSize);
    }

    /**
     * Recomputes the size text before launching, so the settings screen shows the current cache
     * size rather than the value from class load or the last clear.
     */
    public static void openSettings(View view){
        MobclickAgent.onEvent(view.getContext(), "my_seting");
        cacheSizeText.set(getCacheSize());
        SettingFragment.launch(view.getContext());
    }

    /**
     * showDialog marks a check the user asked for: only then is the event logged, a failure
     * toasted and the download offered; with false the check only updates the three indicators.
     */
    public static void checkUpdate(final View view, final boolean showDialog){
        if(showDialog){
            MobclickAgent.onEvent(view.getContext(), "set_update");
        }
        // Reset before the request so no earlier result stays visible while the call is pending.
        checkingUpdate.set(View.VISIBLE);
        hasUpdate.set(View.INVISIBLE);
        noUpdate.set(View.INVISIBLE);
        // Sends the fixed version name "1.5.0" and code "150"; onSuccess compares the server's
        // newVersionCode against that same 150, so the two must change together.
        AppContext.getApiService()
                .checkVersion(
                        "1.5.0",
                        "150",
                        "a001_10200000000")
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new HttpSubscriber<CheckVersionResponse>() {
                    @Override
                    public void onSuccess(final CheckVersionResponse response) {
                        Logger.d("检查更新成功：" + response.toString());
                        checkingUpdate.set(View.INVISIBLE);
                        // Only a strictly greater code counts as an update: 151 shows hasUpdate,
                        // while 150 or lower shows noUpdate.
                        if(response.newVersionCode > 150) {
                            hasUpdate.set(View.VISIBLE);
                            checkingUpdate.set(View.INVISIBLE);
                            if(showDialog){
                                // on WiFi: download without asking
                                if(NetworkUtils.getNetworkType(view.getContext()) == ConnectivityManager.TYPE_WIFI){
                                    AppUpdater.downloadUpdate(response);
                                }else{
                                    // Off WiFi the download waits for the user's choice in this
                                    // dialog; cancelling only dismisses it and logs the event.
                                    final Dialog  dialog = new Dialog(view.getContext(), R.style.Dialog_Empty);
                                    UpdateDialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), R.layout.dialog_update, null, false);
                                    dialogBinding.logText.setText("当前网连接不是WiFi,是否更新！");
                                    dialogBinding.cancelButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            MobclickAgent.onEvent(view.getContext(), EventIds.myUpdateCancel);
                                        }
                                    });
                                    dialogBinding.updateButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(view.getContext(), EventIds.myUpdateUpdate);

                                            ToastUtils.showToast("开始下载!");
                                            AppUpdater.downloadUpdate(response);
                                            dialog.dismiss();
                                        }
                                    });
                                    // The dialog is 300dp wide, converted to pixels for the
                                    // current density, and as tall as its content.
                                    dialog.setContentView(dialogBinding.getRoot(), new ViewGroup.LayoutParams(DensityUtils.dp2px(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
                                    dialog.show();
                                }
                            }
                        }else{
                            hasUpdate.set(View.INVISIBLE);
                            noUpdate.set(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onHttpError(Response response) {
                        Logger.d("检查更新失败！！");
                        checkingUpdate.set(View.INVISIBLE);
                        if(showDialog){
                            ToastUtils.showToast(ResourceUtils.getString(R.string.check_update_failed));
                        }
                        noUpdate.set(View.VISIBLE);
                    }
                });
    }

    public static void openFeedback(View view){
        MobclickAgent.onEvent(view.getContext(), "my_feedback");
        FeedbackFragment.launch(view.getContext());
    }

    public static void openAbout(View view){
        MobclickAgent.onEvent(view.getContext(), "my_about");
        SingleFragmentActivity.start(view.getContext(), null, "关于", AboutFragment.class.getName(), null);
    }

    public static void openMessages(View view){
        MobclickAgent.onEvent(view.getContext(), "my_message");

        SingleFragmentActivity.start(view.getContext(), null, "我的消息", MessageFragment.class.getName(), null);
    }

    /**
     * The spinner is shown and the size text blanked first, so the old size is not displayed while
     * the directories are being deleted.
     */
    public static void clearCache(View view){
        MobclickAgent.onEvent(view.getContext(), "set_clean");
        cleaningCache.set(View.VISIBLE);
        cacheSizeText.set("");
        Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            // Keeps the spinner visible for at least one second, even when there
                            // is little to delete.
                            Thread.sleep(1000);
                            // paths are passed relative to the external storage root
                            FileUtils.deleteFile(
                                    FilePathUtil.getDirPath(1)
                                            .replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "")
                            );
                            FileUtils.deleteFile(
                                    FilePathUtil.getDirPath(2)
                                            .replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "")
                            );
                            // the folders are made once per process: make them again for what is cached next
                            new File(FilePathUtil.getDirPath(1)).mkdirs();
                            new File(FilePathUtil.getDirPath(2)).mkdirs();
                            subscriber.onNext("");
                        }catch (Exception e){

                        }
                        // Signalled outside the try, so completion still arrives after an
                        // exception in the sleep or the deletes; onCompleted then hides the
                        // spinner and recomputes the size from whatever is left on disk.
                        subscriber.onCompleted();
                    }
                })
                .compose(SchedulerTransformers.<String>ioMainTransformer())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        cleaningCache.set(View.INVISIBLE);
                        cacheSizeText.set(getCacheSize());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String o) {

                    }
                });
    }

    /**
     * Resolves the Activity hosting the view and passes it to UserManager.logout.
     */
    public static void logout(View view){
        UserManager.logout(ActivityUtils.getActivity(view));
    }

}
