/*
 * Subclasses should set their content in onCreate or initVariables, because initViews,
 * initListeners and loadData run from onPostCreate, after onStart, when the view hierarchy already
 * exists.
 */
package com.quanevik.appshelf.components.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quanevik.appshelf.state.StateViews;

/**
 * An activity run as a template: initVariables on create, then, once the content is in place,
 * initViews, initListeners and loadData.
 */
public class BaseAppActivity extends AppCompatActivity {
    private ViewDataBinding binding;
    private StateViews.Config stateConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initVariables runs; a subclass supplies it by overriding
        // createStateConfig.
        stateConfig = createStateConfig();
        initVariables();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
        initListeners();
        loadData();
    }

    public void initVariables() {
    }

    public void initHeader() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void loadData() {
    }

    /**
     * Sets the layout as the content view through data binding and returns the binding without
     * storing it; pass it to setBinding to keep it.
     */
    public ViewDataBinding bindContentView(int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }

    public void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }

    protected StateViews.Config createStateConfig() {
        return null;
    }
}
