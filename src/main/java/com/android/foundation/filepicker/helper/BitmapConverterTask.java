/*
 * Loads a bitmap for each device file in a list and attaches it to the file as its photo, then
 * reports the same list to a caller-supplied IBitmapConverterCallback. The constructor installs an
 * IAsyncCallback: onExecute converts the first list it is given, and postExecute forwards a list
 * to the converter callback when one was supplied. The files are changed in place and the same
 * list object is returned.
 */
package com.android.foundation.filepicker.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.entity.AndroidDeviceFile;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class BitmapConverterTask extends FNAsyncWorker<ArrayList<? extends AndroidDeviceFile>, ArrayList<? extends AndroidDeviceFile>> {

    public BitmapConverterTask(final IBitmapConverterCallback converterCallback) {
        super(null, true);
        this.callback = new IAsyncCallback<ArrayList<? extends  AndroidDeviceFile>, ArrayList<? extends  AndroidDeviceFile>>() {
            @SafeVarargs
            @Override
            public final ArrayList<? extends AndroidDeviceFile> onExecute(ArrayList<? extends AndroidDeviceFile>... files) {
                // With no list argument an empty list is returned, so the converter callback never
                // gets null from this path; any list after the first is ignored.
                if (FNObjectUtil.size(files) > 0) {
                    return convert(files[0]);
                }
                return new ArrayList<>();
            }

            @Override
            public void postExecute(ArrayList<? extends  AndroidDeviceFile> files) {
                if(converterCallback != null){
                    converterCallback.onBitmapConverterDone(files);
                }
            }
        };
    }

    /**
     * A non-empty local path wins over a photo URI: path images are bounded to 800x800, URI images
     * to 100x100. A failure on one file is logged and the loop moves on, so one bad file does not
     * stop the rest.
     */
    private ArrayList<? extends  AndroidDeviceFile> convert(ArrayList<? extends  AndroidDeviceFile> files) {
        for (AndroidDeviceFile file : files) {
            Bitmap bitmap = null;
            try {
                Context context = FNApplicationHelper.application().getContext();
                if (FNObjectUtil.isNonEmptyStr(file.getPath())) {
                    bitmap = FNImageUtil.compressImage(file.getPath(), file.getOrientation(), 800, 800);
                } else if(!FNObjectUtil.isEmpty(file.getPhotoUri())) {
                    // Contact photos are read at full size through the content resolver and then
                    // scaled, while other URIs go through compressImage with the context.
                    if (file.isContactPhoto()) {
                        Uri imageUri = file.getPhotoUri();
                        Bitmap original = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                        bitmap = FNImageUtil.getScaledBitmap(original, 100, 100);
                    } else {
                        bitmap = FNImageUtil.compressImage(context, file.getPhotoUri(), 100, 100);
                    }
                }
            } catch (Exception e) {
                FNExceptionUtil.logException(e);
            }
            // setPhoto is only called with a decoded bitmap, so a file that fails keeps whatever
            // photo it already had.
            if (bitmap != null) {
                file.setPhoto(bitmap);
            }
        }
        return files;
    }

    public interface IBitmapConverterCallback{
        void onBitmapConverterDone(ArrayList<? extends AndroidDeviceFile> files);
    }
}
