package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * Keeps the temporary files of the file transfers.
 */
public final class FileTransferManager {

    /** The folder of the temporary transfer files. */
    public static final String TEMP_FOLDER = "bts.master.tempFolder";

    private static final FileTransferManager INSTANCE = new FileTransferManager();

    private FileTransferManager() {
    }

    public static FileTransferManager getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes the temporary files that are older than the timeout.
     * 
     * @param timeout
     *            Age in milliseconds
     */
    public void deleteTempFiles(long timeout) {
        // The property, read on every call, overrides the default folder bts-master-transfer under
        // java.io.tmpdir.
        File folder = new File(System.getProperty(TEMP_FOLDER,
                new File(System.getProperty("java.io.tmpdir"), "bts-master-transfer").getPath()));
        // Only plain files; subfolders are never deleted. listFiles gives null when the folder is
        // missing or unreadable.
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        // With timeout 30000 at time 100000, files modified before 70000 are deleted.
        long oldest = System.currentTimeMillis() - timeout;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                // A failed delete is ignored, and the file is tried again on the next call.
                file.delete();
            }
        }
    }
}
