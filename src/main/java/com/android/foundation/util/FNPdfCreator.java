/*
 * Builds a PDF from a list of image files, one page per image that decodes, and reports the
 * written file to a listener. It runs through FNAsyncWorker: the callback's onExecute gets the
 * output directory as its first argument, createPdf writes the file there and leaves its path in
 * mPdfOutputPath, and postExecute hands that path, or null, to IPdfCreator. FNPdfOptions supplies
 * the image list and the base file name.
 */
package com.android.foundation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import com.android.foundation.asyncworker.FNAsyncWorker;
import com.android.foundation.asyncworker.IAsyncCallback;
import com.android.foundation.filepicker.model.MediaFile;
import com.android.foundation.logger.FNExceptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FNPdfCreator extends FNAsyncWorker<String, File> {

    private final IPdfCreator mPdfCreatorCallback;
    /**
     * Set by createPdf before any page is written, but onExecute returns it only when createPdf
     * returns true.
     */
    private File mPdfOutputPath;

    public static class FNPdfOptions {
        private ArrayList<MediaFile> mImagesUri;
        private String mOutFileName;
        private int orientation;

        public int getOrientation() {
            return orientation;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public ArrayList<MediaFile> getImagesUri() {
            return mImagesUri;
        }

        public void setImagesUri(ArrayList<MediaFile> uris) {
            this.mImagesUri = uris;
        }

        public String getOutFileName() {
            return mOutFileName;
        }

        public void setOutFileName(String outFileName) {
            this.mOutFileName = outFileName;
        }

        public int fileCount() {
            return FNObjectUtil.size(mImagesUri);
        }

    }

    private final FNPdfOptions mPdfOptions;

    public FNPdfCreator(FNPdfOptions pdfOptions, IPdfCreator pdfCreatorCallback, boolean async) {
        super(null, async);
        // The callback field comes from FNAsyncWorker. The listener is called even when the result
        // is null, for example when no directory was passed or writing failed.
        callback = new IAsyncCallback<String, File>() {

            @Override
            public File onExecute(String[] data) {
                if (FNObjectUtil.size(data) < 1) {
                    return null;
                }

                // Only the first argument is used as the output directory; any further ones are
                // ignored.
                return createPdf(data[0]) ? mPdfOutputPath : null;
            }

            @Override
            public void postExecute(File file) {
                if (mPdfCreatorCallback != null) {
                    mPdfCreatorCallback.onPdfGenerated(file);
                }
            }
        };
        this.mPdfCreatorCallback = pdfCreatorCallback;
        this.mPdfOptions = pdfOptions;
    }


    public FNPdfCreator(FNPdfOptions pdfOptions, IPdfCreator pdfCreatorCallback) {
        this(pdfOptions, pdfCreatorCallback, true);
    }

    private boolean createPdf(String outPutDir) {

        if (FNObjectUtil.isEmptyStr(outPutDir)) {
            return false;
        }

        File dir = new File(outPutDir);
        // If the directory cannot be created, this returns before any PdfDocument is built, so no
        // file is written.
        if (!FNFileUtil.createDirectory(dir)) {//create directory
            return false;
        }

        // For example, directory "/tmp/out" and name "report" give "/tmp/out/report.pdf". A null
        // name becomes "null.pdf" through string concatenation.
        mPdfOutputPath = new File(dir.getAbsolutePath(), mPdfOptions.getOutFileName() + ".pdf");

        PdfDocument mPdf = new PdfDocument();

        // Page numbers start at 1 and advance only for images that decoded, so skipped files leave
        // no gaps in the numbering.
        int imgCount = 1;
        for (MediaFile uri : mPdfOptions.getImagesUri()) {

            BitmapFactory.Options options = new BitmapFactory.Options();

            Bitmap bm = BitmapFactory.decodeFile(uri.getPath(), options);
            if (bm == null) {
                // A file that cannot be decoded as an image is skipped without producing a page.
                continue;
            }

            Matrix m = new Matrix();
            int width = bm.getWidth();
            int height = bm.getHeight();

            // Rotates by the MediaFile's orientation in degrees. For 90 or 270 the new bitmap
            // swaps its sides, so a 400x300 image becomes 300x400, which is why the page size is
            // read from the rotated bitmap.
            m.postRotate(uri.getOrientation());
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);

            // The page size in PDF units equals the bitmap's pixel size, and the bitmap is drawn
            // at the origin, so the image fills the page exactly.
            PdfDocument.PageInfo mPageInfo = new PdfDocument.PageInfo.Builder(bm.getWidth(), bm.getHeight(), imgCount).create();
            PdfDocument.Page page = mPdf.startPage(mPageInfo);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            page.getCanvas().drawBitmap(bm, 0.0F, 0.0F, paint);
            // Each page must be finished before the next startPage call on the same PdfDocument.
            mPdf.finishPage(page);
            imgCount++;

        }
        try {
            mPdf.writeTo(new FileOutputStream(mPdfOutputPath));
        } catch (IOException e) {
            FNExceptionUtil.logException(e);
            return false;
        }

        mPdf.close();
        return true;
    }

    public interface IPdfCreator {

        /**
         * Receives the written PDF, or null when nothing was written.
         */
        void onPdfGenerated(File path);
    }

}
