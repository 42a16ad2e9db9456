/*
 * Loads video cover thumbnails from the app's private "covers" directory into ImageViews through
 * Picasso, using file names built from a hash of the video path. SetupService writes those files
 * and adds names to the failure map exposed here, so loadImageLocal skips videos known to have no
 * thumbnail. The constructor also sets the static decode options that SetupService.retrieveData
 * uses.
 */
package com.solletor.maxhdvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.solletor.maxhdvideoplayer.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MyImageUtil {

    private Context mContext;
    /**
     * Static, and configured again on each constructor call, so it holds ARGB_8888 without
     * dithering only once a MyImageUtil exists.
     */
    public static BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();
    private ConcurrentHashMap<String, Object> mFailedImage = new ConcurrentHashMap<>();
    private File mCacheDir;
    private Bitmap mDefaultBitmap;

    public MyImageUtil(Context ctx) {

        sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sBitmapOptionsCache.inDither = false; // Disable Dithering mode
        mContext = ctx;

        mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.drop_shadow_image, sBitmapOptionsCache);

        mCacheDir = ctx.getDir("covers", Context.MODE_PRIVATE);
    }

    public ConcurrentHashMap<String, Object> getFailedImage() {
        return mFailedImage;
    }


    public void loadImageLocalVideo(String videoPath, ImageView imageview) {
        String file = getVideoFilename(videoPath);

        loadImageLocal(file, imageview);
    }

    public void loadImageLocal(String file, ImageView imageview) {

        // When the file is marked failed, is missing or cannot be read, nothing is loaded and the
        // ImageView keeps its current content.
        if (!mFailedImage.containsKey(file)) {
            File f = getFileCovers(file);
            if (f.exists() && f.canRead())
                Picasso.with(mContext).load("file:///" + f.getAbsolutePath()).into(imageview);
        }
    }

    /**
     * Audio names use the id as given, for example 7 becomes audio_7.png.
     */
    public static String getAudioFilename(long songId) {
        return getAudioFilename(String.valueOf(songId));
    }

    public static String getAudioFilename(String songId) {
        return "audio_" + songId + ".png";
    }

    public static String getVideoFilename(String videoPath) {
        // hashCode can be negative, giving names such as video_-42.png.
        return "video_" + videoPath.hashCode() + ".png";
    }

    public File getFileCovers(String file) {
        return new File(mCacheDir, file);
    }

}
