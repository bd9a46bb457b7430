/*
 * Wraps an AdRequestConfig to answer the ad's public queries, and each query returns a default
 * when the config, ad data or creative is missing. setAppDownloadListener moves to the main
 * thread, records the listener and starts a download through the controller that is looked up from
 * the config's source.
 */
package com.daltedex.ads.naga.internal;

import android.os.SystemClock;

import com.daltedex.ads.naga.Ad;
import com.daltedex.ads.naga.AppDownloadListener;
import com.daltedex.ads.naga.NagaAds;

public class NagaAdImpl implements Ad
{
    public NagaAdImpl(AdRequestConfig session)
    {
        data = session;
    }

    public AdRequestConfig getAdData()
    {
        return data;
    }

    @Override
    public int getInteractionType()
    {
        if(data != null && data.adData != null && data.adData.creative != null)
        {
            // Only 1 and 2 pass through; any other value, such as 3, is reported as 0, the same
            // result as missing creative data.
            int type = data.adData.creative.interactionType;
            if(type == 1)
                return 1;
            else
                return type != 2 ? 0 : 2;
            
        } else
        {
            return 0;
        }
    }

    @Override
    public String getItemId()
    {
        // Missing data or adData yields an empty string.
        return data == null || data.adData == null ? "" : data.adData.itemId;
    }

    @Override
    public double getPrice()
    {
        // Returns 0.0 when the config or ad data is absent, so a zero price can also mean there is
        // no data.
        return data == null || data.adData == null ? 0.0D : data.adData.price;
    }

    @Override
    public boolean isAvailable()
    {
        // Available until the expiry time, measured on the elapsed-realtime clock
        return data != null && data.adData != null && SystemClock.elapsedRealtime() <= data.adData.expireTime;
    }

    @Override
    public void setAppDownloadListener(final AppDownloadListener listener)
    {
        MainThreadDispatcher.post(new Runnable()
        {
            @Override
            public void run()
            {
                if(data != null && data.adData != null && data.adData.creative != null)
                {
                    // These checks run inside the posted task, so they see the data as it is when
                    // the task runs, not when the method was called; without a creative, the
                    // listener is neither stored nor used.
                    String adKey = data.adData.creative.downloadKey;
                    appDownloadListener = listener;
                    ((AppDownloadController)AdUtils.getAdHandle(AdUtils.getAdKey(getAdData().source), NagaAds.getContext())).startDownload(adKey, data.requestId, listener);
                }
            }
        });
    }

    public AdRequestConfig data;
    public AppDownloadListener appDownloadListener;
}
