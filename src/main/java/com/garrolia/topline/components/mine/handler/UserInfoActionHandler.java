/*
 * Handles taps on the user info screen: avatar, account binding, birthday and nickname. Each
 * action logs an analytics event first, then opens the photo choice dialog, a date picker or a
 * SingleFragmentActivity page. The handler is also the photo dialog's listener and forwards
 * take-photo and select-photo to PhotoUtils with the fragment it was built with.
 */
package com.garrolia.topline.components.mine.handler;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.component.SingleFragmentActivity;
import com.garrolia.topline.R;
import com.garrolia.topline.components.settings2.BindAccountFragment;
import com.garrolia.topline.components.settings2.EditNicknameFragment;
import com.garrolia.topline.utils.EventIds;
import com.garrolia.topline.utils.PhotoUtils;
import com.garrolia.topline.view.PhotoChoiceDialog;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.ContextHolder;

import java.util.List;

public class UserInfoActionHandler implements PhotoChoiceDialog.PhotoSelectListener {

    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private PhotoChoiceDialog dialog;
    /**
     * Replaced by a new dialog on every showDatePicker call.
     */
    private Dialog pickerDialog;
    private BaseFragment fragment;

    public UserInfoActionHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void showDatePicker(List<Integer> date, Context context, DatePickerDialog.OnDateSelectedListener listener) {
        // The list must hold at least year, month and day; each is reduced by one before it goes
        // to the builder, so [1990, 5, 20] becomes 1989, 4 and 19.
        int year = date.get(0) - 1;
        int month = date.get(1) - 1;
        int day = date.get(2) - 1;
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(context);
        builder.setOnDateSelectedListener(listener).setSelectYear(year).setSelectMonth(month).setSelectDay(day);
        // The upper limit is today: the current year, plus the month and day taken from indexes 1
        // and 2 of today's parsed date.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        pickerDialog = builder.create();
        pickerDialog.show();
    }

    public void showSelectDialog(View view) {
        MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.personalInformationHeadPhoto);
        // The listener is set only once, when the dialog is first built.
        if (dialog == null) {
            dialog = new PhotoChoiceDialog(view.getContext(), R.style.Dialog_Empty);
            dialog.setListener(this);
        }
        dialog.show();
    }

    /**
     * bindType reaches BindAccountFragment as the "bindType" int extra.
     */
    public void openBindAccount(View view, int bindType) {
        MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.personalInformationAccount);
        Bundle bundle = new Bundle();
        bundle.putInt("bindType", bindType);
        SingleFragmentActivity.start(view.getContext(), bundle, "账号绑定", BindAccountFragment.class.getName(), null);
    }

    /**
     * pickerMode is passed to DateUtil.getDateForString as is, and the list it returns feeds
     * showDatePicker.
     */
    public void showPicker(View view, String pickerMode, DatePickerDialog.OnDateSelectedListener onSetListener) {
        MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.personalInformationBirthday);
        List<Integer> date = DateUtil.getDateForString(pickerMode);
        showDatePicker(date, view.getContext(), onSetListener);
    }

    public void openEditNickname(View view) {
        MobclickAgent.onEvent(ContextHolder.getContext(), EventIds.personalInformationNickname);
        // The nickname page opens with no arguments.
        SingleFragmentActivity.start(view.getContext(), null, "修改昵称", EditNicknameFragment.class.getName(), null);
    }

    @Override
    public void onTakePhoto(View view) {
        // The fragment, not the view, is passed on, so PhotoUtils starts from that fragment.
        PhotoUtils.takePhoto(fragment);
    }

    @Override
    public void onSelectPhoto(View view) {
        PhotoUtils.selectPhoto(fragment);
    }
}
