package com.jz.bincar.utils;

import java.io.File;

/**
 * Human-readable size of a file or a whole directory.
 */
public class FileSizeUtil {

    public static String getAutoFileOrFilesSize(String filePath) {
        if (filePath == null) {
            return DataCleanManager.getFormatSize(0);
        }
        return DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(filePath)));
    }
}
