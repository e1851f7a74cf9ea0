/*
 * Builds a one-element list holding a MediaFile for a camera photo at the given path. The
 * MediaFile is filled with the file's name, size and MIME type, read from disk, and with the
 * supplied URI.
 */
package com.android.foundation.filepicker.model;

import android.net.Uri;

import com.android.foundation.util.FNFileUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoFactory {

    public static ArrayList<MediaFile> singleListFromPath(final String path, final Uri photoUri) {

        final ArrayList<MediaFile> files = new ArrayList<>();

        final File file = new File(path);
        final long fileSize = FNFileUtil.getFileSize(file);
        final String mimeType = FNFileUtil.mimeType(file);


        final MediaFile photo = new MediaFile(0, file.getName(), path, true);
        // The camera flag matters downstream: FileLoaderTask deletes such a file after encoding
        // it, unless a compressed copy is used instead or cloud upload mode skips it.
        photo.setIsfromCamera(true);
        photo.setMimeType(mimeType);
        photo.setSize(fileSize);
        photo.setPhotoUri(photoUri);
        photo.setMediaType(1);
        files.add(photo);

        return files;
    }

}
