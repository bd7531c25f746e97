/*
 * Shows the DownloadManager's tasks in three sections, all rebuilt by reload from
 * getDownloadTasks. The receiver turns each broadcast into onResult, which calls reload. The two
 * buttons act on the lists left by the latest reload and then reload again. The receiver is
 * registered in initView and unregistered in onDestroy.
 */
package com.garrolia.library.page;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.R;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.databinding.FragmentDownloadManagerBinding;
import com.garrolia.library.download.DownloadStateReceiver;
import com.garrolia.library.download.StateCallback;
import com.garrolia.library.download2.DownloadManager;
import com.garrolia.library.download3.DownloadState;
import com.garrolia.library.entries.DLAppBean;
import com.garrolia.library.view.ItemListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager page that the download notifications open (in SingleFragmentActivity): the
 * apps downloading, downloaded and installed. It follows the download state broadcasts.
 */
public class DownloadManagerFragment extends BaseFragment implements StateCallback {
    private FragmentDownloadManagerBinding binding;
    /**
     * Built with this fragment as its StateCallback, so each broadcast it hears comes back as
     * onResult.
     */
    private final DownloadStateReceiver receiver = new DownloadStateReceiver(this);
    /**
     * Filled only by reload and read by the button listeners. Finished tasks live only in reload's
     * local list, since neither button reads them.
     */
    private final List<DLAppBean> downloading = new ArrayList<>();
    private final List<DLAppBean> installed = new ArrayList<>();

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_download_manager, container, false);
        return binding;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        receiver.register(getActivity());
        binding.resumeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (DLAppBean bean : downloading) {
                    // Only tasks not downloading at the moment are handed to startDownloadIfIdle.
                    if (!bean.isDownloading()) {
                        DownloadManager.getInstance(getActivity()).startDownloadIfIdle(bean);
                    }
                }
                // Reloads at once, so the sections show the new state without waiting for a
                // broadcast.
                reload();
            }
        });
        binding.clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes only the tasks in the installed section; downloading and finished tasks
                // stay.
                for (DLAppBean bean : installed) {
                    DownloadManager.getInstance(getActivity()).deleteTask(bean);
                }
                reload();
            }
        });
    }

    @Override
    public void reload() {
        List<DLAppBean> finished = new ArrayList<>();
        // Cleared before refilling, so a task is not listed twice after repeated reloads.
        downloading.clear();
        installed.clear();
        for (DLAppBean bean : DownloadManager.getInstance(getActivity()).getDownloadTasks()) {
            // Installed status is tested before download status, so a task that is both INSTALLED
            // and STATE_FINISH goes to installed, not finished.
            if (bean.mAppStatus == DLAppBean.AppStatus.INSTALLED) {
                installed.add(bean);
            } else if (bean.mDownloadStatus == DownloadState.STATE_FINISH) {
                finished.add(bean);
            } else {
                downloading.add(bean);
            }
        }
        showSection(binding.downloadingLayout, binding.downloadingList, downloading);
        showSection(binding.finishedLayout, binding.finishedList, finished);
        showSection(binding.installedLayout, binding.installedList, installed);
        // Only when all three sections are empty does the page switch to its empty state instead
        // of the content.
        if (downloading.isEmpty() && finished.isEmpty() && installed.isEmpty()) {
            getStateView().showEmpty(false);
        } else {
            showContent(false);
        }
    }

    private void showSection(View layout, ItemListView list, List<DLAppBean> beans) {
        // An empty section's whole layout is hidden, but its list is still given the empty list.
        layout.setVisibility(beans.isEmpty() ? View.GONE : View.VISIBLE);
        list.setItems(beans);
    }

    @Override
    public void onResult(String appId) {
        // The appId is ignored; every section is rebuilt.
        reload();
    }

    @Override
    public void onDestroy() {
        receiver.unregister(getActivity());
        super.onDestroy();
    }
}
