/*
 * Stand-in for the native engine libstarfront, which is not rebuilt here. It exports every
 * native method that Game declares, prints one line per call with its arguments, and draws and
 * plays nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GAME(name) Java_com_solsatra_android_ANMP_GloftSFHP_ENKO_Game_##name

static void say(const char *format, ...) {
    va_list args;
    va_start(args, format);
    printf("starfront: ");
    vprintf(format, args);
    printf("\n");
    fflush(stdout);
    va_end(args);
}

/* Always ready, so the key handlers and onPause never wait on the engine. */
JNIEXPORT jint JNICALL GAME(nativeCanInterrupt)(JNIEnv *env, jclass cls) {
    say("nativeCanInterrupt");
    return 1;
}

JNIEXPORT void JNICALL GAME(nativeInit)(JNIEnv *env, jclass cls) {
    say("nativeInit");
}

JNIEXPORT void JNICALL GAME(nativeOnKeyDown)(JNIEnv *env, jclass cls, jint key) {
    say("nativeOnKeyDown %d", key);
}

JNIEXPORT void JNICALL GAME(nativeOnKeyUp)(JNIEnv *env, jclass cls, jint key) {
    say("nativeOnKeyUp %d", key);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadPressed)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say("nativeTouchPadPressed %d %d %d", x, y, id);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadMoved)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say("nativeTouchPadMoved %d %d %d", x, y, id);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadReleased)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say("nativeTouchPadReleased %d %d %d", x, y, id);
}

/* The stand-in has no touchpad to route, so it reports failure. */
JNIEXPORT jboolean JNICALL GAME(processTouchpadAsPointer)(JNIEnv *env, jclass cls, jint mode, jobject parent, jboolean on) {
    say("processTouchpadAsPointer %d %d %d", mode, parent != NULL, on);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL GAME(nativeOrientation)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    say("nativeOrientation %g %g %g", x, y, z);
}

JNIEXPORT void JNICALL GAME(nativeAccelerator)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    say("nativeAccelerator %g %g %g", x, y, z);
}
