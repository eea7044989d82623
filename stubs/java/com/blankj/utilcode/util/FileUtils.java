// Stand-in for AndroidUtilCode (com.blankj.utilcode.util.FileUtils): only copyFile.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /** 复制文件，成功返回 true */
    public static boolean copyFile(File src, File dest) {
        // Unlike AndroidUtilCode, null files throw and missing destination folders aren't created.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
