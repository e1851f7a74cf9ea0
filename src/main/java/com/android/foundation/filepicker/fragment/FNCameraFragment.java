package com.android.foundation.filepicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.foundation.R;
import com.android.foundation.filepicker.FNFilePicker;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.filepicker.model.PhotoFactory;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNPdfCreator;

import java.io.File;
import java.util.ArrayList;

// The target fragment gets onActivityResult(101, 102, data) and reads the files with FNFilePicker.getPickedFiles.
public class FNCameraFragment extends FNFragment {

    private static final int CAMERA_REQUEST = 501;

    private final ArrayList<MediaFile> photos = new ArrayList<>();
    private int limit;
    private long sizeLimit;
    private boolean isPDFCreator;
    private boolean cameraRequested;
    private File capture;

    @Override
    protected void getArgs() {
        limit = getArgsInt("limit");
        sizeLimit = getArgsLong("sizeLimit");
        isPDFCreator = getArgsBoolean("isPDFCreator");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.file_preview_item;
    }

    @Override
    protected void loadView() {
    }

    @Override
    protected void dataToView() {
        if (!cameraRequested) {
            cameraRequested = true;
            getHostActivity().requestPermission(CAMERA_REQUEST, this);
        }
    }

    @Override
    protected void setClickListeners() {
    }

    @Override
    protected void setAccessibility() {
    }

    @Override
    public void execute(View view) {
    }

    @Override
    public void permissionGranted(int requestCode) {
        if (requestCode == CAMERA_REQUEST) {
            startActivityForResult(captureIntent(), CAMERA_REQUEST);
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        if (requestCode == CAMERA_REQUEST) {
            returnPhotos();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }

        // the camera writes the full-size photo to the capture file
        String path = resultCode == Activity.RESULT_OK && capture != null && capture.length() > 0 ? capture.getPath() : null;
        if (path != null) {
            photos.addAll(PhotoFactory.singleListFromPath(path, Uri.fromFile(new File(path))));
        }

        if (path != null && photos.size() < limit && photosSize() < sizeLimit) {
            startActivityForResult(captureIntent(), CAMERA_REQUEST);
        } else if (isPDFCreator && !photos.isEmpty()) {
            createPdf();
        } else {
            returnPhotos();
        }
    }

    private Intent captureIntent() {
        capture = new File(getContext().getCacheDir(), "Photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(getContext(), application().packageName() + ".fileprovider", capture);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private long photosSize() {
        long size = 0;
        for (MediaFile file : photos) {
            size += file.getSize();
        }
        return size;
    }

    private void createPdf() {
        FNPdfCreator.FNPdfOptions options = new FNPdfCreator.FNPdfOptions();
        options.setImagesUri(photos);
        options.setOutFileName("Scan_" + System.currentTimeMillis());

        new FNPdfCreator(options, pdf -> {
            if (pdf != null) {
                for (MediaFile file : photos) {
                    FNFileUtil.deleteFile(file.getFilePath());
                }
                photos.clear();
                ArrayList<MediaFile> pdfFiles = PhotoFactory.singleListFromPath(pdf.getPath(), Uri.fromFile(pdf));
                // a document, not a photo to compress
                pdfFiles.get(0).setMediaType(5);
                photos.addAll(pdfFiles);
            }
            returnPhotos();
        }).execute(getContext().getCacheDir().getPath());
    }

    private void returnPhotos() {
        if (photos.isEmpty()) {
            popBackStack();
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(FNFilePicker.EXTRA_SELECTED_MEDIA, photos);
        reloadBackScreen(data);
    }
}
