/*
 * Checks that the ImageLoader builder loads images from a URL, a local file, a drawable resource
 * and a Drawable object. A preload with no target view must add entries to Glide's disk cache,
 * which is counted by the entry files it leaves. Because Glide and its disk cache are held
 * statically, the test tears them down by reflection first so the cache lands in this test's own
 * cache directory. It then waits for each view to get a drawable, and checks that a Drawable
 * instance is shown as given.
 */
package com.daltedex.module_idiomhero.crosswords.imageloader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * The entries in Glide's disk cache (its journal left out).
     */
    private static int cached(File cache) {
        String[] files = cache.list((dir, name) -> name.endsWith(".0"));
        // list returns null when the cache directory does not exist yet, which counts as zero
        // entries.
        return files == null ? 0 : files.length;
    }

    @Test
    public void preloadFillsTheCacheAndAUrlAFileAResourceAndADrawableShow() throws Exception {
        // start returns the servers' host and port, and the image paths are served under
        // /naga/creative/.
        String server = "http://" + TestServers.start() + "/naga/creative/";
        Activity screen = Robolectric.setupActivity(Activity.class);
        // A packaged drawable is copied into the img files directory so there is a real file to
        // load by path.
        File file = new File(ResManager.getFilesPath("img"), "tag.png");
        file.getParentFile().mkdirs();
        try (InputStream in = screen.getResources().openRawResource(R.drawable.idiom_pet_tag)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Glide and its disk cache outlive a test; made anew, they cache in this test's directory.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        wrapper.set(null, null);
        // The directory name Glide uses for its disk cache inside the app's cache directory.
        File cache = new File(screen.getCacheDir(), "image_manager_disk_cache");
        // The preload has no target view; only the disk cache shows that it ran.
        ImageLoader.get().url(server + "icon.png").priority(Priority.LOW).preload(screen);
        TestServers.await(() -> cached(cache) > 0);
        assertTrue(cached(cache) > 0);

        ImageView web = new ImageView(screen);
        ImageView local = new ImageView(screen);
        ImageView res = new ImageView(screen);
        // override(8, 8) keeps the decoded bitmaps small, and each source takes a different
        // priority.
        ImageLoader.get().url(server + "image.png").scaleType(ImageView.ScaleType.CENTER_CROP)
                .priority(Priority.HIGH).override(8, 8).show(web);
        // The file is loaded by its path through url and with caching turned off.
        ImageLoader.get().url(file.getPath()).noCache().priority(Priority.NORMAL).override(8, 8).show(local);
        ImageLoader.get().drawable(R.drawable.idiom_pet_tag).override(8, 8).show(res);
        TestServers.await(() -> web.getDrawable() != null && local.getDrawable() != null && res.getDrawable() != null);
        assertTrue(web.getDrawable() != null && local.getDrawable() != null && res.getDrawable() != null);

        Drawable drawable = new ColorDrawable(Color.RED);
        ImageLoader.get().drawable(drawable).preload(screen);
        ImageLoader.get().drawable(drawable).show(res);
        // A Drawable handed in directly ends up in the view as the same instance.
        assertSame(drawable, res.getDrawable());
    }
}
