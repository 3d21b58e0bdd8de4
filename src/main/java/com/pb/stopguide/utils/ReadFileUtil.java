/*
 * Loads a bundled text file into a string.
 */
package com.pb.stopguide.utils;

import android.content.Context;

import com.pb.stopguide.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadFileUtil {

    /**
     * The service terms text shipped as the raw resource service_term (UTF-8); "" if unreadable.
     */
    public static String getFileText(Context context) {
        try {
            InputStream in = context.getResources().openRawResource(R.raw.service_term);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4 KB blocks until read gives -1 and decodes only at the end, so a multi-byte
            // UTF-8 character split across blocks is decoded whole.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure gives an empty string, so callers can show the result without a null
            // check.
            return "";
        }
    }
}
