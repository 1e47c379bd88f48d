package net.calnevio.store.video.player;

/** Playback commands of a player. */
public interface VideoPlayerControl {
    void start();

    /** Pauses a playing video, else starts it; returns true when it was started. */
    boolean togglePlay();

    void setLoop(boolean loop);

    void release();
}
