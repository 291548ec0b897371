/*
 * Card that shows a Facebook native ad: title, body, call-to-action text, cover image and the
 * AdChoices badge. initView binds the views from view_wall_ad_2 once, and loadViewWithAd can then
 * be called again for each new ad on the same instance. The image and button views are exposed
 * through getters so callers can reach them.
 */
package com.welvelio.callshow.ad.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import app.ads.AppUtils;
import com.bumptech.glide.Glide;

public class WallAdView2 extends FrameLayout {
    RelativeLayout linAdContent;
    TextView nativeAdTitle;
    TextView nativeAdBody;
    ImageView nativeAdImg;
    Button nativeAdCallToAction;
    RelativeLayout relImg;
    AdChoicesView adChoicesView;

    public WallAdView2(Context context) {
        super(context);
        initView();
    }

    public WallAdView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WallAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_wall_ad_2, this, true);
        linAdContent = findViewById(R.id.lin_ad_content);
        nativeAdTitle = findViewById(R.id.native_ad_title);
        nativeAdBody = findViewById(R.id.native_ad_body);
        nativeAdImg = findViewById(R.id.native_ad_img);
        nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        relImg = findViewById(R.id.rel_img);
    }

    public void loadViewWithAd(NativeAd ad) {
        try {
            // Clears the previous image first, so an ad without a cover URL shows none rather than
            // the last ad's picture.
            nativeAdImg.setImageBitmap(null);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            nativeAdTitle.setText(ad.getAdTitle());
            nativeAdBody.setText(ad.getAdBody());
            NativeAd.Image imgCoverImage = ad.getAdCoverImage();
            if (imgCoverImage != null && !TextUtils.isEmpty(imgCoverImage.getUrl())) {
                // Glide fetches the cover asynchronously and sets it as a bitmap on the image view
                // when it arrives.
                Glide.with(getContext()).load(imgCoverImage.getUrl()).asBitmap().into(nativeAdImg);
            }
            // The badge is created only on the first call, bound to that call's ad; later calls
            // keep the same badge.
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(getContext(), ad, true);
                RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams
                        (AppUtils.dpToPx(getContext(), 20), AppUtils.dpToPx(getContext(), 15));
                // The 20 x 15 dp badge is pinned to the top left of the image area.
                adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                adChoicesView.setLayoutParams(adChoicesParams);
                relImg.addView(adChoicesView);
            }
        } catch (Exception e) {
            // Any failure while filling the card is printed, leaving the fields set before it in
            // place.
            e.printStackTrace();
        }
    }

    public ImageView getNativeAdImg(){
        return nativeAdImg;
    }

    public Button getNativeAdCallToAction(){
        return nativeAdCallToAction;
    }
}
