/*
 * Picker item built on AndroidDeviceFile. It adds a display name, media type, MIME type, size,
 * selection state, camera and crop flags, a compressed-file path and a base64 body. deviceFile
 * fills one from the current MediaStore cursor row. Its photo URI is either the custom video
 * scheme plus the path, or a content URI for the item's type and id. The encoded-string getters
 * return the body either raw or wrapped as a data URI with the MIME type.
 */
package com.android.foundation.filepicker.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.android.foundation.entity.AndroidDeviceFile;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.util.FNFileUtil;

import java.io.File;

public class MediaFile extends AndroidDeviceFile {

    private String name;
    private boolean isSelected;
    private int mediaType;
    private String mimeType;
    private long size;
    private boolean isfromCamera;
    private boolean isCropped;
    private String compressFilePath;
    private String encodedString;

    /**
     * id and path go into the inherited protected fields. The media type and size stay 0 until
     * they are set.
     */
    public MediaFile(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    /**
     * This reads whatever row the cursor is on, so the caller positions it first. A missing id,
     * data, name, MIME or size column makes getColumnIndexOrThrow throw.
     */
    public static MediaFile deviceFile(Cursor cursor, int mediaType) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));

        MediaFile file = new MediaFile(id, name, path, false);
        file.setMediaType(mediaType);
        file.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));

        int orientationColumn = cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION);
        // Orientation is optional. Without the column it stays 0, which FNImageUtil.compressImage
        // treats as "read the EXIF rotation".
        if (orientationColumn >= 0) {
            file.orientation = cursor.getInt(orientationColumn);
        }

        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            // drawn from a video frame by the picasso request handler of this scheme
            file.setPhotoUri(Uri.parse(FNFilePicker.SCHEME_VIDEO + ":" + path));
        } else {
            // Other types get their type's content URI with the row id appended as the last path
            // segment.
            file.setPhotoUri(ContentUris.withAppendedId(FNFileUtil.contentUri(mediaType), id));
        }
        return file;
    }

    public File getFilePath() {
        // A null path gives null here, and getFileNameWithExtension then falls back to the display
        // name.
        return path != null ? new File(path) : null;
    }

    public String getFileNameWithExtension() {
        File file = getFilePath();
        return file != null ? file.getName() : name;
    }

    public boolean isPhoto() {
        // Only MediaStore image types count as photos. Video, and type 5 set on camera PDFs, give
        // false.
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isfromCamera() {
        return isfromCamera;
    }

    public void setIsfromCamera(boolean isfromCamera) {
        this.isfromCamera = isfromCamera;
    }

    public boolean isCropped() {
        return isCropped;
    }

    public boolean willDeleteAfterUpload() {
        // This is true for camera captures or cropped files. Only the camera flag has a setter
        // here.
        return isfromCamera || isCropped;
    }

    public String getCompressFilePath() {
        return compressFilePath;
    }

    public void setCompressFilePath(String compressFilePath) {
        this.compressFilePath = compressFilePath;
    }

    public String getEncodedString() {
        // With mimeType "image/jpeg" and body "abc" this gives "data:image/jpeg;base64,abc". An
        // unset field appears as the text "null".
        return "data:" + mimeType + ";base64," + encodedString;
    }

    public String getEncodedStringWithoutFileInfo() {
        return encodedString;
    }

    public void setEncodedString(String encodedString) {
        this.encodedString = encodedString;
    }
}
