/*
 * Downloads one file in the background by trying a list of base URLs in order, each joined with
 * the same REST path. The first connection that answers HTTP 200 wins. Its body is written under
 * the activity's external Downloads directory with the given name, the file is passed to the media
 * scanner, and later URLs are not tried. When a callback is set, it receives the file, or null if
 * every URL failed, on the UI thread of the application's current activity.
 */
package com.android.foundation.helper;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.executor.ExecutorPriority;
import com.android.foundation.executor.FNBgRunnable;
import com.android.foundation.executor.FNExecutorProvider;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.util.FNFileUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * <p>
 * The class for File download using the request urls in the background thread.
 * The urls are processed only when first or primary url couldn't process the
 * request.
 * </p>
 */
public class FileDownloadTask extends FNBgRunnable {

	public interface IFileDownloadCallback {
		void onDownloadDone(File file);
	}

	List<String> urls;
	String restPath;
	String fileName;
	IFileDownloadCallback callback;

	public <T> FileDownloadTask(List<String> urls, String restPath, String fileName, IFileDownloadCallback callback, boolean appWide) {
		super(ExecutorPriority.MEDIUM, 1, appWide);
		this.urls = urls;
		this.restPath = restPath;
		this.fileName = fileName;
		this.callback = callback;
	}

	/**
	 * Builds the task with appWide set to true and hands it to the shared executor.
	 */
	public static <T> void start(List<String> urls, String restPath, String fileName, IFileDownloadCallback callback) {
		start(urls, restPath, fileName, callback, true);
	}

	public static <T> void start(List<String> urls, String restPath, String fileName, IFileDownloadCallback callback, boolean appWide) {
		FileDownloadTask task = new FileDownloadTask(urls, restPath, fileName, callback, appWide);
		FNExecutorProvider.instance().executeAsyncTask(task);
	}

	@Override
	protected void onBusy(boolean appWide) {
	}

	@Override
	protected void execute() {
		File file = doDownload();
		if (callback != null) {
			FNApplicationHelper.application().getActivity().runOnUiThread(() -> callback.onDownloadDone(file));
		}
	}

	protected File doDownload() {
		for (int i = 0; i < urls.size(); i++) {
			FNHttpUrl url = new FNHttpUrl(urls.get(i), restPath);
			FNLogUtil.sendToLogger(url.completeUrl());
			HttpURLConnection cnx = null;
			try {
				// Only spaces are escaped. A non-200 answer or any exception moves on to the next
				// URL, and the finally block disconnects even after the return below.
				cnx = (HttpURLConnection) new URL(url.completeUrl().replaceAll(" ", "%20")).openConnection();
				if (cnx.getResponseCode() == HttpURLConnection.HTTP_OK) {

					File file = new File(FNApplicationHelper.application().getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);

					// Removing an earlier copy lets createNewFile start a fresh file with the same
					// name.
					FNFileUtil.deleteFile(file);
					if (file.createNewFile()) {
						FNFileUtil.writeFile(cnx.getInputStream(), file);
						MediaScannerConnection.scanFile(FNApplicationHelper.application().getActivity(), new String[] { file.toString() }, null, null);
					}
					return file;
				}
			} catch (Exception ex) {
				FNExceptionUtil.logHttpException(ex, url, null, null, null);
			} finally {
				if (cnx != null) {
					cnx.disconnect();
				}
			}

		}
		// Reached when the list is empty or no URL gave a 200 response.
		return null;
	}
}
