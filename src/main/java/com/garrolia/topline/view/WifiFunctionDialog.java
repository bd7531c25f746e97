/*
 * Shows a bottom sheet of actions for one scanned network, laid out in a four-column grid with the
 * network name and a status icon. The constructor stores the network in a static field on
 * FunModel, binds the layout and hands the adapter the shared static functions list. The caller
 * then calls loadFunctions with the network's state. That call refills the list with the actions
 * for that state and pushes them to the adapter. Both the list and FunModel.wifiInfo are static,
 * so they hold whatever the most recently built or loaded dialog put there.
 */
package com.garrolia.topline.view;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrolia.library.entries.WifiInfoWrapper;
import com.garrolia.topline.R;
import com.garrolia.topline.components.model.FunModel;
import com.garrolia.topline.components.adapter.ClickableItemAdapter;
import com.garrolia.topline.databinding.FunctionDialogBinding;
import com.garrolia.topline.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击选中Wifi弹窗
 */

public class WifiFunctionDialog extends Dialog implements View.OnClickListener {

    private FunctionDialogBinding binding;
    private WifiInfoWrapper wifiInfo;
    /**
     * Static and shared by every instance, so loading functions in one dialog changes the list any
     * other instance's adapter was given.
     */
    private static final List<FunModel> functions = new ArrayList<>();
    private ClickableItemAdapter adapter;

    /**
     * Each action pairs a label string resource with an icon resource; the grid cells are built
     * from these.
     */
    public enum FunctionType {
        SMART_CONNECT(R.string.smart, R.mipmap.smart),
        KEY_CONNECT(R.string.key, R.mipmap.key),
        PWD_CONNECT(R.string.password, R.mipmap.password),
        SPEED_TEST(R.string.speed, R.mipmap.speed),
        SAFE_TEST(R.string.safe, R.mipmap.safe),
        DIRECT_CONNECT(R.string.direct, R.mipmap.direct),
        SIGNAL_TEST(R.string.signal, R.mipmap.signal),
        SHARE(R.string.share, R.mipmap.share),
        DISCONNECT(R.string.disconnect, R.mipmap.disconnect);

        public final int nameRes;
        public final int iconRes;

        FunctionType(int nameRes, int iconRes) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }
    }


    public WifiFunctionDialog(Context context, int theme, WifiInfoWrapper wifiInfo) {
        super(context, theme);
        this.wifiInfo = wifiInfo;

        // Static assignment, so every FunModel sees the network of the most recently constructed
        // dialog.
        FunModel.wifiInfo = wifiInfo;
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_function, null, false);
        setContentView(binding.getRoot());

        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(layoutParams);

        // With four columns, the five-item default set below fills one row and puts one item on a
        // second row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // The adapter gets this dialog as its click listener, so any click it forwards lands in
        // onClick and dismisses.
        adapter = new ClickableItemAdapter(getContext(), this);
        adapter.setData(functions);
        binding.wifiNameText.setText(wifiInfo.ssid);
        binding.recyclerView.setAdapter(adapter);

        binding.cancelText.setOnClickListener(this);

        // Only free-with-internet and locked networks get a status icon; other types keep whatever
        // the layout sets.
        if(wifiInfo.wifiType == WifiInfoWrapper.TYPE_FREE_NET){
            binding.statusIcon.setImageResource(R.mipmap.statu_free);
        }else if(wifiInfo.wifiType == WifiInfoWrapper.TYPE_LOCK){
            binding.statusIcon.setImageResource(R.mipmap.statu_lock);
        }

    }


    /**
     * Clears and rebuilds the shared list for the given state, then passes it to the adapter. For
     * example, TYPE_LOCK gives smart connect, password connect, signal test and share. A value
     * matching none of the four cases falls to the default set of signal, speed and safety tests,
     * share and disconnect.
     */
    public void loadFunctions(int networkState) {
        functions.clear();
        switch (networkState) {
            case WifiInfoWrapper.TYPE_FREE_NONE:
                functions.add(new FunModel(FunctionType.DIRECT_CONNECT));
                functions.add(new FunModel(FunctionType.SIGNAL_TEST));
                break;
            case WifiInfoWrapper.TYPE_FREE_LOCAL:
                functions.add(new FunModel(FunctionType.DIRECT_CONNECT));
                functions.add(new FunModel(FunctionType.SIGNAL_TEST));
                functions.add(new FunModel(FunctionType.SHARE));
                break;
            case WifiInfoWrapper.TYPE_FREE_NET:
                functions.add(new FunModel(FunctionType.KEY_CONNECT));
                functions.add(new FunModel(FunctionType.PWD_CONNECT));
                functions.add(new FunModel(FunctionType.SIGNAL_TEST));
                functions.add(new FunModel(FunctionType.SHARE));
                break;
            case WifiInfoWrapper.TYPE_LOCK:
                functions.add(new FunModel(FunctionType.SMART_CONNECT));
                functions.add(new FunModel(FunctionType.PWD_CONNECT));
                functions.add(new FunModel(FunctionType.SIGNAL_TEST));
                functions.add(new FunModel(FunctionType.SHARE));
                break;
            default:
                functions.add(new FunModel(FunctionType.SIGNAL_TEST));
                functions.add(new FunModel(FunctionType.SPEED_TEST));
                functions.add(new FunModel(FunctionType.SAFE_TEST));
                functions.add(new FunModel(FunctionType.SHARE));
                functions.add(new FunModel(FunctionType.DISCONNECT));
                break;
        }
        // The same list object already passed through setData is passed again here after being
        // refilled.
        adapter.addData(false, functions);
    }

    /**
     * Handles both the cancel text and adapter item clicks; either one simply closes the dialog.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }
}
