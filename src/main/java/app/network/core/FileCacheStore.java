/*
 * Two-level cache. put writes both memory and the file, and get tries memory first, then loads a
 * file into memory on a miss. Every method is synchronized on the store. stop and release empty
 * only the memory, and destroy also deletes the files.
 */
package app.network.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps response bodies in files named by the MD5 of their key; the latest ones are also held in
 * memory, which stop and release give back.
 */
class FileCacheStore implements CacheStore {

    private final File dir;

    /**
     * With access order set, a get moves the entry to the end, and removeEldestEntry drops the
     * least recently used entry when a 33rd one is put.
     */
    private final Map<String, byte[]> memory = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 32;
        }
    };

    FileCacheStore(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File fileOf(String cacheKey) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(cacheKey.getBytes("UTF-8"));
        // The digest is read as an unsigned number and printed as 32 lowercase hex digits with
        // leading zeros kept, so every key maps to a fixed-length name.
        return new File(dir, String.format("%032x", new BigInteger(1, md5)));
    }

    @Override
    public synchronized void stop() {
        memory.clear();
    }

    @Override
    public synchronized void resume() {
        dir.mkdirs();
    }

    @Override
    public synchronized byte[] put(String cacheKey, byte[] body) {
        memory.put(cacheKey, body);
        try (FileOutputStream os = new FileOutputStream(fileOf(cacheKey))) {
            os.write(body);
        } catch (Exception e) {
            // A failed write deletes the partial file, but the body stays in memory and is still
            // returned.
            try {
                fileOf(cacheKey).delete();
            } catch (Exception ignored) {
            }
        }
        return body;
    }

    @Override
    public synchronized byte[] get(String cacheKey) {
        byte[] body = memory.get(cacheKey);
        if (body == null) {
            try {
                File file = fileOf(cacheKey);
                if (file.isFile()) {
                    // Reads the whole file; readFully throws if the file ends early, and any
                    // failure here makes get return null.
                    body = new byte[(int) file.length()];
                    try (FileInputStream is = new FileInputStream(file)) {
                        new java.io.DataInputStream(is).readFully(body);
                    }
                    memory.put(cacheKey, body);
                }
            } catch (Exception e) {
                body = null;
            }
        }
        return body;
    }

    @Override
    public synchronized void release() {
        memory.clear();
    }

    @Override
    public synchronized void destroy() {
        memory.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes only the directory's direct entries; a subdirectory that still has
                // contents is not deleted.
                file.delete();
            }
        }
    }
}
