/*
 * Shares a song's total length between the thread that measures it and the thread that plays it;
 * the player polls getTotalChanged and then reads getTotalLength.
 */
package com.zalmeren.jukebox.core.threads;

import com.zalmeren.jukebox.core.Song;

public class ThreadCoordinator {
    private Song song;
    private volatile boolean totalChanged = false;
    private volatile int totalLength;

    public ThreadCoordinator(Song song) {
        this.song = song;
        this.totalChanged = false;
        this.totalLength = 10000;
    }

    public void setTotalChanged(boolean totalChanged) {
        this.totalChanged = totalChanged;
    }

    public void setTotalLength(int totalLength) {
        // The length is written before the volatile flag is set, so a reader that sees the flag
        // true also sees this length; the length is recorded on the song as well.
        this.totalLength = totalLength;
        this.song.setTotalLength(totalLength);
        this.song.setTotalChanged(true);
        this.setTotalChanged(true);
    }

    public boolean getTotalChanged() {
        return this.totalChanged;
    }

    public int getTotalLength() {
        return this.totalLength;
    }
}
