/*
 * Builds and runs one Glide image request through a fluent object. get() returns a fresh instance,
 * the chained setters only record options, and show() or preload() then turns those options into a
 * DrawableRequestBuilder. Both show() and preload() pick a single source, then apply a centre
 * crop, the disk-cache policy, the priority, a cache signature and an optional extra transform.
 * When no signature is set, the cache signature defaults to ResManager.RES_VERSION. show() ends by
 * loading into an ImageView, while preload() only warms the cache. Both do nothing when the
 * context is a finishing or destroyed Activity.
 */
package com.daltedex.module_idiomhero.crosswords.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.daltedex.module_idiomhero.crosswords.utils.StringUtils;
import com.daltedex.module_idiomhero.crosswords.utils.ValueOf;

import java.io.File;

public class ImageLoader {

    private static StringSignature signatureDebug = new StringSignature(ValueOf.toString(System.currentTimeMillis()));
    private boolean preload;

    public void preload(Context context) {
        // The default signature is built on every call from the current RES_VERSION. It goes into
        // Glide's cache key, so changing RES_VERSION makes images reload instead of coming from
        // old cache entries.
        StringSignature defaultSignature = new StringSignature(ResManager.RES_VERSION);
        Activity act = null;
        if (context instanceof Activity) {
            act = (Activity) context;
        }
        // Glide refuses to start a load for a destroyed Activity, so the request is dropped before
        // Glide.with is called. Non-Activity contexts always pass.
        if (act != null && (act.isFinishing() || act.isDestroyed())) {
            return;
        }
        DrawableRequestBuilder builder;
        // Source precedence is drawable, then drawableResId, then the uri, then the url. A
        // Drawable is already loaded, so there is nothing to preload.
        if (drawable != null) {
            return;
        } else if (drawableResId != 0) {
            builder = Glide.with(context).load(drawableResId).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            // A url is resolved only when no uri was given, and the result is written back into
            // wrapperUri, so a reused loader keeps the first resolution. A value starting with the
            // file separator, such as "/sdcard/a.png", goes through SourceWrapper.file; anything
            // else, such as an http address, is parsed as it is.
            if (wrapperUri == null) {
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else {
                    if (url.startsWith(File.separator)) {
                        wrapperUri = Uri.parse(SourceWrapper.file(url));
                    } else {
                        wrapperUri = Uri.parse(url);
                    }
                }
            }
            // Ensures load() never receives a null Uri.
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context).load(wrapperUri);
        }
        // Only CENTER_CROP maps to a transformation; every other scale type adds nothing.
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.transform(new BitmapTransformation[]{new CenterCrop(Glide.get(context).getBitmapPool())});
                    break;
            }
        }
        // Preload always caches everything on disk. This replaces the NONE set for resource ids
        // above, and noCache is not consulted here.
        builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        // With no priority set, Glide's own default applies. Values not listed fall to NORMAL.
        if (priority != null) {
            switch (priority) {
                case LOW:
                    builder = builder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    builder = builder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    builder = builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                case priority:
                    builder = builder.priority(com.bumptech.glide.Priority.priority);
                    break;
                default:
                    builder = builder.priority(com.bumptech.glide.Priority.NORMAL);
                    break;
            }
        }
        // A caller's signature replaces the version-based default completely.
        if (signature != null) {
            builder = builder.signature(signature);
        } else {
            builder = builder.signature(defaultSignature);
        }
        if (transform != null) {
            builder = builder.transform(new BitmapTransformation[]{transform});
        }
        // Both override dimensions must be positive. Otherwise preload() without arguments loads
        // at the original size.
        if (overrideWidth > 0 && overrideHeight > 0) {
            builder.override(overrideWidth, overrideHeight).preload(overrideWidth, overrideHeight);
        } else {
            builder.preload();
        }
    }

    /**
     * A null view makes the whole call a no-op.
     */
    public void show(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        StringSignature defaultSignature = new StringSignature(ResManager.RES_VERSION);
        Context context = imageView.getContext();
        Activity act = null;
        if (context instanceof Activity) {
            act = (Activity) context;
        }
        if (act != null && (act.isFinishing() || act.isDestroyed())) {
            return;
        }
        DrawableRequestBuilder builder;
        // Glide has no loader for a Drawable; it is already loaded and is shown as it is.
        if (drawable != null) {
            // Options such as scale type, cache, priority and signature have no effect on this
            // path.
            imageView.setImageDrawable(drawable);
            return;
        } else if (drawableResId != 0) {
            builder = Glide.with(context).load(drawableResId).diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            if (wrapperUri == null) {
                if (StringUtils.isEmptyOrNullStr(url)) {
                    wrapperUri = Uri.EMPTY;
                } else {
                    if (url.startsWith(File.separator)) {
                        wrapperUri = Uri.parse(SourceWrapper.file(url));
                    } else {
                        wrapperUri = Uri.parse(url);
                    }
                }
            }
            if (wrapperUri == null) {
                wrapperUri = Uri.EMPTY;
            }
            builder = Glide.with(context).load(wrapperUri);
        }
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    builder = builder.transform(new BitmapTransformation[]{new CenterCrop(Glide.get(context).getBitmapPool())});
                    break;
            }
        }
        // noCache disables disk caching. Without it, ALL is applied, which also replaces the NONE
        // set for resource ids.
        if (noCache) {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            builder = builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Without a positive override in both dimensions, Glide sizes the image to the target
        // view.
        if (overrideWidth > 0 && overrideHeight > 0) {
            builder = builder.override(overrideWidth, overrideHeight);
        }
        if (priority != null) {
            switch (priority) {
                case LOW:
                    builder = builder.priority(com.bumptech.glide.Priority.LOW);
                    break;
                case HIGH:
                    builder = builder.priority(com.bumptech.glide.Priority.HIGH);
                    break;
                case IMMEDIATE:
                    builder = builder.priority(com.bumptech.glide.Priority.IMMEDIATE);
                    break;
                case priority:
                    builder = builder.priority(com.bumptech.glide.Priority.priority);
                    break;
                default:
                    builder = builder.priority(com.bumptech.glide.Priority.NORMAL);
                    break;
            }
        }
        if (signature != null) {
            builder = builder.signature(signature);
        } else {
            builder = builder.signature(defaultSignature);
        }
        if (transform != null) {
            builder = builder.transform(new BitmapTransformation[]{transform});
        }
        // into() starts the load and cancels any earlier Glide request on the same view.
        builder.into(imageView);
    }


    // signature one image with multi versions
    private Key signature;
    /**
     * Used instead of the RES_VERSION default when it is non-null.
     */
    public ImageLoader signature(Key signature) {
        this.signature = signature;
        return this;
    }


    // load priority
    private Priority priority;
    public ImageLoader priority(Priority priority) {
        this.priority = priority;
        return this;
    }


    // override size
    private int overrideWidth = 0;
    private int overrideHeight = 0;
    /**
     * Takes effect only when both values are greater than zero.
     */
    public ImageLoader override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }


    // no cache
    private boolean noCache;
    /**
     * Read only by show(); preload() always caches.
     */
    public ImageLoader noCache() {
        noCache = true;
        return this;
    }


    // transform
    private BitmapTransformation transform;
    public ImageLoader transform(BitmapTransformation transform) {
        this.transform = transform;
        return this;
    }


    // scaleType
    private ImageView.ScaleType scaleType;
    /**
     * Only CENTER_CROP changes the request; other values are accepted but do nothing.
     */
    public ImageLoader scaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }


    // url
    private String url;
    /**
     * Used only when no Drawable, resource id or uri is set. A null or empty url loads Uri.EMPTY.
     */
    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }


    // wrapperUri
    private Uri wrapperUri;
    public ImageLoader uri(Uri uri) {
        this.wrapperUri = uri;
        return this;
    }


    // drawableResId
    private int drawableResId;
    /**
     * A resource id of 0 counts as unset.
     */
    public ImageLoader drawable(int drawableResId) {
        this.drawableResId = drawableResId;
        return this;
    }


    // drawable
    private Drawable drawable;
    /**
     * A non-null Drawable takes precedence over every other source.
     */
    public ImageLoader drawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }





    private ImageLoader() {}
    /**
     * A new loader per call keeps options and the resolved uri from carrying over between
     * requests.
     */
    public static ImageLoader get() {
        return new ImageLoader();
    }
}
