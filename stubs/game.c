/* Stand-in for the Cocos2d-x game's native library "game": the engine is not part of this project.
   Each native method of com.telnovo.ares.ares logs its call and arguments through android.util.Log
   under the tag "game", e.g. "nativeExecuteGlobalFunction onBack". */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *call, const char *number, jstring s, jstring t)
{
    const char *a = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    const char *b = t ? (*env)->GetStringUTFChars(env, t, NULL) : NULL;
    size_t size = strlen(call) + (number ? strlen(number) : 0) + (a ? strlen(a) : 0) + (b ? strlen(b) : 0) + 4;
    char *text = malloc(size);
    strcpy(text, call);
    const char *parts[] = { number, a, b };
    for (int i = 0; i < 3; i++) {
        if (parts[i]) {
            strcat(text, " ");
            strcat(text, parts[i]);
        }
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
    free(text);
    if (a) (*env)->ReleaseStringUTFChars(env, s, a);
    if (b) (*env)->ReleaseStringUTFChars(env, t, b);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteFunctionByHandler(JNIEnv *env, jclass c, jint handler)
{
    char number[16];
    snprintf(number, sizeof number, "%d", handler);
    logCall(env, "nativeExecuteFunctionByHandler", number, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteFunctionByHandlerWithString(JNIEnv *env, jclass c, jint handler, jstring s)
{
    char number[16];
    snprintf(number, sizeof number, "%d", handler);
    logCall(env, "nativeExecuteFunctionByHandlerWithString", number, s, NULL);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteGlobalFunction(JNIEnv *env, jclass c, jstring s)
{
    logCall(env, "nativeExecuteGlobalFunction", NULL, s, NULL);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativeExecuteGlobalFunctionWithString(JNIEnv *env, jclass c, jstring s, jstring t)
{
    logCall(env, "nativeExecuteGlobalFunctionWithString", NULL, s, t);
}

JNIEXPORT void JNICALL Java_com_telnovo_ares_ares_nativePurgeCacheData(JNIEnv *env, jclass c)
{
    logCall(env, "nativePurgeCacheData", NULL, NULL, NULL);
}
