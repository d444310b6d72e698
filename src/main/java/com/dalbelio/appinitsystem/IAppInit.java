/*
 * A start-up task whose single hook runs for the application's creation.
 */
package com.dalbelio.appinitsystem;

public interface IAppInit {
	void onAppCreate();
}
