package com.duowan.lolbox.quickcamrecord;

import java.io.File;

/**
 * Clears what an earlier recording left in the record folder, before a new take starts there.
 */
class RecordFileCheckTask implements Runnable {
    private final File dir;

    RecordFileCheckTask(QuickcamMediaRecordActivity activity, File dir) {
        this.dir = dir;
    }

    @Override
    public void run() {
        delete(dir);
    }

    private static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                delete(f);
            }
            f.delete();
        }
    }
}
