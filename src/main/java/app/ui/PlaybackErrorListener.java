/*
 * Error callback for the home screen's voicemail player. It logs the failure, swaps in a new
 * MediaPlayer for the next playback, and posts an update to the playing row when there is one.
 */
package app.ui;

import app.messaging.ActionRunnable;

import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger2;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final HomeFragment homeFragment;

    public PlaybackErrorListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        HomeFragment homeFragment = this.homeFragment;
        Logger2.log("HomeFragment", "MediaPlayer error");
        // The failed player is replaced and not reset, so startPlayback later works on a fresh
        // instance.
        homeFragment.player = new MediaPlayer();
        RecyclerView.ViewHolder holder = homeFragment.playingHolder;
        if (holder != null) {
            holder.itemView.post(new ActionRunnable(homeFragment, 4));
        }
        // Returning false reports the error as unhandled, so MediaPlayer then calls its completion
        // listener if one is set.
        return false;
    }
}
