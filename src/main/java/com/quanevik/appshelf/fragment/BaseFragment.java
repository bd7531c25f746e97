/*
 * Makes a StateLayout the fragment's root and fills it with the content view from the subclass
 * plus optional loading, empty and error views. After the view is created, the template calls
 * initView, initData and then reload. showLoading and showContent switch between the views, and
 * they need onCreateView to have run first, since stateView is null until then.
 */
package com.quanevik.appshelf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevik.appshelf.state.StateViews;

/**
 * A fragment whose view holds its content together with loading, empty and error views, one shown
 * at a time. The template runs initView, initData and then reload once the view is created.
 */
public abstract class BaseFragment<T extends Activity> extends Fragment {
    /**
     * Created anew on each onCreateView and returned as the fragment's root view.
     */
    private StateViews.StateLayout stateView;

    @SuppressWarnings("unchecked")
    public T getHostActivity() {
        // The cast is unchecked because of erasure, so a host of another type fails only where the
        // caller uses the result as T; before attach or after detach this returns null.
        return (T) getActivity();
    }

    public StateViews.StateLayout getStateView() {
        return stateView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is the context, so this depends on the fragment being attached.
        stateView = new StateViews.StateLayout(getHostActivity());
        // The order is content, loading, empty, error; the base versions of the last three return
        // null.
        stateView.setViews(createContentView(inflater, stateView, savedInstanceState),
                createLoadingView(inflater, stateView, savedInstanceState),
                createEmptyView(inflater, stateView, savedInstanceState),
                createErrorView(inflater, stateView, savedInstanceState));
        return stateView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed here is the StateLayout, not the content view.
        initView(view, savedInstanceState);
        initData(savedInstanceState);
        // reload runs last, so whatever initView and initData set up is ready when loading starts.
        reload();
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected View createLoadingView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Loads the screen's data; also run when the empty or error view is tapped.
     */
    public void reload() {
    }

    protected void showLoading(boolean animate) {
        // Throws a NullPointerException if called before onCreateView has built stateView.
        stateView.showLoading(animate);
    }

    protected void showContent(boolean animate) {
        stateView.showContent(animate);
    }
}
