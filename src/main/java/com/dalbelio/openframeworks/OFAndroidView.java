/*
 * A GLSurfaceView that asks for an OpenGL ES 2 context and is its own renderer, so the render
 * thread's surface-created, size-change and frame calls each go to a native method of the same
 * name, without the GL10 or config arguments.
 */
package com.dalbelio.openframeworks;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GLES 2 surface: its renderer hands each surface event to the engine.
 */
public class OFAndroidView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public OFAndroidView(Activity activity) {
		super(activity);
		// Must come before setRenderer; GLSurfaceView refuses the version change after that.
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		onSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		onSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		onDrawFrame();
	}

	private static native void onSurfaceCreated();

	private static native void onSurfaceChanged(int width, int height);

	private static native void onDrawFrame();
}
