package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.os.SystemClock;

import com.daltedex.ads.naga.Ad;
import com.daltedex.ads.naga.NagaAdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;

/**
 * Asks the ad server (GET /naga/ads) for the ads of an ad unit, reads the answer with
 * AdResponseParser and hands each ad on as a NagaAdImpl with its own session.
 */
public class AdLoaderImpl implements NagaAdLoader {
    public final Context context;

    public AdLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadAds(final int tu, final int count, final int width, final int height, final LoadListener listener) {
        final AdRequestConfig request = new AdRequestConfig(UUID.randomUUID().toString(), tu);
        request.putExtra("request", String.valueOf(SystemClock.elapsedRealtime()));
        TaskExecutor.executor.execute(() -> {
            try {
                HttpUrl.Builder url = HttpUrl.get(ClientManager.getInstance().url("/naga/ads")).newBuilder()
                        .addQueryParameter("tu", String.valueOf(tu))
                        .addQueryParameter("count", String.valueOf(count))
                        .addQueryParameter("req", request.requestId)
                        .addQueryParameter("net", NetworkInitializer.networkType);
                if (width > 0 && height > 0) {
                    url.addQueryParameter("w", String.valueOf(width)).addQueryParameter("h", String.valueOf(height));
                }
                for (Map.Entry<String, String> param : SdkInitializer.params.entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
                AdResponse response = new AdResponseParser(request).parse(ClientManager.getInstance().get(url.build().toString()));
                request.putExtra("load", String.valueOf(SystemClock.elapsedRealtime()));
                final List<Ad> ads = new ArrayList<>();
                if (response.adDataList != null) {
                    for (AdData ad : response.adDataList) {
                        AdRequestConfig session = request.forAd(ad);
                        // Known to its source's downloads, so that Ad.setAppDownloadListener starts it
                        ((AppDownloadController) AdUtils.getAdHandle(AdUtils.getAdKey(session.source), context)).request(session);
                        ads.add(new NagaAdImpl(session));
                    }
                }
                MainThreadDispatcher.post(() -> listener.onAdsLoaded(ads));
            } catch (final Exception e) {
                MainThreadDispatcher.post(() -> listener.onError(ErrorCode.REQUEST_ERROR.code, String.valueOf(e.getMessage())));
            }
        });
    }
}
