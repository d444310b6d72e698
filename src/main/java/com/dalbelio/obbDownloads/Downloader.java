/*
 * Init looks in the OBB folder for main.<version code>.<application id>.obb; when that file
 * exists, no thread starts, process stays false and the callback is never called. Otherwise run
 * copies the address into a .part file beside it, reports progress after each read, and renames
 * the file into place only when the received count equals the announced length. process is shared
 * with the UI thread, which lets onDestroy stop both the loop and the final report.
 */
package com.dalbelio.obbDownloads;

import android.app.Activity;

import com.dalbelio.Utils.Utils;
import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.downloaderresources.IDownloaderResources.IDRCallback.StateDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import dalbelio.doodlegod_pixel_alt.nst.BuildConfig;

/**
 * Loaded by name from GameActivity: fetches the expansion file into the app's OBB folder on a
 * background thread, unless it is already there.
 */
public class Downloader implements IDownloaderResources, Runnable {

	private static final String TAG = "Downloader";

	private IDRCallback callback;
	private String address;
	private File obb;
	private volatile boolean process;

	@Override
	public void Init(Activity activity, IDRCallback callback, String address) {
		this.callback = callback;
		this.address = address;
		obb = new File(activity.getObbDir(), "main." + BuildConfig.VERSION_CODE + "." + BuildConfig.APPLICATION_ID + ".obb");
		process = !obb.exists();
		if (process)
			new Thread(this, TAG).start();
	}

	@Override
	public void run() {
		File part = new File(obb.getPath() + ".part");
		// Stays FailLoad for any answer but 200 and for any IOException, even one thrown mid-copy.
		StateDownloader state = StateDownloader.FailLoad;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				long length = connection.getContentLengthLong();
				long received = 0;
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[65536];
					// process is checked before each read, so onDestroy stops the copy between
					// reads.
					for (int count; process && (count = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, count);
						received += count;
						// Example: after 65536 of 200000 bytes this reports 32.768 percent.
						callback.changeStateDownloader(StateDownloader.Process, 100f * received / length);
					}
				}
				// Verification: the file is whole when every byte that the server announced came.
				state = received == length && part.renameTo(obb) ? StateDownloader.SuccesVerification : StateDownloader.FailVerification;
			}
		} catch (IOException e) {
			Utils.Log(TAG, "Error: " + e);
		}
		part.delete();
		// A download stopped by onDestroy reports nothing.
		if (process) {
			// Cleared before the callback, so isProcess already reads false inside it.
			process = false;
			callback.changeStateDownloader(state, 100);
		}
	}

	@Override
	public boolean isProcess() {
		return process;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		process = false;
	}
}
