/*
 * Deletes one regular file at a path and reports whether it was removed.
 */
package com.peldenix.ruipin.update;

import java.io.File;

/**
 * 删除文件
 */
public class DeleteFileUtil {

    /**
     * 删除单个文件
     *
     * @param path 文件路径
     * @return 文件存在且删除成功返回 true，否则 false
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // A missing path or a directory gives false without deleting anything.
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }
}
