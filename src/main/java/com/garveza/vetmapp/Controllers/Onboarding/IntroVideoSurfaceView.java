/*
 * Plays a raw video resource in a loop, full height, as soon as the view's surface exists. Every
 * constructor calls init, which creates one MediaPlayer and registers the view as its own surface
 * callback. surfaceCreated attaches the player to the surface, loads and prepares the video,
 * widens the view to the video's aspect ratio and starts looping. surfaceDestroyed resets the
 * player, and leaving the window releases it. hasActiveHolder, guarded by the view's own monitor,
 * records whether a surface is currently present.
 */
package com.garveza.vetmapp.Controllers.Onboarding;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garveza.vetmapp.R;

import java.io.IOException;

public class IntroVideoSurfaceView extends SurfaceView
    implements SurfaceHolder.Callback {

  /**
   * Read and written only inside synchronized blocks on this view.
   */
  private boolean hasActiveHolder;
  private MediaPlayer mediaPlayer;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public IntroVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public IntroVideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public IntroVideoSurfaceView(Context context) {
    super(context);
    init();
  }

  /**
   * The player is created before the callback is registered, so surfaceCreated finds it already in
   * place.
   */
  public void init() {
    mediaPlayer = new MediaPlayer();
    SurfaceHolder surfaceHolder = getHolder();
    surfaceHolder.addCallback(IntroVideoSurfaceView.this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    synchronized(this) {
      hasActiveHolder = true;
      notifyAll();
    }

    SurfaceHolder surfaceHolder = getHolder();
    // Wait until the surface has been created before attaching it to the player.
    synchronized (this) {
      // The flag was set on this same thread just above, so the loop exits without waiting unless
      // the flag has since been cleared; wait() releases the monitor while it blocks.
      while (!hasActiveHolder) {
        try {
          this.wait();
        } catch (InterruptedException ignored) {}
      }
      mediaPlayer.setDisplay(surfaceHolder);
    }

    // Set up the mediaPlayer
    AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.welcome_screen_video);

    // The start offset and declared length pick out the video's bytes within the descriptor the
    // resource was opened on.
    try {
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
      mediaPlayer.prepare();
    } catch (IOException e) {
      // A failed load or prepare is shown to the user as a short toast with the exception's
      // message.
      Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    } finally {
      // The player keeps its own copy of the descriptor.
      try {
        afd.close();
      } catch (IOException ignored) {}
    }

    // Scale the width to keep the video's aspect ratio at the view's height.
    final int videoWidth = mediaPlayer.getVideoWidth();
    final int videoHeight = mediaPlayer.getVideoHeight();
    final int screenHeight = getHeight();
    // For example, a 1280x720 video in a view 1920 pixels high gives a ratio of 1.7778 and a width
    // of (int)(1920 * 1.7778) = 3413.
    final float aspectratio = (float) videoWidth / videoHeight;
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    layoutParams.height = screenHeight;
    layoutParams.width = (int) (screenHeight * aspectratio);
    setLayoutParams(layoutParams);

    // Looping keeps the intro running until the surface is destroyed.
    mediaPlayer.setLooping(true);
    mediaPlayer.start();
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    synchronized(this) {
      hasActiveHolder = false;

      synchronized(this) {
        notifyAll();
      }
    }

    // reset returns the player to its idle state, so the next surfaceCreated can set the data
    // source again on the same instance.
    mediaPlayer.reset();
  }

  /**
   * The view is done with its player once it leaves the window.
   */
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // After release this player cannot be used again; the view keeps the released instance.
    mediaPlayer.release();
  }

  /**
   * Returns the one player created in init, the same instance for the whole life of the view.
   */
  public MediaPlayer getMediaPlayer() {
    return mediaPlayer;
  }
}
