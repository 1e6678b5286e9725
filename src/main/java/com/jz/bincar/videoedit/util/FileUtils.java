/*
 * Copies asset folders or files to storage and reads a file into a string, both streaming through
 * the one private copy helper with an 8 KB buffer. IOExceptions are printed and swallowed, so
 * callers get no error signal beyond an empty string from getJsonFromFile.
 */
package com.jz.bincar.videoedit.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Copies an asset folder (or single asset file) with everything below it to destPath.
     */
    public static void copyFilesFromAssets(Context context, String assetsPath, String destPath) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetsPath);
            // A non-empty listing means a folder; an empty listing is taken as a single file and
            // opened directly, so an empty folder ends in the catch below.
            if (names != null && names.length > 0) {
                File dir = new File(destPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                for (String name : names) {
                    // Each child is a separate call with its own catch, so one asset that fails is
                    // logged and its siblings are still copied.
                    copyFilesFromAssets(context, assetsPath + "/" + name,
                            new File(dir, name).getAbsolutePath());
                }
            } else {
                try (InputStream in = assets.open(assetsPath)) {
                    File out = new File(destPath);
                    // getParentFile is null for a bare relative name, which then has no folders to
                    // create.
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The whole file as UTF-8 text, or "" when it cannot be read. */
    public static String getJsonFromFile(String path) {
        File file = new File(path);
        // A missing path or a directory gives "" without throwing.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at the end; only the n bytes just read are written, since the last
        // read may fill part of the buffer.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
