/*
 * Stand-in for the game's native engine, libdoodle-everything: the real engine and renderer are
 * not part of this project. Each native method that the Java declares is here; each call writes
 * its name and arguments to stderr, and a call that returns a boolean returns false.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameActivity_splashIsActive(JNIEnv *env, jclass cls, jboolean isActive) {
	fprintf(stderr, "splashIsActive(%d)\n", isActive);
}

JNIEXPORT void JNICALL Java_com_dalbelio_openframeworks_OFAndroidView_onSurfaceCreated(JNIEnv *env, jclass cls) {
	fprintf(stderr, "onSurfaceCreated()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_openframeworks_OFAndroidView_onSurfaceChanged(JNIEnv *env, jclass cls, jint width, jint height) {
	fprintf(stderr, "onSurfaceChanged(%d, %d)\n", width, height);
}

JNIEXPORT void JNICALL Java_com_dalbelio_openframeworks_OFAndroidView_onDrawFrame(JNIEnv *env, jclass cls) {
	fprintf(stderr, "onDrawFrame()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_Controller_InputController_button(JNIEnv *env, jclass cls, jint keyCode, jboolean down) {
	fprintf(stderr, "button(%d, %d)\n", keyCode, down);
}

JNIEXPORT void JNICALL Java_com_dalbelio_Controller_InputController_stick(JNIEnv *env, jclass cls, jfloat x, jfloat y) {
	fprintf(stderr, "stick(%f, %f)\n", x, y);
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_resume(JNIEnv *env, jclass cls) {
	fprintf(stderr, "resume()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_pause(JNIEnv *env, jclass cls) {
	fprintf(stderr, "pause()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_restart(JNIEnv *env, jclass cls) {
	fprintf(stderr, "restart()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_destroy(JNIEnv *env, jclass cls) {
	fprintf(stderr, "destroy()\n");
}

JNIEXPORT jboolean JNICALL Java_com_dalbelio_doodleeverything_GameService_keyDown(JNIEnv *env, jclass cls, jint keyCode) {
	fprintf(stderr, "keyDown(%d)\n", keyCode);
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_touch(JNIEnv *env, jclass cls, jint action, jint pointerId, jfloat x, jfloat y) {
	fprintf(stderr, "touch(%d, %d, %f, %f)\n", action, pointerId, x, y);
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_activityResult(JNIEnv *env, jclass cls, jint requestCode, jint resultCode) {
	fprintf(stderr, "activityResult(%d, %d)\n", requestCode, resultCode);
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_saveInstanceState(JNIEnv *env, jclass cls) {
	fprintf(stderr, "saveInstanceState()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_newIntent(JNIEnv *env, jclass cls) {
	fprintf(stderr, "newIntent()\n");
}

JNIEXPORT void JNICALL Java_com_dalbelio_doodleeverything_GameService_trimMemory(JNIEnv *env, jclass cls, jint level) {
	fprintf(stderr, "trimMemory(%d)\n", level);
}
