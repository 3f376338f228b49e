/*
 * Supplies ExoMediaPlayer instances to the player library: create returns a new factory, and each
 * createPlayer call builds a separate player for the given context.
 */
package player;

import android.content.Context;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;

import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * ExoMediaPlayer工厂类
 */

public class ExoPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        return new ExoMediaPlayer(context);
    }
}
