/*
 * Queries the external MediaStore files table for entries that are not media, keeps text, PDF,
 * presentation, word, spreadsheet and zip types, and returns them as MediaFile objects, newest
 * first. onExecute runs the query and hands the cursor to getDocumentFromCursor, which turns the
 * rows into MediaFile objects, then closes the cursor. postExecute passes the result to
 * IDocLoaderCallback if one was supplied. A null cursor yields an empty list.
 */
package com.android.foundation.filepicker.helper;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class DocumentLoader extends FNAsyncWorker<Void, ArrayList<MediaFile>> {

    /**
     * Every column read in getDocumentFromCursor must appear here, because getColumnIndexOrThrow
     * throws IllegalArgumentException for a column missing from the projection.
     */
    final String[] DOC_PROJECTION = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    public DocumentLoader(final IDocLoaderCallback docLoaderCallback) {
        super(null, true);
        this.callback = new IAsyncCallback<Void, ArrayList<MediaFile>>() {
            @Override
            public ArrayList<MediaFile> onExecute(Void... voids) {
                ArrayList<MediaFile> files = new ArrayList<>();
                // The selection keeps rows with MEDIA_TYPE 0 (none), a non-null MIME type and a
                // size above zero, and sorting by DATE_ADDED descending puts the newest documents
                // first in the returned list.
                Cursor cursor = FNApplicationHelper.application().getContext().getContentResolver()
                        .query(MediaStore.Files.getContentUri("external"), DOC_PROJECTION,
                                MediaStore.Files.FileColumns.MEDIA_TYPE + "=0 AND " + MediaStore.Files.FileColumns.MIME_TYPE + " IS NOT NULL AND " +
                                        MediaStore.Files.FileColumns.SIZE + ">0",
                                null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                if(cursor != null){
                    files = getDocumentFromCursor(cursor);
                    // The cursor is closed only after every row has been read, since
                    // getDocumentFromCursor reads it directly.
                    cursor.close();
                }
                return files;
            }

            @Override
            public void postExecute(ArrayList<MediaFile> files) {
               if (docLoaderCallback != null) {
                    docLoaderCallback.onDocLoaderDone(files);
                }
            }
        };
    }

    private ArrayList<MediaFile> getDocumentFromCursor(Cursor cursor){
        ArrayList<MediaFile> files = new ArrayList<>();
        while (cursor.moveToNext()) {
            int fileId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
            int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
            // Each row is checked again: audio, video and image rows and empty MIME types are
            // skipped even though the query selection should already have excluded them.
            if(mediaType ==  MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ||
                    mediaType ==  MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ||
                    mediaType ==  MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    || FNObjectUtil.isEmptyStr(mimeType)){
                continue;
            }
            // The MIME type is mapped to a file-type string, and only the six listed categories
            // become MediaFile entries; any other document type is dropped.
            String filetype = FNFileUtil.fileTypeString(mimeType);
            if(FNEnum.TEXT.isEqual(filetype) ||
                    FNEnum.PDF.isEqual(filetype) ||
                    FNEnum.PPT.isEqual(filetype) ||
                    FNEnum.WORD.isEqual(filetype) ||
                    FNEnum.EXCEL.isEqual(filetype) ||
                    FNEnum.ZIP.isEqual(filetype) ) {
                MediaFile file = new MediaFile(fileId, name, filePath,false);
                file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)));
                // The content URI for the row's media type gets the row ID appended, so an ID of
                // 42 yields that URI ending in /42.
                file.setPhotoUri(ContentUris.withAppendedId(FNFileUtil.contentUri(mediaType), fileId));
                file.setMimeType(mimeType);
                // media type code used for documents
                file.setMediaType(5);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Receives the loaded documents, which may be empty but are never null from onExecute.
     */
    public interface IDocLoaderCallback {
        void onDocLoaderDone(ArrayList<MediaFile> files);
    }
}
