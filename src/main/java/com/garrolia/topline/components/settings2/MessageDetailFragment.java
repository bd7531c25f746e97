/*
 * Lists stored messages of one type, notifications ("0") or activities ("1"), read from the local
 * database. The type is not passed in: it is read from preferences, where MessageFragment writes
 * it on each tap. loadMessages queries the rows of that type, marks that type read, and either
 * fills the list or shows a placeholder for that type. getPageName depends on the loaded type, so
 * the statistics calls need loadMessages to have run first.
 */
package com.garrolia.topline.components.settings2;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.mine.adapter.TipListAdapter;
import com.garrolia.topline.databinding.MessageDetailBinding;
import com.garrolia.topline.database.DbSchema;
import com.garrolia.topline.database.MessageDao;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageDetailFragment extends BaseFragment {

    private TipListAdapter adapter;
    private MessageDetailBinding binding;
    private List<MessageResponse.TipListBean> messages;
    /**
     * Display size in pixels, captured in initView and passed to TipListAdapter.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set by loadMessages and null before it runs; getPageName reads it.
     */
    private String messageType;

    public static void launch(Context context, String title) {
        SingleFragmentActivity.start(context, null, title, MessageDetailFragment.class.getName(),
                null);
    }

    public void loadMessages() {
        messageType = PreferenceUtils.getMessageType(getActivity());
        // 获取该类型的通知
        String messageTypeSelection = DbSchema.MessageTable.MessageColumn.TYPE.columnName + "=?";
        String[] messageTypeArgs = {messageType};
        messages = MessageDao.queryMessages(getActivity(), messageTypeSelection, messageTypeArgs);
        // 把该类型的通知设为已读
        MessageDao.markMessagesRead(getActivity(), messageType);

        // Built on every call, but attached to the list only when there are messages.
        adapter = new TipListAdapter(getActivity(), screenWidth, screenHeight);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);
        // Null and empty results are treated alike; the placeholder icon and text are set only for
        // types "0" and "1", and other types keep the layout's defaults.
        if (messages == null || messages.size() == 0) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.noInformationLayout.setVisibility(View.VISIBLE);
            if (messageType.equals("0")) {
                binding.unnotifyIcon.setImageResource(R.mipmap.ic_unnotify);
                binding.unnotifyText.setText("暂无通知");
            } else if (messageType.equals("1")) {
                binding.unnotifyIcon.setImageResource(R.mipmap.ic_unactivity);
                binding.unnotifyText.setText("暂无活动");
            }
        } else {
            adapter.setData(messages);
            binding.recyclerView.setAdapter(adapter);
        }
    }


    public String getPageName() {
        // "0" gives "inform"; every other type, including "1", gives "coupon". messageType must
        // already be non-null.
        return messageType.equals("0") ? "inform" : "coupon";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // Read so that the adapter built in loadMessages can be given the display size.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_detail, container, false);
        return binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Loading happens here rather than in onResume, so the list is not refreshed when the
        // screen returns to the front.
        loadMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
