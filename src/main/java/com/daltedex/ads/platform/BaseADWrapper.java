/*
 * Gives every wrapper default answers: not express, always available, not an app, no brand, and an
 * image list built from getImageUrl. It also stores four request values that callers set after
 * construction. Subclasses supply the raw object, the type, the texts and URLs, and the exposure
 * and click hooks.
 */
package com.daltedex.ads.platform;

import android.content.Context;

import com.daltedex.metis.quality.model.AdRequestStateMessage;

import java.util.Collections;
import java.util.List;

/**
 * Base of the ADs that wrap a platform's ad: not express, and available unless the platform says
 * otherwise.
 */
public abstract class BaseADWrapper implements AD {
    /**
     * These stay null until their setters run, and the getters return them as they are.
     */
    private String placementId;
    private String s;
    private String tuS;
    private AdRequestStateMessage requestMsg;

    @Override
    public boolean isExpress() {
        return false;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public List<String> getImageUrls() {
        // getImageUrl is called twice. The result is an empty list for null, or a one-element
        // immutable list otherwise, so "u" gives ["u"].
        return getImageUrl() == null ? Collections.<String>emptyList() : Collections.singletonList(getImageUrl());
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    @Override
    public String getTuS() {
        return tuS;
    }

    public void setTuS(String tuS) {
        this.tuS = tuS;
    }

    @Override
    public AdRequestStateMessage getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(AdRequestStateMessage requestMsg) {
        this.requestMsg = requestMsg;
    }
}
