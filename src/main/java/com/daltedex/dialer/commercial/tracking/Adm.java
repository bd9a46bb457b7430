/*
 * Collects an exposed ad's material through the Builder and writes it into a beacon's JSON as one
 * nested "adm" object; getApp gives the target package on its own. Build the Adm once all setters
 * are called, then call writeTo on the beacon body.
 */
package com.daltedex.dialer.commercial.tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The material of an exposed ad, sent with its exposure beacon.
 */
public class Adm {
    /**
     * Adm keeps the Builder itself rather than copies of its values, so setters called after
     * build() still change what writeTo writes.
     */
    private final Builder builder;

    private Adm(Builder builder) {
        this.builder = builder;
    }

    /**
     * The package of the app the ad leads to, or null.
     */
    public String getApp() {
        return builder.app;
    }

    /**
     * Puts the material into json as "adm"; the values that are not set are left out.
     */
    public void writeTo(JSONObject json) {
        // org.json's put drops a key whose value is null, which is how unset strings stay out; if
        // any put throws, json is left without "adm".
        try {
            JSONObject adm = new JSONObject();
            adm.put("format", builder.format);
            adm.put("title", builder.title);
            adm.put("description", builder.description);
            adm.put("icon", builder.icon);
            adm.put("image", builder.image);
            // A null list is left out; otherwise its strings become a JSON array in the same
            // order.
            adm.put("images", builder.images == null ? null : new JSONArray(builder.images));
            // convType is an int, so it is always written, as 0 when never set.
            adm.put("conv_type", builder.convType);
            adm.put("ext", builder.ext);
            adm.put("app", builder.app);
            json.put("adm", adm);
        } catch (JSONException ignore) {
        }
    }

    /**
     * Each setter stores one value and returns this for chaining; every value is optional.
     */
    public static class Builder {
        private String format;
        private String title;
        private String description;
        private String icon;
        private String image;
        private List<String> images;
        private int convType;
        private Object ext;
        private String app;

        public Builder format(String format) {
            this.format = format;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder images(List<String> images) {
            this.images = images;
            return this;
        }

        /**
         * How the ad converts: 2 for an app ad, 0 otherwise.
         */
        public Builder convType(int convType) {
            this.convType = convType;
            return this;
        }

        public Builder ext(Object ext) {
            this.ext = ext;
            return this;
        }

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Adm build() {
            return new Adm(this);
        }
    }
}
