/*
 * Builds a Picasso image loader tied to the application context, with an extra request handler
 * that makes video thumbnails and an OkHttp-backed downloader. buildPicasso creates the handler,
 * then calls getOkHttpClient, which pairs an FNTLSSocketFactory with the platform's default X509
 * trust manager. Nothing is cached, so each call returns a new Picasso instance.
 */
package com.android.foundation;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.android.foundation.filepicker.FNFilePicker;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class FNPicassoUtil {

    // ***********************
    // BUILD PICASSO INSTANCE
    // ***********************

    public static Picasso buildPicasso() {
        Picasso.Builder builder = new Picasso.Builder(FNApplicationHelper.application().getApplicationContext());

        // Picasso asks this handler only about URIs whose scheme equals FNFilePicker.SCHEME_VIDEO;
        // other URIs go to Picasso's built-in handlers.
        builder.addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request request) {
                String scheme = request.uri.getScheme();
                return FNFilePicker.SCHEME_VIDEO.equals(scheme);
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                // The URI path is read as a local video file and a small MINI_KIND frame is taken
                // from it.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                return new Result(bitmap, Picasso.LoadedFrom.DISK);
            }
        });

        OkHttpClient okHttpclient = getOkHttpClient();
        builder.downloader(new OkHttp3Downloader(okHttpclient));

        return builder.build();
    }

    private static OkHttpClient getOkHttpClient() {
        try {
            // Platform default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(new FNTLSSocketFactory(), (X509TrustManager) trustManagers[0]);
            return builder.build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so buildPicasso fails rather than building
            // without this downloader.
            throw new RuntimeException(e);
        }

    }

}
