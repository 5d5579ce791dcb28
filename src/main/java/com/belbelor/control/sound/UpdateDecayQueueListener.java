package com.belbelor.control.sound;

/**
 * Callbacks through which a KeySound updates the decay queue held by SoundManager.
 */
public interface UpdateDecayQueueListener {
    /**
     * Marks a KeySound as decaying in the decay queue
     * 
     * @return success of operation
     */
    public boolean markPlaying(KeySound sound);

    /**
     * Marks a KeySound in the decay queue as no longer decaying
     */
    public void markReleased(KeySound sound);

    /*
     * Records the stream id returned by the sound pool when the sound is played.
     */
    public void recordStreamId(KeySound sound, int streamId);
}
