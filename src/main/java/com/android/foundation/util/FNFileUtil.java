/*
 * Reads, writes, compresses, deletes and opens files and assets, mostly through thin Commons IO
 * wrappers. A read failure returns null and a write failure is printed and swallowed, so callers
 * check results; only writeToStream lets IOException through. The MIME helpers map a file name to
 * a content type and a content type to an FNEnum name.
 */
package com.android.foundation.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.R;
import com.android.foundation.json.FNGson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

// Errors are printed, not logged: the logger writes its files through this class.
public class FNFileUtil {

    public static <T> T assetFileToObject(String fileName, Type type) {
        return FNGson.store().assetFileToObject(fileName, type);
    }

    public static String getFileContent(String assetFileName) {
        // Reads an asset as UTF-8; try-with-resources closes the stream, and an open or read
        // failure gives null.
        try (InputStream is = FNApplicationHelper.application().getAssets().open(assetFileName)) {
            return IOUtils.toString(is, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile(String filePath) {
        File file = new File(filePath);
        // A missing file gives null without printing anything; only read errors are printed.
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeFile(String content, File file, boolean append) {
        try {
            // With append true the text goes on the end, otherwise it replaces the content;
            // Commons IO creates missing parent directories.
            FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8, append);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(InputStream inputStream, File file) {
        try {
            // Commons IO closes the input stream when done and overwrites any existing file.
            FileUtils.copyInputStreamToFile(inputStream, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeToStream(InputStream inputStream, OutputStream outputStream, boolean closeStreams) throws IOException {
        try {
            IOUtils.copy(inputStream, outputStream);
            // The flush runs before the finally block, so buffered bytes reach the output even
            // when the caller keeps both streams open and therefore owns them.
            outputStream.flush();
        } finally {
            if (closeStreams) {
                IOUtils.closeQuietly(inputStream, outputStream);
            }
        }
    }

    public static String compressAndRead(String filePath, boolean encode) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole file is compressed in memory. The GZIP stream must be closed, which happens at
        // the end of this block, before toByteArray is called, so that its trailer is written.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            FileUtils.copyFile(new File(filePath), gzip);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] compressed = bytes.toByteArray();
        // Base64.DEFAULT inserts line breaks; the ISO_8859_1 branch maps each byte to one char, so
        // the bytes come back with the same charset.
        return encode ? Base64.encodeToString(compressed, Base64.DEFAULT) : new String(compressed, StandardCharsets.ISO_8859_1);
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void deleteDirectoryTree(File directory) {
        FileUtils.deleteQuietly(directory);
    }

    public static boolean createDirectory(File directory) {
        // True when the directory already exists or was created along with its parents; false when
        // the path is a file or creation fails.
        return directory.isDirectory() || directory.mkdirs();
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    public static long getFileSizeInMb(File file) {
        // Integer division by 1,048,576 truncates: a 1.9 MB file reports 1, and anything under 1
        // MB reports 0.
        return getFileSize(file) / FileUtils.ONE_MB;
    }

    public static String mimeType(String fileName) {
        return URLConnection.guessContentTypeFromName(fileName);
    }

    public static String mimeType(File file) {
        return mimeType(file.getName());
    }

    public static String fileTypeString(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        // Lower-cased so matches ignore case;
        // "application/vnd.openxmlformats-officedocument.wordprocessingml.document" gives "WORD",
        // "text/csv" gives "TEXT", and an unmatched type gives null.
        String type = mimeType.toLowerCase();
        if (type.startsWith("text/")) {
            return FNEnum.TEXT.toString();
        } else if (type.equals("application/pdf")) {
            return FNEnum.PDF.toString();
        } else if (type.equals("application/vnd.ms-powerpoint") || type.startsWith("application/vnd.openxmlformats-officedocument.presentationml")) {
            return FNEnum.PPT.toString();
        } else if (type.equals("application/msword") || type.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml")) {
            return FNEnum.WORD.toString();
        } else if (type.equals("application/vnd.ms-excel") || type.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml")) {
            return FNEnum.EXCEL.toString();
        } else if (type.equals("application/zip") || type.equals("application/x-zip-compressed")) {
            return FNEnum.ZIP.toString();
        }
        return null;
    }

    public static int fileTypeImageResource(String mimeType) {
        return R.drawable.noimage;
    }

    public static Uri contentUri(int mediaType) {
        switch (mediaType) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            default:
                return MediaStore.Files.getContentUri("external");
        }
    }

    public static void openFile(File file, String mimeType) {
        FNApplication application = FNApplicationHelper.application();
        // The authority is the package name plus ".fileprovider" and must match a declared
        // FileProvider; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(application, application.packageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        application.startActivity(intent, false, false);
    }
}
