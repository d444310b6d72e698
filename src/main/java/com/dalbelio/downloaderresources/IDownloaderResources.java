package com.dalbelio.downloaderresources;

import android.app.Activity;

public interface IDownloaderResources {

	interface IDRCallback {
		/**
		 * Process comes again and again with the progress; each of the other three ends a run and
		 * is reported once.
		 */
		enum StateDownloader { Process, FailLoad, FailVerification, SuccesVerification }

		void changeStateDownloader(StateDownloader state, float percent);
	}

	/**
	 * address is the URL the file is fetched from.
	 */
	void Init(Activity activity, IDRCallback callback, String address);

	/**
	 * True from Init until the last state, and already false when that state is reported.
	 */
	boolean isProcess();

	void onStart();

	void onStop();

	void onDestroy();
}
