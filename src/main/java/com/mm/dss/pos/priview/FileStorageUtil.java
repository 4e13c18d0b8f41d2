package com.mm.dss.pos.priview;

import android.os.Environment;

public class FileStorageUtil {

    /**
     * Free space a snapshot or recording needs on the storage card: 10 MB.
     */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /**
     * false when the storage card has less than 10 MB free.
     */
    public static boolean checkSDCard() {
        return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_BYTES;
    }
}
