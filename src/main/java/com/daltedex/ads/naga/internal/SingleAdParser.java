/*
 * Turns one ad's JSON into an AdData: the top-level fields, nested AdDetail objects read by the
 * recursive parseDetail, integer settings, and do-not-track codes merged from the response root.
 * Absent optional values become defaults such as empty strings, zeros and empty lists, so callers
 * rarely see null.
 */
package com.daltedex.ads.naga.internal;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads one ad of the response. An ad without its id or detail is not readable and throws.
 */
public class SingleAdParser {
    public final DoNotTrackConfig rootDnt;

    public SingleAdParser(DoNotTrackConfig rootDnt) {
        this.rootDnt = rootDnt;
    }

    public AdData parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        AdData ad = new AdData();
        ad.rawJson = json;
        // getString and getJSONObject throw JSONException when id or detail is missing; every
        // other key is optional.
        ad.itemId = root.getString("id");
        ad.detail = parseDetail(root.getJSONObject("detail"));
        ad.source = root.optString("source");
        ad.price = root.optDouble("price", 0);
        // ttl is in seconds on the elapsedRealtime clock: the default 1800 gives expireTime = now
        // + 1,800,000 ms, unaffected by changes to the wall clock.
        ad.expireTime = SystemClock.elapsedRealtime() + root.optLong("ttl", 1800) * 1000L;
        ad.format = root.optInt("format");
        ad.creative = parseDetail(root.optJSONObject("creative"));
        ad.display = parseDetail(root.optJSONObject("display"));
        ad.rewardDetail = parseDetail(root.optJSONObject("reward"));
        ad.interstitialDetail = parseDetail(root.optJSONObject("interstitial"));
        // Creative and display always end non-null, while reward and interstitial stay null when
        // absent.
        if (ad.creative == null) ad.creative = new AdDetail();
        if (ad.display == null) ad.display = new AdDetail();
        JSONObject settings = root.optJSONObject("settings");
        if (settings != null) {
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every setting is read as an int; a non-numeric value becomes 0.
                ad.settings.putInt(key, settings.optInt(key));
            }
        }
        ad.doNotTrack = new DoNotTrackConfig();
        ad.doNotTrack.codes = new ArrayList<>();
        // The root's codes come first, then the ad's own; duplicates are kept.
        if (rootDnt != null && rootDnt.dntFields != null) ad.doNotTrack.codes.addAll(rootDnt.dntFields);
        ad.doNotTrack.codes.addAll(strings(root.optJSONArray("dnt")));
        return ad;
    }

    static AdDetail parseDetail(JSONObject o) {
        // Null in, null out; each caller decides whether to default.
        if (o == null) return null;
        AdDetail d = new AdDetail();
        d.clickUrl = o.optString("click_url");
        JSONObject video = o.optJSONObject("video");
        if (video != null) {
            d.video = new AdVideoInfo();
            d.video.url = video.optString("url");
        }
        d.interactionType = o.optInt("interaction_type");
        d.downloadKey = o.optString("download_key");
        d.template = o.optInt("template");
        d.autoPlay = o.optInt("auto_play");
        d.title = o.optString("title");
        d.description = o.optString("description");
        d.iconUrl = o.optString("icon_url");
        d.imageUrl = o.optString("image_url");
        d.callToAction = o.optString("call_to_action");
        d.rating = (float) o.optDouble("rating", 0);
        d.ratingCount = o.optString("rating_count");
        d.style = o.optInt("style");
        d.ctaStyle = o.optInt("cta_style");
        d.actionType = o.optInt("action_type");
        d.downloadUrl = o.optString("download_url");
        d.endCardUrl = o.optString("end_card_url");
        d.packageName = o.optString("package_name");
        d.downloadMd5 = o.optString("download_md5");
        d.installTrackers = strings(o.optJSONArray("install_trackers"));
        d.autoOpen = o.optInt("auto_open");
        // copy_content is null when the key is absent but "" when present and empty, unlike the
        // other strings, which are "" in both cases.
        d.copyContent = o.has("copy_content") ? o.optString("copy_content") : null;
        d.phoneNumber = o.optString("phone_number");
        d.delaySeconds = o.optInt("delay_seconds");
        d.impressionTrackers = strings(o.optJSONArray("impression_trackers"));
        d.clickTrackers = strings(o.optJSONArray("click_trackers"));
        d.displayTrackers = strings(o.optJSONArray("display_trackers"));
        JSONArray items = o.optJSONArray("resource_items");
        if (items != null) {
            // resourceItems stays null without the key and is empty for an empty array.
            d.resourceItems = new ArrayList<>();
            for (String url : strings(items)) {
                ResourceItem item = new ResourceItem();
                item.url = url;
                d.resourceItems.add(item);
            }
        }
        d.resourceUrl = o.optString("resource_url");
        // The nested skip object is parsed the same way and is never left null.
        d.skipConfig = parseDetail(o.optJSONObject("skip"));
        if (d.skipConfig == null) d.skipConfig = new AdDetail();
        // offset defaults to -1 so a missing offset differs from 0.
        d.offset = o.optInt("offset", -1);
        d.rewardName = o.optString("reward_name");
        d.rewardAmount = o.optInt("reward_amount");
        d.orientation = o.optInt("orientation");
        d.mode = o.optInt("mode");
        return d;
    }

    static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array yields an empty list, so tracker lists are never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
