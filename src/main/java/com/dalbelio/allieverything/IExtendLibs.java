/*
 * Holds a callback that receives update data as a string, plus an overridable onResume hook.
 */
package com.dalbelio.allieverything;

public class IExtendLibs {
	interface callbackUpdateData { void callback(String _param); }
	callbackUpdateData mCallback;
	
	public void onResume () { };
	
	public void setCallback(callbackUpdateData _callback)
	{
		mCallback = _callback;
    }
};
