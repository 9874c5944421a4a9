package com.torvatra.slowmotionvideomakerapp.bryanchor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

public class ComboUtils {
    public static  final File TEMP_DIRECTORY;
    public static final File TEMP_DIRECTORY_AUDIO;
    public static final File TEMP_VID_DIRECTORY;
    public static  int SAVEBOOL = 0;
    public static final boolean IS_GINGERBREAD_MR1;
    public static final boolean IS_ISC;
    public static final boolean IS_JBMR2;
    public static File mSdCard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
    public static String path = "/SlowMotion/Video/";
    public static  String videopath = "";

    public static int flagValue = 0;

    public static File APP_DIRECTORY = new File(mSdCard, path);
    public static final File project_dir;
    public static final File temp_animated_video_dir;
    public static final File temp_audio_dir;
    public static final File temp_simple_video_dir;
    public static long mDeleteFileCount = 0;

    static {
        TEMP_DIRECTORY=new File(APP_DIRECTORY, ".temp");
        TEMP_DIRECTORY_AUDIO=new File(APP_DIRECTORY, ".temp_audio");
        TEMP_VID_DIRECTORY=new File(TEMP_DIRECTORY, ".temp_vid");
        if (!TEMP_DIRECTORY.exists()) {
            TEMP_DIRECTORY.mkdirs();
        }
        if (!TEMP_VID_DIRECTORY.exists()) {
            TEMP_VID_DIRECTORY.mkdirs();
        }
        IS_ISC = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        IS_JBMR2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        project_dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "/EscrowFFmpeg");
        temp_animated_video_dir = new File(project_dir, "/.temp/anim_video");
        temp_audio_dir = new File(project_dir, "/.temp/audio");
        temp_simple_video_dir = new File(project_dir, "/.temp/video");
        IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
        makeDirectorys();
    }

    public ComboUtils() {
        mDeleteFileCount = 0;
    }

    /**
     * Set layout button,etc as per screen size
     *
     * @param mContext Context of application;class
     * @param v        Instance of view
     * @param h        Width of view object getting out of 1080
     * @param v2       Height of view object getting out of 1920
     */
    public static void SetUILinear(Context mContext, View v, int h, int v2) {
        v.setLayoutParams(new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels
                ) * h / 1080, (mContext.getResources().getDisplayMetrics().heightPixels
        ) * v2 / 1920));
    }

    /**
     * Set layout button,etc as per screen size
     *
     * @param mContext Context of application;class
     * @param v        Instance of view
     * @param h        width of view object getting out of 1080
     */
    public static void SetUILinearVivo(Context mContext, View v, int h) {
        v.setLayoutParams(new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels
        ) * h / 1080, (mContext.getResources().getDisplayMetrics().widthPixels
        ) * h / 1080));
    }

    /**
     * Set layout button,etc as per screen size
     *
     * @param mContext Context of application;class
     * @param v        Instance of view
     * @param h        Width of view object getting out of 1080
     * @param v2       Height of view object getting out of 1920
     */
    public static void SetUIRelative(Context mContext, View v, int h, int v2) {
        v.setLayoutParams(new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels
        ) * h / 1080, (mContext.getResources().getDisplayMetrics().heightPixels
        ) * v2 / 1920));
    }

    /**
     * Set layout button,etc as per screen size
     *
     * @param mContext Context of application;class
     * @param v        Instance of view
     * @param h        Width of view object getting out of 1080
     */
    public static void SetUIRelativeVivo(Context mContext, View v, int h) {
        v.setLayoutParams(new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels
        ) * h / 1080, (mContext.getResources().getDisplayMetrics().widthPixels
        ) * h / 1080));
    }

    static File getInternalFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static Bitmap createThumb(Context context, Bitmap bm) {
        int height = (bm.getHeight() * context.getResources().getDisplayMetrics().widthPixels) / 1080;
        return Bitmap.createScaledBitmap(bm, height, height, true);
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    public static String getFFmpeg(Context context) {
        return getInternalFilesDir(context).getAbsolutePath() + File.separator + "ffmpeg";
    }

    public static boolean isProcessCompleted(Process process) {
        if (process == null) {
            return true;
        }
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    public static void makeDirectorys() {
        if (!project_dir.exists()) {
            project_dir.mkdirs();
        }
        if (!temp_audio_dir.exists()) {
            temp_audio_dir.mkdirs();
        }
        if (!temp_simple_video_dir.exists()) {
            temp_simple_video_dir.mkdirs();
        }
        if (!temp_animated_video_dir.exists()) {
            temp_animated_video_dir.mkdirs();
        }
    }

}
