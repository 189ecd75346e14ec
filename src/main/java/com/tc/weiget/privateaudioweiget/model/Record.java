package com.tc.weiget.privateaudioweiget.model;

/**
 * A voice clip in the list: its length in seconds, file path or URL, content id, review status
 * (0 in review, 1 passed, 2 refused, -1 recorded here and not sent) and play state.
 */
public class Record {
    private int second;
    private String path;
    private String id;
    private int status;
    private boolean played;
    private boolean playing;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
