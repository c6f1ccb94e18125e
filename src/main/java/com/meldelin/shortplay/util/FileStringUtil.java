/*
 * Static helpers for reading and writing whole text files in UTF-8. Both report failure through
 * their return value rather than by throwing.
 */
package com.meldelin.shortplay.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole text files in UTF-8; a missing or unreadable file reads as "".
 */
public class FileStringUtil {
    public static String readString(String path) {
        try {
            // An empty file and a failed read both return "", so callers cannot tell them apart.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeString(String path, String text) {
        // This path form always overwrites the file and never appends.
        return writeString(new File(path), text, false);
    }

    public static boolean writeString(File file, String text, boolean append) {
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If the folders cannot be made, opening the stream
        // throws and false is returned.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Closing the writer on leaving the block flushes it. An IOException from that close,
        // after the write succeeded, still yields false.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
