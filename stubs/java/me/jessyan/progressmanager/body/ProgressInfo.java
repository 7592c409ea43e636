// Stand-in for ProgressManager's ProgressInfo (not served): one download's id (a later download has a
// larger id), percent done and speed in bytes per second.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long id;
    private final long contentLength;
    private long currentBytes;
    private long speed;
    private boolean finish;

    public ProgressInfo(long id, long contentLength) {
        this.id = id;
        this.contentLength = contentLength;
    }

    public ProgressInfo advance(long bytes, long millis, boolean finish) {
        currentBytes += bytes;
        speed = bytes * 1000 / millis;
        this.finish = finish;
        ProgressInfo snapshot = new ProgressInfo(id, contentLength);
        snapshot.currentBytes = currentBytes;
        snapshot.speed = speed;
        snapshot.finish = finish;
        return snapshot;
    }

    public long getId() {
        return id;
    }

    public int getPercent() {
        // Reports 100 once finished, even when the length is unknown; ProgressManager's getPercent
        // works from the byte counts alone.
        if (finish) return 100;
        return contentLength <= 0 ? 0 : (int) (currentBytes * 100 / contentLength);
    }

    public long getSpeed() {
        return speed;
    }
}
