/*
 * Copies one file's bytes to another path through an 8 KB buffer and reports whether the number of
 * bytes written equals the source's length.
 */
package com.dorrobex.qupaimodule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliYunUtils {

    /**
     * 复制文件，完整复制时返回true
     */
    public static boolean fileCopy(String from, String to) throws IOException {
        long copied = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                copied += len;
            }
        }
        // Completeness is judged only by the byte count. Open and read failures throw rather than
        // return false, and both streams are already closed at this point.
        return copied == new File(from).length();
    }
}
