package support.vx.lang;

/**
 * Stand-in for the framework library's progress value: done of total.
 */
public class ProgressInfo {
    private final long mDone;
    private final long mTotal;

    public ProgressInfo(long done, long total) {
        mDone = done;
        mTotal = total;
    }

    public int getProgressPercentInt() {
        return mTotal <= 0 ? 0 : (int) (mDone * 100 / mTotal);
    }
}
