package net.calnevio.store.video.player;

/** Playback commands of a player. */
public interface VideoPlayerControl {
    void start();

    /** Pauses a playing video or resumes a paused one; returns true when it is now paused. */
    boolean togglePlay();

    void setLoop(boolean loop);

    void release();
}
