package com.torromex.cat.helpers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper for work with files
 */
public final class FileHelper {

    private FileHelper() { }

    /**
     * Method copy a file from the app's assets
     * @param assetName name of the file in assets
     * @param destination file to write, replaced if present
     * @param context context for the assets
     * @throws IOException when the asset can't be read or the file can't be written
     */
    public static void copyFileFromAssets(String assetName, File destination, Context context)
            throws IOException {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        }
    }
}
