/*
 * Drives PreviewActivity under Robolectric against a real four-byte temp video whose preview frame
 * is registered with the shadow metadata retriever, then checks playback, layout sizes, sharing,
 * deleting and lifecycle behaviour. Each test starts from the activity launched in setUp; start
 * can relaunch it with another intent. The helpers click a view and drain the main looper so
 * posted work has run before assertions. Sharing tests resolve the sent content URI and read it
 * back, so they prove the URI really leads to the video bytes and not only that the intent looks
 * right.
 */
package com.torvatra.slowmotionvideomakerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.torvatra.slowmotionvideomakerapp.bryanchor.ComboUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Real file on disk: the delete tests check its existence and the share tests read its bytes
     * back.
     */
    private File video;
    /**
     * Red 3x5 bitmap, compared by pixels in leavingPausesAndShowsFirstFrame.
     */
    private Bitmap frame;
    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;
    /**
     * Shadow of the bg_video VideoView; it records the path, play state, duration and completion
     * listener the activity sets.
     */
    private ShadowVideoView player;

    @Before
    public void setUp() throws Exception {
        video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // These four bytes are what assertSends expects to read back through the shared URI.
            out.write(new byte[]{0, 0, 0, 24});
        }
        frame = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Registers the frame for this path at time 1000, so the activity's retriever returns it
        // instead of decoding the fake file.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000, frame);
        start(new Intent().putExtra("path", video.getPath()));
    }

    private void start(Intent intent) {
        // setup() runs create, start, resume and visible, so the activity is fully on screen
        // before any test step.
        controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        activity = controller.get();
        player = shadowOf((VideoView) activity.findViewById(R.id.bg_video));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, such as dialogs, toasts or player
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int art() {
        // Returns the resource id the play/pause drawable was inflated from, so the test can tell
        // the play art from the pause art.
        return shadowOf(((ImageView) activity.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    private void assertSends(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Opening the URI through the content resolver reads the file via FileProvider; a URI
        // pointing at the wrong file fails the byte comparison.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(new byte[]{0, 0, 0, 24}, in.readAllBytes());
        }
    }

    private void assertSharesThroughChooser(int id) throws Exception {
        click(id);
        // getNextStartedActivity removes the intent it returns, so each share check sees only the
        // activity started by its own click.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void opensAndPlaysTheGivenVideoFullScreen() {
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int pointer = BitmapFactory.decodeResource(activity.getResources(), R.drawable.pointer).getHeight();
        // The thumb is scaled from the pointer image by screen width over a 1080 reference, so on
        // a 1080-pixel screen it equals the image height.
        assertEquals(pointer * width / 1080, ((SeekBar) activity.findViewById(R.id.player_seek)).getThumb().getIntrinsicWidth());
        for (int id : new int[]{R.id.faapp, R.id.inapp, R.id.whapp, R.id.more1}) {
            // Share buttons get 150 pixels per 1080 of width, for example 720 * 150 / 1080 = 100
            // on a 720-pixel screen.
            assertEquals(width * 150 / 1080, activity.findViewById(id).getLayoutParams().height);
        }
        RelativeLayout banner = activity.findViewById(R.id.bannerAd);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutPathPlaysComboUtilsVideopath() {
        // The ".other" suffix makes this path differ from the one in setUp, so the assertion can
        // only pass if the fallback value was used.
        ComboUtils.videopath = video.getPath() + ".other";
        start(new Intent());
        assertEquals(ComboUtils.videopath, player.getVideoPath());
    }

    @Test
    public void playPauseTogglesPlaybackAndArtAndEndResets() {
        // The first click pauses, because the activity already started playback on launch.
        click(R.id.play_pause);
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.play, art());
        click(R.id.play_pause);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(R.drawable.pause, art());

        SeekBar bar = activity.findViewById(R.id.player_seek);
        bar.setProgress(1);
        // Firing the completion callback directly should switch the art back to play and rewind
        // the seek bar from 1 to 0.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(R.drawable.play, art());
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void timesAndSeekBarFollowThePlayer() {
        // A 125000 ms duration formats as 02:05 and a 65000 ms position as 01:05, as minutes and
        // seconds.
        player.setDuration(125000);
        activity.videoView.seekTo(65000);
        // Advancing the looper clock 10 ms lets the activity's posted seek update run and copy the
        // player state into the labels and bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals("02:05", ((TextView) activity.findViewById(R.id.end_time)).getText().toString());
        SeekBar bar = activity.findViewById(R.id.player_seek);
        assertEquals(125000, bar.getMax());
        assertEquals(65000, bar.getProgress());
    }

    @Test
    public void rewindAndForwardMoveTwoSeconds() {
        activity.videoView.seekTo(5000);
        click(R.id.next_btn);
        // Next adds 2000 ms (5000 to 7000) and previous takes 2000 back off.
        assertEquals(7000, activity.videoView.getCurrentPosition());
        click(R.id.prev_btn);
        assertEquals(5000, activity.videoView.getCurrentPosition());
    }

    @Test
    public void shareButtonsOpenTheChooser() throws Exception {
        assertSharesThroughChooser(R.id.share);
        assertSharesThroughChooser(R.id.more1);
    }

    @Test
    public void shareToAppSendsOnlyWhenInstalled() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only WhatsApp is installed in the shadow package manager, so the Facebook button below
        // must take the not-installed path.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        click(R.id.whapp);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertSends(send);

        click(R.id.faapp);
        assertEquals("App is not installed", ShadowToast.getTextOfLatestToast());
        // Null shows the missing-app branch returned before starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void answerDelete(int button) {
        click(R.id.delete);
        // Opening the delete dialog must pause playback first.
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteYesRemovesFileAndCloses() {
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteNoKeepsFileAndScreen() {
        answerDelete(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStopsAndCloses() {
        click(R.id.back);
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the handler must hold no pending seekUpdateTask, so no position updates
        // keep running on a dead activity.
        assertFalse(activity.handler.hasCallbacks(activity.seekUpdateTask));
    }

    @Test
    public void leavingPausesAndShowsFirstFrame() {
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        // On pause the background is set to the frame registered in setUp; sameAs compares pixels,
        // not object identity.
        assertTrue(frame.sameAs(((BitmapDrawable) activity.videoView.getBackground()).getBitmap()));
        assertEquals(R.drawable.play, art());
    }
}
