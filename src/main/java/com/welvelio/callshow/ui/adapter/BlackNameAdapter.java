/*
 * Shows BlackInfoBean entries in a RecyclerView, one item_blackname row per entry, and passes row
 * taps and edit-icon taps to an OnItemActionListener. Each bind fills in the name and number text
 * and starts a contact-photo load through CallBlockerManager. That load's Subscription is stored
 * in the photo view's tag and, when a CompositeSubscription was supplied, also in that composite.
 * Rebinding a recycled view cancels its earlier load through removeSubscribe, so each view has at
 * most one load tracked at a time.
 */
package com.welvelio.callshow.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.callshow.R;
import com.welvelio.callshow.util.CallBlockerManager;

import app.ads.BlackInfoBean;
import rx.subscriptions.CompositeSubscription;
import app.ads.NetworkUtils;
import app.ads.RxTransformers;
import rx.Subscriber;
import rx.Subscription;

import java.util.List;

public class BlackNameAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private CallBlockerManager mCallBlockerManager;
    /**
     * Held by reference, not copied, and must be non-null, because getItemCount and every bind
     * read it directly.
     */
    private List<BlackInfoBean> mBlackList;
    private OnItemActionListener mListener;
    /**
     * May be null, in which case loads are tracked only through each photo view's tag.
     */
    private CompositeSubscription mCompositeSubscription;

    public BlackNameAdapter(Context context, CallBlockerManager callBlockerManager, List<BlackInfoBean> list, OnItemActionListener listener,CompositeSubscription subscription) {
        mContext = context;
        mCallBlockerManager = callBlockerManager;
        mBlackList = list;
        mListener =listener;
        mCompositeSubscription=subscription;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyHolder(parent, viewType);
    }

    /**
     * Rows are inflated from item_blackname without a parent, and MyHolder binds their four views
     * at once.
     */
    public MyHolder createMyHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_blackname, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((MyHolder)holder,position);
    }

    /**
     * When the name is empty, the number moves to the name line and the phone line shows the
     * un_known string. For example, an entry with an empty name and number 5551234 shows "5551234"
     * above that string.
     */
    public void bindItemView(MyHolder holder, int position) {
        loadPhoto(holder.mIvPhoto, position);
        String name = mBlackList.get(position).getName();
        if (NetworkUtils.isEmpty(name)) {
            holder.mTvName.setText(mBlackList.get(position).getNumber());
            holder.mTvPhone.setText(mContext.getString(R.string.un_known));
        } else {
            holder.mTvName.setText(name);
            holder.mTvPhone.setText(mBlackList.get(position).getNumber());
        }

        // The position is stored in the tag at bind time and read back on click, so the listener
        // gets the position from the row's last bind, not one looked up at tap time.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(String.valueOf(v.getTag()));
                mListener.onItemClick(v, pos);
            }
        });

        holder.mIvEdit.setTag(position);
        holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.valueOf(String.valueOf(v.getTag()));
                mListener.onEditClick(v, pos);
            }
        });
    }

    /**
     * Every bind with a photo URI starts a new load; the view's earlier load, kept in its tag, is
     * cancelled first, so a recycled view never gets another row's photo.
     */
    private void loadPhoto(final ImageView imageView, int position) {
        removeSubscribe((Subscription) imageView.getTag(R.id.iv_photo));
        if (!NetworkUtils.isEmpty(mBlackList.get(position).getContactUri())) {
            Uri photoUri = Uri.parse(mBlackList.get(position).getContactUri());
            // Every emitted item is cast to Drawable in onNext, and a null item or any error shows
            // the default photo instead.
            Subscription s = mCallBlockerManager.loadContactPhoto(photoUri).compose(RxTransformers.ioToMain())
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
            // Subscriptions are kept only when a composite was given; the view's tag holds its
            // own load so the next bind can cancel it.
            imageView.setTag(R.id.iv_photo, s);
            addSubscribe(s);
        } else {
            // With no contact URI no load starts, and the earlier load was already cancelled
            // above, so nothing can overwrite this default.
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_photo_default));
        }

    }

    @Override
    public int getItemCount() {
        return mBlackList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_phone)
        TextView mTvPhone;
        @BindView(R.id.iv_edit)
        ImageView mIvEdit;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the tapped view and the position saved in its tag during
     * bindItemView.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onEditClick(View editView, int position);
    }

    /**
     * Without a composite the subscription lives only in the view tag, where removeSubscribe can
     * still cancel it on the next bind.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * A null argument, as on a view's first bind when its tag is empty, does nothing. Otherwise
     * the load is unsubscribed before it is dropped from the composite.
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
