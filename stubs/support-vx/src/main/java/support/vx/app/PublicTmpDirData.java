package support.vx.app;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the framework library's public temporary directory on external storage.
 */
public class PublicTmpDirData {
    private final Context mContext;

    PublicTmpDirData(Context context) {
        mContext = context;
    }

    /**
     * Writes the text into a new file of the public tmp dir and returns it.
     */
    public File createPublicTmpFile(String content) throws IOException {
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            throw new IOException("no external storage");
        }
        File file = File.createTempFile("tmp", ".txt", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return file;
    }
}
