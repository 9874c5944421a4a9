/*
 * Plays one video file full-screen, taking its path from the launching intent's "path" extra or,
 * failing that, from ComboUtils.videopath. A Runnable posted on a main-thread Handler calls
 * seekUpdation over and over, copying the player's position and duration into the seek bar and two
 * time labels. The buttons skip 2 seconds, toggle play and pause, share the file through
 * ShareHelper, or delete it after a confirmation dialog. onPause pauses playback and shows a frame
 * captured in onCreate as the view's background, and the play button clears it again.
 */
package com.torvatra.slowmotionvideomakerapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.torvatra.slowmotionvideomakerapp.bryanchor.ComboUtils;
import com.torvatra.slowmotionvideomakerapp.bryanchor.ShareHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class PreviewActivity extends Activity {
    /**
     * Frame taken 1000 microseconds into the video in onCreate; it stays null if the metadata
     * retriever throws, and onPause draws it behind the paused video.
     */
    Bitmap frameBitmap;
    ImageView backButton;
    ImageView deleteButton;
    TextView endTimeText;
    ImageView facebookButton;
    ImageView instagramButton;
    ImageView moreButton;
    ImageView nextButton;
    ImageView playPauseButton;
    ImageView prevButton;
    SeekBar seekBar;
    ImageView shareButton;
    TextView startTimeText;
    RelativeLayout consumeTouchLayout;
    VideoView videoView;
    ImageView whatsappButton;
    private FrameLayout adContainerView;
    /**
     * Created during activity construction on the main thread, so the posted refresh task runs on
     * the UI thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Kept in a field so postDelayed and removeCallbacks refer to the same instance.
     */
    Runnable seekUpdateTask = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Shared by the share, delete and frame-capture code; all of them act on whichever path
     * onCreate settled on.
     */
    String videoPath;

    /**
     * Adds 2000 ms to the current position, so from 5000 ms it seeks to 7000 ms.
     */
    public void doForwardVideo() {
        if (this.videoView != null) {
            this.videoView.seekTo(this.videoView.getCurrentPosition() + 2000);
        }
    }

  /**
   * Subtracts 2000 ms and passes the result on unchanged, so from 1500 ms the requested position
   * is -500.
   */
  public void doRewindVideo() {
      if (this.videoView != null) {
          this.videoView.seekTo(this.videoView.getCurrentPosition() - 2000);
      }
  }

  @Override
  public void onBackPressed() {
      // Stops the player before the activity finishes; the delete dialog and the back button both
      // end up here.
      this.videoView.stopPlayback();
      finish();
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_preview);
    // The status bar is hidden while previewing.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // ads load
    AdAdmob adAdmob = new AdAdmob(this);
    adAdmob.BannerAd((RelativeLayout) findViewById(R.id.bannerAd),this);
    adAdmob.FullscreenAd(this);



    this.videoView = (VideoView) findViewById(R.id.bg_video);
    this.shareButton = (ImageView) findViewById(R.id.share);
    this.deleteButton = (ImageView) findViewById(R.id.delete);
    this.backButton = (ImageView) findViewById(R.id.back);
    TextView title = (TextView) findViewById(R.id.title);
    this.consumeTouchLayout = (RelativeLayout) findViewById(R.id.unt);
    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.center_lay);
    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.play_lay);
    this.startTimeText = (TextView) findViewById(R.id.start_time);
    this.endTimeText = (TextView) findViewById(R.id.end_time);
    this.playPauseButton = (ImageView) findViewById(R.id.play_pause);
    this.seekBar = (SeekBar) findViewById(R.id.player_seek);
    this.prevButton = (ImageView) findViewById(R.id.prev_btn);
    this.nextButton = (ImageView) findViewById(R.id.next_btn);
    this.facebookButton = (ImageView) findViewById(R.id.faapp);
    this.instagramButton = (ImageView) findViewById(R.id.inapp);
    this.whatsappButton = (ImageView) findViewById(R.id.whapp);
    this.moreButton = (ImageView) findViewById(R.id.more1);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The cast requires the VideoView's parent to be a RelativeLayout; the view is then sized to
    // the full display in pixels.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoView.getLayoutParams();
    layoutParams.width = displayMetrics.widthPixels;
    layoutParams.height = displayMetrics.heightPixels;
    layoutParams.leftMargin = 0;
    this.videoView.setLayoutParams(layoutParams);
    this.videoPath = getIntent().getStringExtra("path");

    // The intent extra wins; the ComboUtils path is used only when no "path" extra was passed.
    if (this.videoPath == null) {
      this.videoPath = ComboUtils.videopath;
    }
    this.videoView.setVideoPath(this.videoPath);
    this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        // Resets only the icon and the bar; the refresh loop keeps running and goes on writing the
        // player's position on each tick.
        PreviewActivity.this.playPauseButton.setImageResource(R.drawable.play);
        PreviewActivity.this.seekBar.setProgress(0);
      }
    });
    this.videoView.start();
    // Starts the refresh loop; values read before the video is ready are replaced on later ticks.
    seekUpdation();


    ComboUtils.SetUILinearVivo(this, this.facebookButton, 150);
    ComboUtils.SetUILinearVivo(this, this.instagramButton, 150);
    ComboUtils.SetUILinearVivo(this, this.whatsappButton, 150);
    ComboUtils.SetUILinearVivo(this, this.moreButton, 150);

    // Each network button passes the shared videoPath with its own ShareHelper constant; the more
    // button uses the overload with no target.
    facebookButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareHelper.shareVideo(PreviewActivity.this,videoPath ,ShareHelper.FACEBOOK);
      }
    });

    instagramButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareHelper.shareVideo(PreviewActivity.this,videoPath ,ShareHelper.INSTAGRAM);
      }
    });

    whatsappButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareHelper.shareVideo(PreviewActivity.this,videoPath ,ShareHelper.WHATSAPP);
      }
    });

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ShareHelper.shareVideo(PreviewActivity.this,videoPath);
      }
    });

    this.prevButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PreviewActivity.this.doRewindVideo();
      }
    });
    this.nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PreviewActivity.this.doForwardVideo();
      }
    });
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PreviewActivity.this.onBackPressed();
      }
    });
    this.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Wraps the share intent in a system chooser, so the user picks the receiving app.
        Intent intent = ShareHelper.createShareIntent(PreviewActivity.this, PreviewActivity.this.videoPath);
        PreviewActivity.this.startActivity(Intent.createChooser(intent, "Share mVideoview"));
      }
    });
    this.playPauseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes the still frame that onPause drew, so the video surface is visible again once
        // playback resumes.
        PreviewActivity.this.videoView.setBackgroundDrawable(null);
        // The icon always shows the action the next tap will take: play while paused, pause while
        // playing.
        if (PreviewActivity.this.videoView.isPlaying()) {
          PreviewActivity.this.videoView.pause();
          PreviewActivity.this.playPauseButton.setImageResource(R.drawable.play);
          return;
        }
        PreviewActivity.this.videoView.start();
        PreviewActivity.this.playPauseButton.setImageResource(R.drawable.pause);
      }
    });
    this.deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Called directly so the video pauses and the still frame shows while the dialog is open.
        PreviewActivity.this.onPause();
        AlertDialog.Builder builder = new AlertDialog.Builder(PreviewActivity.this);
        builder.setTitle("Confirm Delete !");
        builder.setMessage("Are you sure,you want to delete Video?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // File.delete returns false on failure, so the toast appears only on success, while
            // the activity closes in both cases.
            if (new File(PreviewActivity.this.videoPath).delete()) {
              Toast.makeText(PreviewActivity.this, "File Deleted", Toast.LENGTH_SHORT).show();
            }
            PreviewActivity.this.onBackPressed();
          }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Choosing NO leaves the video paused with the still frame until play is tapped.
            dialogInterface.dismiss();
          }
        });
        builder.show();
      }
    });
    // Swallows taps so they don't reach the views underneath
    this.consumeTouchLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
    // Setting the source and grabbing the frame share one try, so any failure leaves frameBitmap
    // null; release sits in its own try so it still runs after that failure.
    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
    try {
      mediaMetadataRetriever.setDataSource(this.videoPath);
      this.frameBitmap = mediaMetadataRetriever.getFrameAtTime(1000);
    } catch (Exception e) {
    }
    try {
      mediaMetadataRetriever.release();
    } catch (Exception e) {
    }
    // Replaces the seek bar thumb with a bitmap built from the pointer drawable.
    this.seekBar.setThumb(new BitmapDrawable(getResources(), ComboUtils.createThumb(this, BitmapFactory.decodeResource(getResources(), R.drawable.pointer))));
  }

  @Override
  public void onPause() {
    this.videoView.pause();
    // Covers the video surface with the captured frame, so a paused preview shows an image instead
    // of an empty surface.
    this.videoView.setBackgroundDrawable(new BitmapDrawable(this.frameBitmap));
    this.playPauseButton.setImageResource(R.drawable.play);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // Without this the task would keep posting itself after the activity is gone.
    this.handler.removeCallbacks(this.seekUpdateTask);
    super.onDestroy();
  }

  /**
   * Bar maximum and progress both use milliseconds, so the bar's scale matches the player's
   * position directly.
   */
  public void seekUpdation() {
    this.seekBar.setMax(this.videoView.getDuration());
    // Minutes come from whole milliseconds, and seconds are the total seconds minus those minutes;
    // for 75300 ms that gives 1 and 75 - 60 = 15, shown as "01:15".
    this.startTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(this.videoView.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(this.videoView.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.videoView.getCurrentPosition()))));
    // Same formatting applied to the duration for the end label.
    this.endTimeText.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(this.videoView.getDuration()), TimeUnit.MILLISECONDS.toSeconds(this.videoView.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.videoView.getDuration()))));
    this.seekBar.setProgress(this.videoView.getCurrentPosition());
    // Reschedules this method every 10 ms on the main-thread handler, so the times and bar track
    // playback until onDestroy removes it.
    this.handler.postDelayed(this.seekUpdateTask, 10);
  }


}
