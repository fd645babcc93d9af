package com.zalmeren.jukebox.core.threads;

import java.io.File;

/**
 * Contract shared by the format-specific player threads.
 */
public interface IAudioThread {
    public void run();// all audio thread classes should already implement this b/c they extend Thread
    
    public void stopPlayback();
    
    public void start();
    
    public void readMyAudioFile(File file, int startPosition);
    
    public int getPosition();
    
    public void setVolume(int volume);
}
