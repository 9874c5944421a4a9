package com.torvatra.slowmotionvideomakerapp.bryanchor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareHelper {
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String WHATSAPP = "com.whatsapp";

    /**
     * Share a video straight to one app
     *
     * @param activity Activity that starts the share
     * @param path     Path of the video file
     * @param app      Package name of the app to share to
     */
    public static void shareVideo(Activity activity, String path, String app) {
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "App is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = createShareIntent(activity, path);
        intent.setPackage(app);
        activity.startActivity(intent);
    }

    /**
     * Share a video to any app the user picks
     *
     * @param activity Activity that starts the share
     * @param path     Path of the video file
     */
    public static void shareVideo(Activity activity, String path) {
        activity.startActivity(Intent.createChooser(createShareIntent(activity, path), "Share Video"));
    }

    /**
     * Build the ACTION_SEND of a video, carried as a content URI that the receiving app may read
     *
     * @param activity Activity that starts the share
     * @param path     Path of the video file
     */
    public static Intent createShareIntent(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
