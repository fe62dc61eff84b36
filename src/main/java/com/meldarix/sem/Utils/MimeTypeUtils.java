package com.meldarix.sem.Utils;

import java.util.Locale;

/**
 * The MIME type of a file from its extension, for opening attachments with another app.
 */
public class MimeTypeUtils {
    private static final String[][] TYPES = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".bmp", "image/bmp"},
            {".txt", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".xml", "text/xml"},
    };

    /**
     * A name with no extension or an unknown one gets the catch-all type; case does not matter.
     */
    public static String getMIMEType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return "*/*";
        String extension = fileName.substring(dot).toLowerCase(Locale.ROOT);
        for (String[] type : TYPES) {
            if (type[0].equals(extension)) return type[1];
        }
        return "*/*";
    }
}
