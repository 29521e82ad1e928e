/*
 * Stand-in for the native engine libstarfront, which is not rebuilt here. It exports every
 * native method that Game declares, prints one line per call with its arguments, and draws and
 * plays nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define GAME(name) Java_com_solsatra_android_ANMP_GloftSFHP_ENKO_Game_##name

/* Prints one line through Java's System.out, so it keeps its place among the Java lines. */
static void say(JNIEnv *env, const char *format, ...) {
    char line[256] = "starfront: ";
    va_list args;
    va_start(args, format);
    vsnprintf(line + strlen(line), sizeof line - strlen(line), format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* Always ready, so the key handlers and onPause never wait on the engine. */
JNIEXPORT jint JNICALL GAME(nativeCanInterrupt)(JNIEnv *env, jclass cls) {
    say(env, "nativeCanInterrupt");
    return 1;
}

JNIEXPORT void JNICALL GAME(nativeInit)(JNIEnv *env, jclass cls) {
    say(env, "nativeInit");
}

JNIEXPORT void JNICALL GAME(nativeOnKeyDown)(JNIEnv *env, jclass cls, jint key) {
    say(env, "nativeOnKeyDown %d", key);
}

JNIEXPORT void JNICALL GAME(nativeOnKeyUp)(JNIEnv *env, jclass cls, jint key) {
    say(env, "nativeOnKeyUp %d", key);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadPressed)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say(env, "nativeTouchPadPressed %d %d %d", x, y, id);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadMoved)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say(env, "nativeTouchPadMoved %d %d %d", x, y, id);
}

JNIEXPORT void JNICALL GAME(nativeTouchPadReleased)(JNIEnv *env, jobject game, jint x, jint y, jint id) {
    say(env, "nativeTouchPadReleased %d %d %d", x, y, id);
}

/* The stand-in has no touchpad to route, so it reports failure. */
JNIEXPORT jboolean JNICALL GAME(processTouchpadAsPointer)(JNIEnv *env, jclass cls, jint mode, jobject parent, jboolean on) {
    say(env, "processTouchpadAsPointer %d %d %d", mode, parent != NULL, on);
    return JNI_FALSE;
}

JNIEXPORT void JNICALL GAME(nativeOrientation)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    say(env, "nativeOrientation %g %g %g", x, y, z);
}

JNIEXPORT void JNICALL GAME(nativeAccelerator)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    say(env, "nativeAccelerator %g %g %g", x, y, z);
}
