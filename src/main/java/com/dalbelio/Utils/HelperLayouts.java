package com.dalbelio.Utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelio.doodleeverything.R;

/**
 * The splash (art of the game, progress bar and status text) and the waiting indicator of layout
 * main, above the GL view in the root frame.
 */
public class HelperLayouts {

	private FrameLayout root;
	private View splash;
	private ImageView splashImage;
	private ProgressBar splashProgress;
	private TextView splashStatus;
	private View waiting;
	private String splashGame;

	/**
	 * The views are looked up in root, so layout main must already be inside it; the splash starts
	 * shown only if the game has art.
	 */
	public HelperLayouts(Activity activity, FrameLayout root, String game) {
		this.root = root;
		splash = root.findViewById(R.id.splash);
		splashImage = root.findViewById(R.id.splashImage);
		splashProgress = root.findViewById(R.id.splashProgress);
		splashStatus = root.findViewById(R.id.splashStatus);
		waiting = root.findViewById(R.id.waiting);
		setTypeGameToSplash(game);
		showSplash(true);
	}

	/**
	 * Returns whether the splash now shows: it shows only when it has art for its game.
	 */
	public boolean showSplash(boolean show) {
		boolean shown = show && splashGame != null;
		splash.setVisibility(shown ? View.VISIBLE : View.GONE);
		return shown;
	}

	/**
	 * The art becomes drawable splash_<id in lower case>; without it, no game's art shows.
	 */
	public void setTypeGameToSplash(String game) {
		// The lookup lowercases the id, so "DG" becomes splash_dg; a null game or a missing
		// drawable leaves art at 0 and splashGame null.
		int art = game == null ? 0 : root.getResources().getIdentifier("splash_" + game.toLowerCase(), "drawable", root.getContext().getPackageName());
		splashGame = art == 0 ? null : game;
		splashImage.setImageResource(art);
	}

	public String haveToGameIsSplash() {
		return splashGame;
	}

	public void setProgress(float percent, String status) {
		// The fraction is cut off, so 99.9 shows as 99.
		splashProgress.setProgress((int) percent);
		splashStatus.setText(status);
		// A null status hides the text view instead of showing it empty.
		splashStatus.setVisibility(status == null ? View.GONE : View.VISIBLE);
	}

	public void showWaiting(boolean show) {
		waiting.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Only detaches the two views; their fields keep pointing at them.
	 */
	public void Destroy() {
		root.removeView(splash);
		root.removeView(waiting);
	}
}
