package com.daltedex.module_idiomhero.lottie;

import android.graphics.BitmapFactory;
import android.util.JsonReader;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileReader;

/**
 * Starts a Lottie animation kept as a folder with data.json and its images/.
 */
public class LottieAnimUtils {

    /**
     * The folder lies in the assets.
     */
    public static void startLottieAnim(LottieAnimationView view, String assetFolder, boolean loop) {
        view.setImageAssetsFolder(assetFolder + "/images");
        view.setAnimation(assetFolder + "/data.json");
        view.loop(loop);
        view.playAnimation();
    }

    /**
     * jsonPath is a data.json on storage; its images are read from the images/ beside it. A file
     * that cannot be read leaves the view as it was.
     */
    public static void startLottieAnimFromStorage(LottieAnimationView view, String jsonPath, boolean loop) {
        final File imagesDir = new File(new File(jsonPath).getParentFile(), "images");
        try (JsonReader reader = new JsonReader(new FileReader(jsonPath))) {
            view.setImageAssetDelegate(asset -> BitmapFactory.decodeFile(new File(imagesDir, asset.getFileName()).getPath()));
            view.setAnimation(reader, jsonPath);
        } catch (Exception e) {
            return;
        }
        view.loop(loop);
        view.playAnimation();
    }
}
