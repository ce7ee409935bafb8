/*
 * Keeps one file per key, named by the key's MD5 hex digest. The file's last-modified time is the
 * only record of use: getFile refreshes it, and it is set anew when put writes the file. After
 * each put, trimToSize deletes the oldest files until the folder is back within its limit.
 */
package ralvanix.ganeshji.classes.utility;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A folder of cached files under the app's cache folder, one a key. Past its size the files used
 * least recently are deleted first.
 */
public class DiskLruCache {
    private final File mDirectory;
    private final long mMaxSize;

    private DiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
        mDirectory.mkdirs();
    }

    public static DiskLruCache openCache(Context context, String uniqueName, long maxSize) {
        return new DiskLruCache(getDiskCacheDir(context, uniqueName), maxSize);
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        return new File(context.getCacheDir(), uniqueName);
    }

    /**
     * The key's file, marked as just used, or null when it isn't cached.
     */
    public synchronized File getFile(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        // This refreshed time is what trimToSize compares when it chooses which file to delete.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Writes the stream as the key's file, then trims the cache to its size.
     */
    public synchronized File put(String key, InputStream in) throws IOException {
        File file = fileFor(key);
        // Writing to a temp file in the same folder and renaming it afterwards keeps a
        // half-written stream from ever sitting under the key's name.
        File partial = File.createTempFile(file.getName(), ".tmp", mDirectory);
        OutputStream out = new FileOutputStream(partial);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            out.close();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("Unable to cache " + key);
        }
        trimToSize(file);
        return file;
    }

    private void trimToSize(File keep) {
        File[] files = mDirectory.listFiles();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Example: with a 10 MB limit and 13 MB of files whose two oldest are 2 MB each, the first
        // pass deletes one (11 MB) and the second deletes the other (9 MB), which ends the loop.
        while (size > mMaxSize) {
            File oldest = null;
            for (File file : files) {
                // The file just written is never a candidate. Files deleted in earlier passes fail
                // exists(), so the array listed once stays usable.
                if (file.exists() && !file.equals(keep)
                        && (oldest == null || file.lastModified() < oldest.lastModified())) {
                    oldest = file;
                }
            }
            // Only the new file is left, so it stays even if alone it exceeds the limit.
            if (oldest == null) {
                return;
            }
            size -= oldest.length();
            oldest.delete();
        }
    }

    public synchronized void clearCache() {
        clearCache(mDirectory);
    }

    /**
     * Empties the cache folder of that name.
     */
    public static void clearCache(Context context, String uniqueName) {
        clearCache(getDiskCacheDir(context, uniqueName));
    }

    private static void clearCache(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileFor(String key) {
        try {
            StringBuilder name = new StringBuilder();
            // A 16-byte digest becomes a 32-character hex name, so any key maps to a valid file
            // name of fixed length.
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(mDirectory, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
