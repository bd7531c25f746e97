/*
 * Backs the user page: it shows share content and a red dot that reflects stored messages whose
 * the_new is "0". initData fetches share data once, hands it to the ShareHelper created in
 * initView, and picks which of that helper's two views is visible. Every onResume calls
 * loadMessages. That method fetches messages newer than a saved timestamp and stores each through
 * storeTip into MessageDao, which recomputes the dot from the table. If the fetch fails, the dot
 * is computed from the table alone. Analytics use paired start/end calls in onResume/onPause and
 * onStart/onStop, all keyed by getPageName.
 */
package com.garrolia.topline.components.settings2;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.entries.MessageResponse;
import com.garrolia.library.entries.ShareResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.mine.handler.ShareHelper;
import com.garrolia.topline.components.mine.handler.SwitchHelper;
import com.garrolia.topline.database.MessageDao;
import com.garrolia.topline.databinding.FragmentUserBinding;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MineFragment extends BaseFragment {

    private FragmentUserBinding binding;
    private ShareHelper shareBinder;

    //分享的内容
    private UMWeb shareWeb;

    @Override
    protected ViewDataBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The binding is kept in a field because initView and the message callbacks reach the
        // presenter and the red dot through it.
        return binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_user, viewGroup, false);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // shareBinder is assigned only here, and initData and the share callback dereference it,
        // so this must run before initData.
        binding.setPresenter(shareBinder = new ShareHelper(this));
    }

    @Override
    protected void initData(Bundle bundle) {
        //获取分享内容
        AppContext.getApi().fetchShare("").compose(SchedulerTransformers.ioMainTransformer()).compose(bindToLifecycle())
                .subscribe(new HttpSubscriber<ShareResponse>() {
                    @Override
                    public void onSuccess(ShareResponse shareResponse) {
                        // Builds the share page from the response's link, thumbnail, description
                        // and title; onHttpError is empty, so a failed request sets no share
                        // content.
                        shareWeb = new UMWeb(shareResponse.linkUrl);
                        shareWeb.setThumb(new UMImage(getHostActivity(), shareResponse.iconUrl));
                        shareWeb.setDescription(shareResponse.content);
                        shareWeb.setTitle(shareResponse.title);
                        shareBinder.setShareContent(shareWeb);
                    }

                    @Override
                    public void onHttpError(Response response) {

                    }
                });
        // Exactly one of the two states becomes VISIBLE. The other is INVISIBLE rather than GONE,
        // so it still takes its layout space.
        if (SwitchHelper.enabledFlag) {
            shareBinder.pageState.set(View.VISIBLE);
            shareBinder.dialogState.set(View.INVISIBLE);
        } else {
            shareBinder.dialogState.set(View.VISIBLE);
            shareBinder.pageState.set(View.INVISIBLE);
        }
    }

    public String getPageName() {
        // Both MobclickAgent and StatisticsUtils record this page under this key, so changing it
        // changes how both tools identify the page.
        return "my";
    }

    private long lastSyncTime;
    private List<String> cachedTipIds = new ArrayList<>();

    public void loadMessages() {
        // The saved timestamp is the sync point sent to fetchMessages; handleResponse replaces it
        // with the server's timestamp for the next call.
        lastSyncTime = PreferenceUtils.getTimestamp(getActivity());
        AppContext.getApi().fetchMessages(lastSyncTime).compose(SchedulerTransformers.ioMainTransformer())
                .compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Offline fallback. The loop sets GONE for each entry whose the_new is not
                        // "0" and stops at the first "0" with VISIBLE. For example, flags
                        // ["1","0"] end VISIBLE and ["1","1"] end GONE. A null or empty table
                        // leaves the dot unchanged.
                        List<MessageResponse.TipListBean> tipListBeans = MessageDao.queryMessages(getActivity(), null, null);
                        if (tipListBeans != null && tipListBeans.size() > 0) {
                            for (int i = 0; i < tipListBeans.size(); i++) {
                                if (tipListBeans.get(i).the_new.equals("0")) {
                                    binding.redDot.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    binding.redDot.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber delivers Object, so each item must be a
                        // MessageResponse or this cast throws ClassCastException.
                        handleResponse((MessageResponse) o);
                    }

                    public void handleResponse(MessageResponse response) {
                        // The new sync point is saved first, before either list is read, even when
                        // both lists come back empty.
                        PreferenceUtils.setTimestamp(getActivity(), response.timestamp);

                        List<MessageResponse.TipListBean> tipListBeans = MessageDao.queryMessages(getActivity(), null, null);
                        // When both lists came back empty, an unread stored message shows the dot
                        // and returns. That skips the GONE branch below.
                        if (response.getTipList() != null && response.getPrivilegeList() != null
                                && response.getTipList().size() == 0 && response.getPrivilegeList().size() == 0
                                && tipListBeans != null && tipListBeans.size() > 0) {
                            for (int i = 0; i < tipListBeans.size(); i++) {
                                if (tipListBeans.get(i).the_new.equals("0")) {
                                    binding.redDot.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                        }
                        // Tips are stored with type "0" and privileges with type "1". storeTip
                        // rescans the table after every store and sets the dot from the stored
                        // flags, which overrides the VISIBLE set in these blocks.
                        if (response.getTipList() != null && response.getTipList().size() > 0) {
                            binding.redDot.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.getTipList().size(); i++) {
                                storeTip(response.getTipList().get(i), "0");
                            }
                        } else {
                            // With no tips the dot is cleared here; the privilege block below may
                            // set it again.
                            binding.redDot.setVisibility(View.GONE);
                        }
                        if (response.getPrivilegeList() != null && response.getPrivilegeList().size() > 0) {
                            binding.redDot.setVisibility(View.VISIBLE);
                            for (int i = 0; i < response.getPrivilegeList().size(); i++) {
                                storeTip(response.getPrivilegeList().get(i), "1");
                            }
                        }
                    }
                });
    }

    /**
     * Upserts one message by id. Ids are compared as strings: an id already stored is updated
     * through saveMessage, and a new one goes through insertMessage, both with the given type.
     * Each call reads the whole table twice, once for the ids and once for the dot.
     */
    public void storeTip(MessageResponse.TipListBean bean, String type) {
        List<MessageResponse.TipListBean> tipListBeans = MessageDao.queryMessages(getActivity(), null, null);
        List<String> ids = new ArrayList<>();
        if (tipListBeans != null && tipListBeans.size() > 0) {
            for (int i = 0; i < tipListBeans.size(); i++) {
                ids.add(tipListBeans.get(i).id + "");
            }

            if (ids.contains(bean.id + "")) {
                MessageDao.saveMessage(getActivity(), type, bean);
            } else {
                MessageDao.insertMessage(bean, type);
            }
        } else {
            MessageDao.insertMessage(bean, type);
        }
        // Uses the same rule as the error path: VISIBLE at the first stored entry whose the_new is
        // "0", otherwise GONE once the last entry is checked.
        List<MessageResponse.TipListBean> storedTips = MessageDao.queryMessages(getActivity(), null, null);
        if (storedTips != null && storedTips.size() > 0) {
            for (int i = 0; i < storedTips.size(); i++) {
                if (storedTips.get(i).the_new.equals("0")) {
                    binding.redDot.setVisibility(View.VISIBLE);
                    return;
                } else {
                    binding.redDot.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncing on every resume refreshes the dot whenever the page returns to the foreground.
        loadMessages();
        MobclickAgent.onPageStart(getPageName()); //统计页面
    }

    @Override
    public void reload() {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName()); //统计页面
    }

    @Override
    public void onStart() {
        super.onStart();
        // StatisticsUtils is paired on start/stop, while MobclickAgent is paired on resume/pause;
        // each end call must stay in the callback that matches its start.
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }
}
