/*
 * Builds a start-up task from named parameters, such as "app".
 */
package com.dalbelio.appinitsystem;

import java.util.HashMap;

public interface IAppInitFactory {
	IAppInit createImpl(HashMap<String, Object> params);
}
