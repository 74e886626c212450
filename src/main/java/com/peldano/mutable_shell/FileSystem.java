/*
 * Reads a whole asset file into a string.
 */
package com.peldano.mutable_shell;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileSystem {

    /**
     * The whole asset file as UTF-8 text.
     */
    public static String readAssetFile(Context context, String filename) {
        try (InputStream input = context.getAssets().open(filename)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the file in 4 KB chunks until read returns -1 at the end of the stream, so
            // file size is bounded only by memory.
            for (int count; (count = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, count);
            }
            // Decoding after every byte has been read means a multi-byte UTF-8 character split
            // across two chunks still decodes correctly.
            return output.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception that keeps the asset
            // name and the cause.
            throw new IllegalStateException("The asset [" + filename + "] could not be read.", e);
        }
    }
}
