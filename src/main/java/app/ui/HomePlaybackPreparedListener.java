/*
 * Prepared callback for the asynchronous prepare started in HomeFragment.startPlayback. It starts
 * the shared player, schedules the first progress poll 100 ms later, and posts the row update to
 * the main thread.
 */
package app.ui;

import android.media.MediaPlayer;

import app.ui.support.AppExecutors;

public final class HomePlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final HomeFragment homeFragment;

    public HomePlaybackPreparedListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        HomeFragment homeFragment = this.homeFragment;
        homeFragment.player.start();
        homeFragment.handler.postDelayed(homeFragment.progressChecker, 100L);
        AppExecutors.getMainHandler().post(homeFragment::showPlaybackStarted);
    }
}
