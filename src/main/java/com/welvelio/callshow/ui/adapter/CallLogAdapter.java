/*
 * Shows blocked-call entries in a RecyclerView using the item_blackname row plus a tv_time view.
 * Each row has a contact photo, a name or number, a call-type icon and a relative time for the
 * call. Calls arrive in pages through addCallLogs: the first page becomes the backing list, and
 * later pages are appended with a range-insert notification. Each photo load's Subscription sits
 * in the photo view's tag and, when given, in the shared CompositeSubscription, and the next bind
 * of that view cancels it before starting another. Row taps go to an OnItemClickListener along
 * with the bound position.
 */
package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.callshow.R;
import com.welvelio.callshow.util.CallBlockerManager;

import app.ads.BlockedCall;
import rx.subscriptions.CompositeSubscription;
import app.ads.DateUtil;
import com.bumptech.glide.Glide;
import app.ads.NetworkUtils;
import app.ads.RxTransformers;
import rx.Subscriber;
import rx.Subscription;

import java.text.ParseException;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private CallBlockerManager mCallBlockerManager;
    /**
     * Stays null until the first addCallLogs and again after clearCallLogs, and getItemCount
     * treats null as zero rows.
     */
    private List<BlockedCall> mCallLogs;
    private OnItemClickListener mListener;
    private CompositeSubscription mCompositeSubscription;

    public CallLogAdapter(Context context, CallBlockerManager callBlockerManager, OnItemClickListener listener,CompositeSubscription subscription) {
        mContext = context;
        mCallBlockerManager = callBlockerManager;
        mListener = listener;
        mCompositeSubscription=subscription;
    }

    /**
     * The first list passed is kept as is, not copied, and later pages are added into it. For
     * example, with 20 calls held, adding 10 gives start 20 and notifyItemRangeInserted(20, 10),
     * while an empty page gives a count of 0.
     */
    public void addCallLogs(List<BlockedCall> callLogs) {
        if (mCallLogs == null) {
            mCallLogs = callLogs;
            notifyDataSetChanged();
        } else {
            int start = mCallLogs.size();
            mCallLogs.addAll(callLogs);
            notifyItemRangeInserted(start, mCallLogs.size() - start);
        }
    }

    /**
     * No notify is sent here, and the next addCallLogs takes the replace path with
     * notifyDataSetChanged.
     */
    public void clearCallLogs() {
        mCallLogs = null;
    }

    /**
     * Returns the live backing list, or null when none has been added.
     */
    public List<BlockedCall> getCallLogs() {
        return mCallLogs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyHolder(parent, viewType);
    }

    public MyHolder createMyHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_blackname, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((MyHolder) holder, position);
    }

    /**
     * An empty name falls back to the number, and an empty number or the exact string "-1" becomes
     * the fixed text "UnKnown number". In both cases the phone line shows the un_known string.
     */
    public void bindItemView(MyHolder holder, int position) {

        loadPhoto(holder.mIvPhoto, position);
        String name = mCallLogs.get(position).getName();
        if (NetworkUtils.isEmpty(name)) {
            if(NetworkUtils.isEmpty(mCallLogs.get(position).getNumber())||mCallLogs.get(position).getNumber().equals("-1")){
                holder.mTvName.setText("UnKnown number");
            }else{
                holder.mTvName.setText(mCallLogs.get(position).getNumber());
            }
            holder.mTvPhone.setText(mContext.getString(R.string.un_known));
        } else {
            holder.mTvName.setText(name);
            holder.mTvPhone.setText(mCallLogs.get(position).getNumber());
        }
        loadCallTypeIcon(holder.mIvEdit, position);
        holder.mTvTime.setVisibility(View.VISIBLE);
        setTimeText(holder.mTvTime, position);

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(view -> {
            int pos = Integer.valueOf(String.valueOf(view.getTag()));
            mListener.onItemClick(view, pos);
        });

    }

    /**
     * Day numbers from DateUtil.toDays are subtracted, so the result counts whole days between the
     * call and now.
     */
    private void setTimeText(TextView textView, int position) {

        long day = DateUtil.toDays(mCallLogs.get(position).getDate());
        long currentDay = DateUtil.toDays(System.currentTimeMillis());
        String year = DateUtil.todayString().substring(0, 4);
        int lastYear = Integer.valueOf(year) - 1;
        int distance = 0;
        // If parsing fails, distance stays 0, so every call dated today or earlier takes the first
        // branch and shows its full date.
        try {
            distance = DateUtil.daysBetween(DateUtil.lastDayOfYear(lastYear), DateUtil.now());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The threshold is the day count from the last day of last year to today.
        if (currentDay - day >= distance) {
            textView.setText(DateUtil.formatDate(mCallLogs.get(position).getDate()));
        } else {
            // For example, with a threshold of 40, a call from today shows its time and one from 1
            // day ago shows the yesterday string. One from 12 days ago shows month and day, and
            // one from 40 or more days ago shows the full date.
            if (currentDay - day == 0L) {
                textView.setText(DateUtil.formatTime(mCallLogs.get(position).getDate()));
            } else if (currentDay - day == 1L) {
                textView.setText(mContext.getString(R.string.yesterday));
            } else {
                textView.setText(DateUtil.formatMonthDay(mCallLogs.get(position).getDate()));
            }
        }

    }

    /**
     * Glide loads the bundled icon for the CallLog.Calls type, and any type not listed falls back
     * to the incoming icon.
     */
    private void loadCallTypeIcon(ImageView imageView, int position) {
        switch (mCallLogs.get(position).getType()) {
            case CallLog.Calls.INCOMING_TYPE:
                Glide.with(mContext).load(R.mipmap.icon_calllog_incoming).into(imageView);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                Glide.with(mContext).load(R.mipmap.icon_calllog_outcoming).into(imageView);
                break;
            case CallLog.Calls.MISSED_TYPE:
                Glide.with(mContext).load(R.mipmap.icon_calllog_income_no).into(imageView);
                break;
            case CallLog.Calls.REJECTED_TYPE:
                Glide.with(mContext).load(R.mipmap.icon_calllog_outcome_no).into(imageView);
                break;
            default:
                Glide.with(mContext).load(R.mipmap.icon_calllog_incoming).into(imageView);
                break;

        }
    }

    private void loadPhoto(final ImageView imageView, int position) {
        // The view's earlier load, kept in its tag, is cancelled so it cannot set a stale photo.
        removeSubscribe((Subscription) imageView.getTag(R.id.iv_photo));
        BlockedCall blockedCall = mCallLogs.get(position);
        // The contact URI is passed to loadContactPhoto as it is, and only a null URI skips the
        // load.
        if (blockedCall.getContactUri() != null) {
            // A null Drawable from onNext or any error shows the default photo, and onCompleted
            // leaves the view as it was set.
            Subscription s = mCallBlockerManager.loadContactPhoto(blockedCall.getContactUri()).compose(RxTransformers.ioToMain())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_photo_default));
                        }

                        @Override
                        public void onNext(Object o) {
                            Drawable photo = (Drawable) o;
                            setPhoto(photo);
                        }

                        public void setPhoto(Drawable drawable) {
                            if (drawable != null) {
                                imageView.setImageDrawable(drawable);
                            } else {
                                imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_photo_default));
                            }
                        }
                    });
            // Keeping the subscription in the tag lets the next bind of this recycled view cancel
            // it through removeSubscribe.
            imageView.setTag(R.id.iv_photo, s);
            addSubscribe(s);
        } else {
            // Shown at once when there is no contact URI, since the earlier load was already
            // cancelled above.
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_photo_default));
        }

    }

    @Override
    public int getItemCount() {
        return mCallLogs == null ? 0 : mCallLogs.size();
    }

    /**
     * ButterKnife requires every bound id, so the item_blackname layout must also contain tv_time
     * for this holder.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_phone)
        TextView mTvPhone;
        @BindView(R.id.iv_edit)
        ImageView mIvEdit;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row view and the position stored in its tag during the last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * With a null composite, the subscription is tracked only by the view tag.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Ignores null, as on a view's first bind. Otherwise it unsubscribes, then drops the
     * subscription from the composite if one exists.
     */
    protected void removeSubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
            if (mCompositeSubscription != null) {
                mCompositeSubscription.remove(subscription);
            }
        }
    }
}
