/*
 * Shows blocked-call records in a pull-to-refresh RecyclerView, with loading and deletion going
 * through an injected BlockedCallPresenter that answers through the BlockedCallView methods.
 * initView subscribes to the event bus, builds the list and its refresh header, and shows the
 * loading panel before attaching the presenter. Results arrive in showBlockedCalls, showEmpty or
 * showError, and each switches between the list, the no-data text and the loading panel. A pull
 * gesture or a bus event with index 18 clears both the local list and the adapter before calling
 * presenter.initData again.
 */
package com.welvelio.callshow.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.adapter.CallLogAdapter;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import app.ads.BaseFragment;
import app.ads.BlockedCall;
import app.ads.BlockedCallPresenter;
import app.ads.BlockedCallView;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import app.ads.DialogFactory;
import app.ads.IndexHolder;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;
import app.ads.RxBus;
import app.ads.Schedulers2;
import rx.functions.Action1;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CallLogFragment extends BaseFragment implements BlockedCallView {
	
	@Inject
	public CallBlockerManager mCallBlockerManager;
	@Inject
	public BlockedCallPresenter presenter;
	
	@BindView(R.id.rcv_calllog)
	RecyclerView mRcvCalllog;
	@BindView(R.id.mPfl_calllog)
	PtrFrameLayout mPflCalllog;
	@BindView(R.id.rl_loading)
	RelativeLayout mRlLoading;
	@BindView(R.id.iv_loading)
	ImageView mIvLoading;
	@BindView(R.id.tv_nodata)
	TextView mTvNodata;
	/**
	 * deleteListener indexes this list by the clicked position. showBlockedCalls replaces it with
	 * adapter.getCallLogs(), so a delete removes from the list the adapter was given.
	 */
	private List<BlockedCall> callLogs;
	private CallLogAdapter adapter;
	
	/**
	 * Confirming a delete hands the entry to presenter.deleteCallLog.
	 */
	CallLogAdapter.OnItemClickListener deleteListener = new CallLogAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, final int position) {
			Firebase.getInstance(getActivity()).logEvent("\u901a\u8baf\u5f55\u5386\u53f2\u754c\u9762", "\u662f\u5426\u5220\u9664\u8be5\u8bb0\u5f55");
			DialogFactory.showDefaultDialog(getActivity(), getString(R.string.delete_this_history), "", false, false, new DialogFactory.DialogCallback() {
				@Override
				public void confirm() {
					Firebase.getInstance(getActivity()).logEvent("\u901a\u8baf\u5f55\u5386\u53f2\u754c\u9762", "\u5220\u9664\u8be5\u8bb0\u5f55");
					// The position is captured when the row is clicked and only read when the
					// dialog is confirmed.
					BlockedCall callLog = callLogs.get(position);
					if (callLog != null) {
						// The removed entry is passed to presenter.deleteCallLog before it leaves
						// the local list, so the presenter still gets the object.
						presenter.deleteCallLog(callLog);
						callLogs.remove(position);
						// Deleting the only entry leaves size 0, so the list is hidden and the
						// no-data text shown instead of notifying the adapter. With 3 entries, 2
						// remain and the adapter is refreshed.
						if (callLogs.size() <= 0) {
							mRcvCalllog.setVisibility(View.GONE);
							mTvNodata.setVisibility(View.VISIBLE);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				}
				
				@Override
				public void cancel() {
					Firebase.getInstance(getActivity()).logEvent("\u901a\u8baf\u5f55\u5386\u53f2\u754c\u9762", "\u4e0d\u5220\u9664\u8be5\u8bb0\u5f55");
				}
			});
			
		}
	};
	
	@BindView(R.id.mRefreshLoad)
	ProgressBar mRefreshLoad;
	@BindView(R.id.mRefreshPoint)
	ImageView mRefreshPoint;
	@BindView(R.id.mHeadRoot)
	RelativeLayout mHeadRoot;
	/**
	 * Keeps the last arrow rotation so the next one can cancel it first, leaving at most one
	 * animation running on mRefreshPoint.
	 */
	private ViewPropertyAnimator refreshAnimator;
	
	@Override
	public void initializeInjector() {
		getComponent().inject(this);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_call_log;
	}
	
	@Override
	public void initView(View view, @Nullable Bundle savedInstanceState) {
		Firebase.getInstance(getActivity()).logEvent("\u901a\u8baf\u5f55\u5386\u53f2\u754c\u9762", "\u5c55\u793a");
		subscribeEvents();
		setupListAndRefresh();
		mRcvCalllog.setVisibility(View.GONE);
		mRlLoading.setVisibility(View.VISIBLE);
		mIvLoading.setVisibility(View.GONE);
		// Attaching the presenter loads the call log, so results can reach this view.
		if (presenter != null) {
			presenter.attachView(this);
		}
	}
	
	/**
	 * The list is created only when absent, so entries held from an earlier call survive. The
	 * adapter shares the fragment's composite subscription and the deleteListener above.
	 */
	private void setupListAndRefresh() {
		if (callLogs == null) {
			callLogs = new ArrayList<>();
		}
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRcvCalllog.setLayoutManager(linearLayoutManager);
		adapter = new CallLogAdapter(getHostContext(), mCallBlockerManager, deleteListener, getCompositeSubscription());
		mRcvCalllog.setAdapter(adapter);
		mPflCalllog.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Defers to the library's default test of whether the content can still be pulled
				// down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// With no presenter nothing is cleared, so the old entries stay visible while the
				// header waits for refreshComplete.
				if (null != presenter) {
					if (callLogs != null) {
						callLogs.clear();
					}
					adapter.clearCallLogs();
					presenter.initData();
				}
			}
		});
		mPflCalllog.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {
				// While a refresh is running the reset is skipped. Otherwise the spinner is
				// swapped for the arrow, and the arrow is turned back to 0 degrees only if it is
				// rotated.
				if (mRefreshLoad != null && !frame.isRefreshing()) {
					mRefreshLoad.setVisibility(View.GONE);
					mRefreshPoint.setVisibility(View.VISIBLE);
					if (mRefreshPoint.getRotation() != 0) {
						if (refreshAnimator != null)
							refreshAnimator.cancel();
						refreshAnimator = mRefreshPoint.animate().rotation(0).setDuration(150);
						refreshAnimator.start();
					}
				}
			}
			
			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
				// This makes the header visible again after onUIRefreshComplete hid it.
				if (mHeadRoot != null)
					mHeadRoot.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
				if (null != mRefreshLoad) {
					mRefreshPoint.setVisibility(View.GONE);
					mRefreshLoad.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				// The header is hidden here, and onUIRefreshPrepare shows it for the next pull.
				if (mRefreshLoad != null) {
					mRefreshLoad.setVisibility(View.GONE);
					mRefreshPoint.setVisibility(View.VISIBLE);
					mHeadRoot.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
				if (frame == null || ptrIndicator == null) return;
				// This only reacts while a finger is down, the spinner is hidden and no refresh
				// runs, so position updates during a refresh leave the spinner alone.
				if (isUnderTouch && mRefreshLoad.getVisibility() != View.VISIBLE && !frame.isRefreshing()) {
					mRefreshLoad.setVisibility(View.GONE);
					mRefreshPoint.setVisibility(View.VISIBLE);
					// flip the arrow once the pull passes the refresh offset, flip back when it drops below
					if (ptrIndicator.isOverOffsetToRefresh()) {
						// The exact checks for 0 and -180 stop each position update from
						// restarting the animation. At a mid-turn angle such as -90, neither
						// branch starts a new one.
						if (mRefreshPoint.getRotation() == 0) {
							if (refreshAnimator != null)
								refreshAnimator.cancel();
							refreshAnimator = mRefreshPoint.animate().rotation(-180).setDuration(150);
							refreshAnimator.start();
						}
					} else {
						if (mRefreshPoint.getRotation() == -180) {
							if (refreshAnimator != null)
								refreshAnimator.cancel();
							refreshAnimator = mRefreshPoint.animate().rotation(0).setDuration(150);
							refreshAnimator.start();
						}
					}
				}
			}
		});
	}
	
	private void subscribeEvents() {
		addSubscribe(RxBus.getInstance()
				.toObservable(IndexHolder.class)
				.observeOn(Schedulers2.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object o) {
						// The raw Action1 passes Object, so the event is cast back to IndexHolder.
						IndexHolder indexHolder = (IndexHolder) o;
						switch (indexHolder.index) {
							// reload request posted on the event bus
							case 18:
								// This repeats the loading state set in initView before the data
								// is reloaded.
								mRcvCalllog.setVisibility(View.GONE);
								mRlLoading.setVisibility(View.VISIBLE);
								mIvLoading.setVisibility(View.GONE);
								if (presenter != null) {
									callLogs.clear();
									adapter.clearCallLogs();
									presenter.initData();
								}
								break;
							default:
								break;
						}
					}
				}, new Action1() {
					
					@Override
					public void call(Object throwable) {
						// Bus errors are only printed, and no view state changes.
						handleError((Throwable) throwable);
					}
					
					public void handleError(Throwable ex) {
						ex.printStackTrace();
					}
				}));
	}
	
	/**
	 * Supplies the context that setupListAndRefresh hands to the adapter.
	 */
	public Context getHostContext() {
		return getContext();
	}
	
	@Override
	public void showBlockedCalls(List<BlockedCall> logs) {
		// The refresh header is closed first, whatever arrives. A null or empty list changes
		// nothing else, so the loading panel or the old content stays as it was.
		mPflCalllog.refreshComplete();
		if (logs != null && logs.size() > 0) {
			mRcvCalllog.setVisibility(View.VISIBLE);
			mTvNodata.setVisibility(View.GONE);
			mRlLoading.setVisibility(View.GONE);
			mIvLoading.setVisibility(View.GONE);
			// The refresh paths clear the adapter before initData, so these entries follow no
			// stale ones from the previous load.
			adapter.addCallLogs(logs);
			this.callLogs = adapter.getCallLogs();
		}
	}
	
	@Override
	public void showError() {
		// Unlike showBlockedCalls, every view is null-checked, so this can run even when bindings
		// are missing.
		if (mPflCalllog != null)
			mPflCalllog.refreshComplete();
		if (mRcvCalllog != null)
			mRcvCalllog.setVisibility(View.GONE);
		if (mTvNodata != null)
			mTvNodata.setVisibility(View.VISIBLE);
		if (mRlLoading != null)
			mRlLoading.setVisibility(View.GONE);
		if (mIvLoading != null)
			mIvLoading.setVisibility(View.GONE);
	}
	
	@Override
	public void showEmpty() {
		// This only acts when the local list is empty. If entries are still held, say 3 from an
		// earlier load, the call does nothing, and even the refresh header is left open.
		if (callLogs != null && callLogs.size() <= 0) {
			if (mPflCalllog != null)
				mPflCalllog.refreshComplete();
			if (mRcvCalllog != null)
				mRcvCalllog.setVisibility(View.GONE);
			if (mTvNodata != null)
				mTvNodata.setVisibility(View.VISIBLE);
			if (mRlLoading != null)
				mRlLoading.setVisibility(View.GONE);
			if (mIvLoading != null)
				mIvLoading.setVisibility(View.GONE);
		}
	}
}
