/*
 * Paged list fragment built on LoadMoreFragment that adds pull-to-refresh. createContentView takes
 * the parent's layout, lifts out its recyclerView and puts it back inside a new SwipeRefreshLayout
 * at the same child index. initView then finds that layout by its id and hooks it up.
 * Pull-to-refresh and reload both restart from page 1: the first passes clear as true so the
 * spinner stops when the request ends, and the second shows the full-screen loading view instead.
 * Tapping the error view or the empty view retries through reload.
 */
package com.garrolia.library.component;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrolia.library.R;
import com.quanevik.appshelf.recycler.LoadMoreAdapter;
import com.quanevik.appshelf.recycler.LoadMoreFooterView;
import com.quanevik.appshelf.recycler.LoadMoreRecyclerView;
import com.quanevik.appshelf.recycler.fragment.LoadMoreFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.subjects.BehaviorSubject;

public abstract class BaseListFragment<Adapter extends LoadMoreAdapter<D, ?>, D>
		extends LoadMoreFragment<BaseActivity, Adapter, D>
		implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Found in initView by the id that createContentView assigns, so it is null before initView
	 * runs.
	 */
	private SwipeRefreshLayout refreshLayout;

	public SwipeRefreshLayout getRefreshLayout() {
		return refreshLayout;
	}

	private final BehaviorSubject<Integer> lifecycleSubject = BehaviorSubject.create();

	protected void setupRecyclerView(RecyclerView rv) {

	}

	@Override
	protected void initFooter(LayoutInflater inflater,
	                          LoadMoreFooterView footerView) {
		// The footer shown while the next page loads is merge_loading_layout, inflated straight
		// into the footer view.
		inflater.inflate(R.layout.merge_loading_layout,
		                 footerView,
		                 true);
	}

	private final AtomicBoolean loadFinished = new AtomicBoolean(false);

	@Override
	protected boolean isLastPage(List<D> data) {
		return loadFinished.get();
	}

	@Override
	protected void handleLoadResult(List<D> data,
	                                boolean clear) {
		// onRefresh is the only caller here that passes clear as true, so the refresh spinner
		// stops when its results arrive.
		if (clear) {
			getRefreshLayout().setRefreshing(false);
		}

		super.handleLoadResult(data,
		                       clear);
	}

	@Override
	protected void initView(View view,
	                             Bundle savedInstanceState) {
		super.initView(view,
		                    savedInstanceState);

		refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getHostActivity(),
		                                                                    R.color.app_primary_color));

		// Paging starts at page 1, not 0.
		setCurrentPage(1);
	}

	@Override
	protected View createErrorView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		View errorView = inflater.inflate(R.layout.app_error_layout,
		                                  container,
		                                  false);

		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});

		return errorView;
	}

	@Override
	protected View createEmptyView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		View emptyView = inflater.inflate(R.layout.app_empty_layout,
		                                  container,
		                                  false);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		return emptyView;
	}

	@Override
	protected View createLoadingView(LayoutInflater inflater,
	                 ViewGroup container,
	                 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_loading_layout,
		                        container,
		                        false);
	}

	@Override
	public View createContentView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		// The parent's content view has to be a ViewGroup that holds a LoadMoreRecyclerView with
		// id recyclerView, or the cast or removeViewAt below throws.
		ViewGroup contentView = ((ViewGroup)super.createContentView(inflater,
		                                                       container,
		                                                       savedInstanceState));

		SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(getHostActivity());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		                                                                     FrameLayout.LayoutParams.MATCH_PARENT);

		swipeRefreshLayout.setLayoutParams(layoutParams);
		// This is the id initView looks up, which is how the two methods meet.
		swipeRefreshLayout.setId(R.id.swipeRefreshLayout);

		LoadMoreRecyclerView rv = (LoadMoreRecyclerView)contentView.findViewById(R.id.recyclerView);

		// Subclasses configure the list here, before it moves into the refresh layout.
		setupRecyclerView(rv);

		// wrap the list in the refresh layout at the list's original position
		int index = contentView.indexOfChild(rv);

		// The list has to leave its parent before it is added to the refresh layout, since a view
		// can have only one parent.
		contentView.removeViewAt(index);

		swipeRefreshLayout.addView(rv);

		// Reinserting at the same index keeps sibling order; a list at index 1 between a header
		// and a footer stays between them.
		contentView.addView(swipeRefreshLayout,
		                    index);
		return contentView;
	}

	@Override
	public void reload() {
		// Shows the full-screen loading view and refetches page 1 with clear false, so the refresh
		// spinner is left untouched.
		getStateView().showLoading(true);
		setCurrentPage(1);
		loadData(getCurrentPage(),
		         getPageSize(),
		         false);
	}

	@Override
	public void onRefresh() {
		// Passes page 1 directly and sets clear to true, so the spinner stops in handleLoadResult
		// or onRequestFinished.
		setCurrentPage(1);
		loadData(1,
		         getPageSize(),
		         true);
	}

	protected void showLoading(boolean show) {
		if (show) {
			getStateView().showLoading(true);
		} else {
			getStateView().showContent(true);
		}
	}

	@Override
	public void onRequestFinished(boolean clear) {
		// Stops the spinner here as well, so it ends on whichever of the two callbacks the base
		// class makes.
		if (clear) {
			getRefreshLayout().setRefreshing(false);
		}
		super.onRequestFinished(clear);
	}
}
