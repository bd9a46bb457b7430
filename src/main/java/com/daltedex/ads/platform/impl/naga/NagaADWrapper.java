package com.daltedex.ads.platform.impl.naga;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltedex.ads.naga.core.view.video.VideoView;
import com.daltedex.ads.naga.internal.AdBaseView;
import com.daltedex.ads.naga.internal.AdData;
import com.daltedex.ads.naga.internal.ImageLoader;
import com.daltedex.ads.naga.internal.NagaAdImpl;
import com.daltedex.ads.naga.internal.VideoPlaybackListener;
import com.daltedex.ads.platform.BaseADWrapper;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;

/**
 * A naga ad as an AD. Its impression and clicks are tracked by one naga ad view, which render()
 * also shows; an ad that is only reported (an icon drawn by the host) uses the same view unshown.
 */
public class NagaADWrapper extends BaseADWrapper {
    public final NagaAdImpl ad;
    public final AdData data;
    public final CommercialData.AdData raw = new CommercialData.AdData();
    public AdBaseView adView;

    public NagaADWrapper(NagaAdImpl ad) {
        this.ad = ad;
        this.data = ad.getAdData().adData;
        raw.source = ad.getAdData().source;
        raw.clkUrl = data.creative.clickUrl;
    }

    @Override
    public Object getRaw() {
        return raw;
    }

    @Override
    public int getType() {
        return data.creative.video != null ? 1 : 0;
    }

    @Override
    public String getTitle() {
        return data.detail.title;
    }

    @Override
    public String getDesc() {
        return data.detail.description;
    }

    @Override
    public String getIconUrl() {
        return data.detail.iconUrl;
    }

    @Override
    public String getImageUrl() {
        return data.detail.imageUrl;
    }

    @Override
    public boolean isAvailable(Context context) {
        return ad.isAvailable();
    }

    /**
     * The naga view of this ad, made once.
     */
    public AdBaseView getAdView(Context context) {
        if (adView == null) {
            adView = new AdBaseView(context);
            adView.setAdSession(ad.getAdData());
            adView.adData = data;
        }
        return adView;
    }

    @Override
    public void onExposed(View view) {
        getAdView(view.getContext()).trackImpression();
    }

    @Override
    public void onClicked(View view) {
        getAdView(view.getContext()).trackClickAt(data.creative.clickUrl, null);
    }

    /**
     * Shows the ad in container: its video, which tells listener of its start and taps, or its
     * image, which shows at once and leaves taps to the container.
     */
    public void render(ViewGroup container, ViewGroup.LayoutParams params, final GdtUnifiedListener listener) {
        AdBaseView view = getAdView(container.getContext());
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view.removeAllViews();
        if (getType() == 1) {
            VideoView video = new VideoView(container.getContext()).addListener(new VideoPlaybackListener() {
                @Override
                public void onVideoStart() {
                    if (listener != null) listener.onAdExposed();
                }

                @Override
                public void onVideoClick() {
                    if (listener != null) listener.onAdClicked();
                }
            });
            video.videoInfo = data.creative.video;
            video.autoPlay = 1;
            view.addView(video.build(), new ViewGroup.LayoutParams(-1, -1));
        } else {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader loader = new ImageLoader(container.getContext());
            loader.url = data.detail.imageUrl;
            loader.into(image);
            view.addView(image, new ViewGroup.LayoutParams(-1, -1));
            if (listener != null) listener.onAdExposed();
        }
        container.addView(view, params);
    }
}
