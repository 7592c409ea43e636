// Stand-in for ijkplayer's IjkMediaPlayer (its native libraries can't load on the JVM): plays through
// android.media.MediaPlayer and, as ijkplayer does by default, starts by itself once prepared.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    public IjkMediaPlayer() {
        player.setOnPreparedListener(MediaPlayer::start);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    /**
     * This stub passes the stream type on to MediaPlayer, while ijkplayer's IjkMediaPlayer ignores
     * it.
     */
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void pause() {
        player.pause();
    }
}
