/*
 * Writes a byte array to a file, either in the app's private files directory or under the external
 * storage root, and reports the outcome to the caller.
 */
package com.meldarix.sem.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    /**
     * 把一个byte[]数据保存成文件. 保存到data/data/packagename/files/目录下, 权限是private
     *
     * @param context
     * @param fileName
     * @param fileData
     * @return
     */
    public static String saveFile(Context context, String fileName, byte[] fileData) {
        // Returns fileName on success and the exception text on failure, so callers must compare
        // the result with the name they passed. MODE_PRIVATE replaces any existing file of that
        // name, and an empty array leaves an empty file.
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(fileData, 0, fileData.length);
            outputStream.close();
        } catch (Exception e) {
            return e.toString();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }

    /**
     * @param relativeFileName 存储在SDcard的路径
     * @param fData            数据
     * @return 是否成功
     */
    public static boolean saveToDisk(String relativeFileName, byte[] fData) {

        boolean result=true;
        // Nothing is written unless external storage reports MEDIA_MOUNTED; otherwise the result
        // is false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream outStream = null;
            try {
                File sdCardDir = Environment.getExternalStorageDirectory();
                // The name is resolved against the storage root. A missing parent directory makes
                // the stream constructor throw, which ends in false.
                outStream = new FileOutputStream(new File(sdCardDir, relativeFileName));
                outStream.write(fData, 0, fData.length);
                outStream.close();
            } catch (Exception e) {
                result=false;
                e.printStackTrace();
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else
            result=false;
            return result;
    }
}
