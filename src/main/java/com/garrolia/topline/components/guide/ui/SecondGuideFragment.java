/*
 * Second guide page: it inflates fragment_sec_guide through data binding with attachToRoot false
 * and loads no data.
 */
package com.garrolia.topline.components.guide.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.topline.R;

public class SecondGuideFragment extends BaseFragment {


    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_sec_guide, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


}
