package com.zalmeren.jukebox.core.threads;

import java.io.File;

/**
 * Contract for threads that count a file's length in the background.
 */
public interface ILengthThread {
    public void start();// if you extend Thread, you will already have this method call run in a separate thread

    public void stopPlayback();

    public int getFileLength(File file);
}
