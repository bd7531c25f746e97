/*
 * Shows a single RecyclerView. createContentView builds it with a fixed id, initView finds it by
 * that id and applies the layout manager and optional decoration from the overridable factories,
 * and setAdapter attaches the adapter. onDestroyView detaches the adapter before the view goes
 * away.
 */
package com.quanevik.appshelf.recycler.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevik.appshelf.AppResources;
import com.quanevik.appshelf.fragment.BaseFragment;

public class RecyclerFragment<T extends Activity, Adapter extends RecyclerView.Adapter> extends BaseFragment<T> {
    RecyclerView recyclerView;
    Adapter adapter;

    /**
     * Returning null means no decoration is added in initView, so subclasses override this to
     * supply one.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * By default items are laid out in one vertical linear list.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * recyclerView must already be assigned by initView, or this throws a NullPointerException.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Looks up the view created in createContentView by the id set there.
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdResources.recyclerView);
        // The factories are called once, when the view is initialised, so overriding them affects
        // only views created afterwards.
        recyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getHostActivity());
        recyclerView.setId(AppResources.IdResources.recyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // Passing null clears both the field and the RecyclerView's adapter, and this runs before
        // the superclass tears the view down.
        setAdapter(null);
        super.onDestroyView();
    }
}
