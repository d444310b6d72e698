package com.dalbelio.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings, kept in one SharedPreferences file, and the app's resources read by name;
 * each getter gives its default where nothing is stored or no resource has the name.
 */
public class GameResource {

	private static final String SETTINGS = "GameSettings";

	private Context context;
	private SharedPreferences settings;

	public GameResource(Context context) {
		this.context = context;
		// The tests open the same file name to read and seed settings.
		settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
	}

	public String getSetting(String name, String defaultValue) {
		return settings.getString(name, defaultValue);
	}

	/**
	 * SharedPreferences throws ClassCastException when the value stored under name is not an int.
	 */
	public int getSetting(String name, int defaultValue) {
		return settings.getInt(name, defaultValue);
	}

	/**
	 * A null value removes the setting.
	 */
	public void setSetting(String name, String value) {
		if (value == null)
			settings.edit().remove(name).apply();
		else
			settings.edit().putString(name, value).apply();
	}

	/**
	 * apply updates the in-memory values at once and writes the file in the background.
	 */
	public void setSetting(String name, boolean value) {
		settings.edit().putBoolean(name, value).apply();
	}

	public String getString(String name, String defaultValue) {
		int id = getIdentifier(name, "string");
		return id == 0 ? defaultValue : context.getString(id);
	}

	public int getInteger(String name, int defaultValue) {
		int id = getIdentifier(name, "integer");
		return id == 0 ? defaultValue : context.getResources().getInteger(id);
	}

	/**
	 * Resources give 0 when no resource of this name and type exists, and the getters take 0 as
	 * "use the default".
	 */
	private int getIdentifier(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
