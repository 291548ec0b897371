/*
 * RecyclerView adapter for theme cards built from a list of ThemeBean that setThemes copies in.
 * Each bind loads the background, avatar and call-button images, the labels and the view count,
 * then picks a state badge. The badge reads "applied" for the current theme, "downloaded" when the
 * theme file exists or for low ids near the top of the list, and "not downloaded" otherwise. The
 * current theme also gets an animated preview. Clicks go to an optional listener with the bound
 * bean and position. onDestroy clears the context, after which no further view creation or binding
 * can work.
 */
package app.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import pl.droidsonroids.gif.GifImageView;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private ArrayList<ThemeBean> mThemes;
    ThemeDownloader mThemeDownloader;
    ThemeManager mThemeManager;
    private Context mContext;
    private OnItemClickListener mClickListener;

    @Inject
    public ThemeAdapter(@Named("AppContext") Context context, ThemeManager themeManager, ThemeDownloader themeDownloader) {
        // mThemes is always null at this point, so this just creates the list. getItemCount relies
        // on it never being null.
        if (mThemes == null)
            mThemes = new ArrayList<>();
        mContext = context;
        mThemeDownloader = themeDownloader;
        mThemeManager = themeManager;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * A null argument is ignored and the current items stay. Otherwise the adapter copies the
     * items into its own list, so later changes to the caller's list appear only after another
     * setThemes call.
     */
    public void setThemes(List<ThemeBean> themes) {
        if (themes != null) {
            if (mThemes == null)
                mThemes = new ArrayList<>();
            else
                mThemes.clear();
            mThemes.addAll(themes);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        if (mThemes == null)
            mThemes = new ArrayList<>();
        mThemes.clear();
        notifyDataSetChanged();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_theme_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        final ThemeBean bean = mThemes.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (mClickListener != null) {
                // The lambda captures the position from bind time. If items move without a rebind,
                // the listener receives that earlier position.
                mClickListener.onItemClick(bean, position);
            }
        });
        ThemeImageLoader.loadImage(mContext, bean.getBackgroundUrl(), holder.mBg);
        // The GIF view is hidden first because holders are reused. Only the current-theme branch
        // below may show it again.
        holder.mBgGif.setVisibility(View.GONE);
        if (bean.getThemeId() == mThemeManager.getCurrentThemeId()) {
            // Example: if the current theme has id 8, its preview goes through loadThemePreview
            // and visibility is left to that call. If it has id 3, the GIF view is shown here and
            // fed the video URL.
            if (bean.getThemeId() > 5) {
                mThemeDownloader.loadThemePreview(mContext, bean, holder.mBgGif);
            } else {
                holder.mBgGif.setVisibility(View.VISIBLE);
                ThemeImageLoader.loadGifImage(mContext, bean.getVideoUrl(), holder.mBgGif);
            }
            holder.mIvState.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_apply));
        } else {
            if (FileUtils.fileExists(mThemeManager.getThemeFilePath(bean))) {
                holder.mIvState.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));
            } else {
                // Example with no theme file: id 3 at position 2 gets the downloaded badge, while
                // id 3 at position 7, or id 6 at position 2, gets the undownloaded badge. Id 5
                // fails this test (it needs below 5), yet as the current theme it takes the GIF
                // branch above (not above 5).
                if (position < 5 && bean.getThemeId() < 5) {

                    holder.mIvState.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_downloaded));

                } else {
                    holder.mIvState.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_home_undownload));
                }
            }

        }

        ThemeImageLoader.loadImageWithoutPlaceholder(mContext, bean.getAvatarUrl(), holder.mAvatarIcon);
        ThemeImageLoader.loadImageWithoutPlaceholder(mContext, bean.getRejeptPhoneImg(), holder.mRejectIcon);
        ThemeImageLoader.loadImageWithoutPlaceholder(mContext, bean.getAcceptPhoneImg(), holder.mAcceptIcon);
        holder.mName.setText(bean.getUserName());
        holder.mThemeName.setText(bean.getTitle());
        holder.mThemeNum.setText(mContext.getString(R.string.view_num, String.valueOf(bean.getCount())));
    }

    @Override
    public int getItemCount() {
        return mThemes.size();
    }

    public void onDestroy() {
        // onCreateViewHolder and onBindViewHolder both use mContext, so this must run only once
        // the list will no longer create or bind views.
        mContext = null;
    }

    /**
     * Looks up every card view once per holder, so binding never repeats findViewById.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        private GifImageView mBgGif;
        private ImageView mBg, mIvState;
        private ImageView mAvatarIcon;
        private ImageView mAcceptIcon;
        private ImageView mRejectIcon;
        private TextView mNumberText;
        private TextView mName;
        private TextView mThemeName;
        private TextView mThemeNum;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            mBgGif = itemView.findViewById(R.id.bg_gif);
            mBg = itemView.findViewById(R.id.bg);
            mIvState = itemView.findViewById(R.id.iv_state);
            mAvatarIcon = itemView.findViewById(R.id.avatar_icon);
            mAcceptIcon = itemView.findViewById(R.id.accept_icon);
            mRejectIcon = itemView.findViewById(R.id.reject_icon);
            mNumberText = itemView.findViewById(R.id.number);
            mName = itemView.findViewById(R.id.name);
            mThemeName = itemView.findViewById(R.id.theme_name);
            mThemeNum = itemView.findViewById(R.id.theme_num);

        }
    }

    /**
     * Receives the bound bean together with the position it had at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(ThemeBean themeBean, int position);
    }
}
