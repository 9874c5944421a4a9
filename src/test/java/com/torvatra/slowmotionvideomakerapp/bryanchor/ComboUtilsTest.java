/*
 * Checks ComboUtils helpers under Robolectric: its working folders under public Downloads, view
 * sizes scaled from a 1080-wide reference to the real screen, square thumbnails, the ffmpeg path
 * in app files and process state checks. Expected sizes are computed from the emulated screen
 * metrics held in fields, so the tests hold for any configured display.
 */
package com.torvatra.slowmotionvideomakerapp.bryanchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ComboUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Screen metrics of the test application, used to compute the expected scaled sizes.
     */
    private final int width = context.getResources().getDisplayMetrics().widthPixels;
    private final int height = context.getResources().getDisplayMetrics().heightPixels;

    @Test
    public void makesWorkingFolders() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File temp = new File(downloads, "SlowMotion/Video/.temp");
        assertEquals(temp, ComboUtils.TEMP_DIRECTORY);
        // No call creates this folder here, so it must already exist once ComboUtils is loaded.
        assertTrue(new File(temp, ".temp_vid").isDirectory());
        for (String dir : new String[]{"audio", "video", "anim_video"}) {
            File folder = new File(downloads, "EscrowFFmpeg/.temp/" + dir);
            assertTrue(folder.isDirectory());
            // delete succeeds only on an empty directory; removing each one proves makeDirectorys
            // below recreates it instead of finding it left over.
            assertTrue(folder.delete());
        }
        ComboUtils.makeDirectorys();
        assertTrue(ComboUtils.temp_audio_dir.isDirectory());
        assertTrue(ComboUtils.temp_simple_video_dir.isDirectory());
        assertTrue(ComboUtils.temp_animated_video_dir.isDirectory());
    }

    @Test
    public void sizesViewsByScreen() {
        View view = new View(context);
        ComboUtils.SetUILinear(context, view, 540, 960);
        assertTrue(view.getLayoutParams() instanceof LinearLayout.LayoutParams);
        // 540 by 960 is half of a 1080 by 1920 reference, so both sides come out as half the real
        // screen.
        assertEquals(width / 2, view.getLayoutParams().width);
        assertEquals(height / 2, view.getLayoutParams().height);
        ComboUtils.SetUIRelative(context, view, 540, 960);
        assertTrue(view.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        assertEquals(height / 2, view.getLayoutParams().height);
        ComboUtils.SetUIRelativeVivo(context, view, 540);
        assertTrue(view.getLayoutParams() instanceof RelativeLayout.LayoutParams);
        // The single value is scaled by screen width even though it lands in the height.
        assertEquals(width / 2, view.getLayoutParams().height);
    }

    @Test
    public void createThumbScalesToSquareByWidth() {
        Bitmap thumb = ComboUtils.createThumb(context, Bitmap.createBitmap(30, 108, Bitmap.Config.ARGB_8888));
        assertEquals(108 * width / 1080, thumb.getWidth());
        // Both sides equal the source's 108-pixel height scaled by width / 1080; the 30-pixel
        // width does not set the result.
        assertEquals(108 * width / 1080, thumb.getHeight());
    }

    @Test
    public void ffmpegPathAndProcessState() throws Exception {
        assertEquals(new File(context.getFilesDir(), "ffmpeg").getAbsolutePath(), ComboUtils.getFFmpeg(context));
        // A null process counts as completed.
        assertTrue(ComboUtils.isProcessCompleted(null));
        Process process = new ProcessBuilder("sleep", "30").start();
        assertFalse(ComboUtils.isProcessCompleted(process));
        ComboUtils.destroyProcess(process);
        // waitFor blocks until the killed process has exited, so the next check does not race the
        // shutdown.
        process.waitFor();
        assertTrue(ComboUtils.isProcessCompleted(process));
    }
}
