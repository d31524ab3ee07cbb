/*
 * Stand-in for the game's native library libcocos2dcpp (the cocos2d-x game itself is not rebuilt).
 * It implements every native method of org.cocos2dx.cpp.JniTestHelper and records each call,
 * one line per call: the method name, then its arguments, separated by tabs. The lines go to the
 * file named by the environment variable COCOS2DCPP_CALLS (game-calls.log when it is not set),
 * so that a run or a test can read back what the game received.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void put_text(FILE *out, const char *s)
{
	for (; *s; s++) {
		if (*s == '\t')
			fputs("\\t", out);
		else if (*s == '\n')
			fputs("\\n", out);
		else if (*s == '\\')
			fputs("\\\\", out);
		else
			fputc(*s, out);
	}
}

static FILE *open_log(void)
{
	const char *path = getenv("COCOS2DCPP_CALLS");
	return fopen(path && *path ? path : "game-calls.log", "a");
}

static void record(JNIEnv *env, const char *name, int count, jstring *args)
{
	FILE *out = open_log();
	if (!out)
		return;
	fputs(name, out);
	for (int i = 0; i < count; i++) {
		fputc('\t', out);
		if (args[i] == NULL) {
			fputs("\\0", out);
			continue;
		}
		const char *s = (*env)->GetStringUTFChars(env, args[i], NULL);
		put_text(out, s);
		(*env)->ReleaseStringUTFChars(env, args[i], s);
	}
	fputc('\n', out);
	fclose(out);
}

static void record_int(const char *name, jint value)
{
	FILE *out = open_log();
	if (!out)
		return;
	fprintf(out, "%s\t%d\n", name, (int) value);
	fclose(out);
}

#define JNI(name) JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_JniTestHelper_##name

JNI(smsSuccessed)(JNIEnv *env, jclass c, jstring code)
{
	jstring a[] = { code };
	record(env, "smsSuccessed", 1, a);
}

JNI(smsFail)(JNIEnv *env, jclass c)
{
	record(env, "smsFail", 0, NULL);
}

JNI(LoginDeviceOk)(JNIEnv *env, jclass c, jstring operator, jstring status, jstring addid, jstring kind, jstring pid)
{
	jstring a[] = { operator, status, addid, kind, pid };
	record(env, "LoginDeviceOk", 5, a);
}

JNI(LoginDeviceNetIp)(JNIEnv *env, jclass c, jstring opt)
{
	jstring a[] = { opt };
	record(env, "LoginDeviceNetIp", 1, a);
}

JNI(LoginAdidOk)(JNIEnv *env, jclass c, jstring adid)
{
	jstring a[] = { adid };
	record(env, "LoginAdidOk", 1, a);
}

JNI(LoginDeviceInfo)(JNIEnv *env, jclass c, jstring deviceName, jstring model, jstring androidAPI, jstring openglFreq)
{
	jstring a[] = { deviceName, model, androidAPI, openglFreq };
	record(env, "LoginDeviceInfo", 4, a);
}

JNI(GetMaxCpuFreq)(JNIEnv *env, jclass c, jint hz)
{
	record_int("GetMaxCpuFreq", hz);
}

JNI(GetMaxDeviceMemory)(JNIEnv *env, jclass c, jint memSize)
{
	record_int("GetMaxDeviceMemory", memSize);
}

JNI(LoginGameOk)(JNIEnv *env, jclass c, jstring data, jstring status, jstring token, jstring type)
{
	jstring a[] = { data, status, token, type };
	record(env, "LoginGameOk", 4, a);
}

JNI(LoginGameOk2)(JNIEnv *env, jclass c, jstring status, jstring str1, jstring appUserId, jstring appToken)
{
	jstring a[] = { status, str1, appUserId, appToken };
	record(env, "LoginGameOk2", 4, a);
}

JNI(LoginServiceAddressOk)(JNIEnv *env, jclass c, jstring str)
{
	jstring a[] = { str };
	record(env, "LoginServiceAddressOk", 1, a);
}

JNI(exitGameOk)(JNIEnv *env, jclass c)
{
	record(env, "exitGameOk", 0, NULL);
}

JNI(exitRoleOk)(JNIEnv *env, jclass c)
{
	record(env, "exitRoleOk", 0, NULL);
}
