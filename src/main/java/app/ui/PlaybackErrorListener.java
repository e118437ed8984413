package app.ui;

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
        // Swaps in a new player with no listeners attached; startPlayback resets it and sets both
        // listeners again before the next clip.
        homeFragment.player = new MediaPlayer();
        RecyclerView.b0_2 holder = homeFragment.playingHolder;
        if (holder != null) {
            holder.d.post(new androidx.appcompat.widget.f1_2(homeFragment, 8));
        }
        // Returning false lets MediaPlayer go on to call its completion listener.
        return false;
    }
}
