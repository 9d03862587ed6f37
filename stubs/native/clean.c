/*
 * Replacement for libclean.so, which is not served: only the natives the app calls on
 * com.velredor.mobileclean.opti.jni.NativeUtils. Built with the machine's gcc by the pom and
 * shipped as the asset libclean.so that NativeUtils extracts and loads.
 *
 * f16/f17 list a folder in the block NativeUtils parses (big-endian, as DataInputStream reads):
 * long total size of the listed files, long number of entries, int record count, then per record
 * a writeUTF name, int dirent type (4 folder, 8 file), long length, long modification time (ms).
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

typedef struct {
    unsigned char *data;
    size_t len, cap;
} Buffer;

static int buf_reserve(Buffer *b, size_t more) {
    if (b->len + more <= b->cap) {
        return 1;
    }
    size_t cap = b->cap ? b->cap * 2 : 4096;
    while (cap < b->len + more) {
        cap *= 2;
    }
    unsigned char *data = realloc(b->data, cap);
    if (!data) {
        return 0;
    }
    b->data = data;
    b->cap = cap;
    return 1;
}

static int put_be(Buffer *b, unsigned long long v, int bytes) {
    if (!buf_reserve(b, bytes)) {
        return 0;
    }
    for (int i = bytes - 1; i >= 0; i--) {
        b->data[b->len++] = (unsigned char) (v >> (8 * i));
    }
    return 1;
}

/* Java's modified UTF-8: NUL as two bytes, 4-byte sequences as two 3-byte surrogates. */
static int put_utf(Buffer *b, const char *name) {
    unsigned char out[1536];
    size_t n = 0;
    const unsigned char *s = (const unsigned char *) name;
    while (*s && n + 6 < sizeof(out)) {
        if (*s >= 0xF0 && s[1] && s[2] && s[3]) {
            unsigned long cp = ((s[0] & 0x07UL) << 18) | ((s[1] & 0x3FUL) << 12)
                    | ((s[2] & 0x3FUL) << 6) | (s[3] & 0x3FUL);
            cp -= 0x10000;
            unsigned long units[2] = {0xD800 + (cp >> 10), 0xDC00 + (cp & 0x3FF)};
            for (int i = 0; i < 2; i++) {
                out[n++] = (unsigned char) (0xE0 | (units[i] >> 12));
                out[n++] = (unsigned char) (0x80 | ((units[i] >> 6) & 0x3F));
                out[n++] = (unsigned char) (0x80 | (units[i] & 0x3F));
            }
            s += 4;
        } else {
            out[n++] = *s++;
        }
    }
    if (!put_be(b, n, 2) || !buf_reserve(b, n)) {
        return 0;
    }
    memcpy(b->data + b->len, out, n);
    b->len += n;
    return 1;
}

static jbyteArray list_folder(JNIEnv *env, jstring jpath, int limit) {
    if (jpath == NULL) {
        return NULL;
    }
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    if (path == NULL) {
        return NULL;
    }
    DIR *dir = opendir(path);
    if (dir == NULL) {
        (*env)->ReleaseStringUTFChars(env, jpath, path);
        return NULL;
    }
    Buffer records = {0};
    unsigned long long totalSize = 0, totalCount = 0;
    int count = 0, ok = 1;
    struct dirent *entry;
    char full[4096];
    while (ok && (entry = readdir(dir)) != NULL) {
        if (!strcmp(entry->d_name, ".") || !strcmp(entry->d_name, "..")) {
            continue;
        }
        totalCount++;
        if (count >= limit) {
            continue;
        }
        struct stat st;
        snprintf(full, sizeof(full), "%s/%s", path, entry->d_name);
        if (lstat(full, &st) != 0) {
            continue;
        }
        int type = S_ISDIR(st.st_mode) ? DT_DIR : S_ISREG(st.st_mode) ? DT_REG : S_ISLNK(st.st_mode) ? DT_LNK : DT_UNKNOWN;
        unsigned long long length = S_ISREG(st.st_mode) ? (unsigned long long) st.st_size : 0;
        unsigned long long time = (unsigned long long) st.st_mtim.tv_sec * 1000ULL + st.st_mtim.tv_nsec / 1000000;
        totalSize += length;
        ok = put_utf(&records, entry->d_name) && put_be(&records, type, 4)
                && put_be(&records, length, 8) && put_be(&records, time, 8);
        count++;
    }
    closedir(dir);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    jbyteArray result = NULL;
    Buffer block = {0};
    if (ok && put_be(&block, totalSize, 8) && put_be(&block, totalCount, 8) && put_be(&block, count, 4)
            && buf_reserve(&block, records.len)) {
        if (records.len) {
            memcpy(block.data + block.len, records.data, records.len);
        }
        block.len += records.len;
        result = (*env)->NewByteArray(env, (jsize) block.len);
        if (result != NULL) {
            (*env)->SetByteArrayRegion(env, result, 0, (jsize) block.len, (const jbyte *) block.data);
        }
    }
    free(records.data);
    free(block.data);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_velredor_mobileclean_opti_jni_NativeUtils_f16(JNIEnv *env, jclass cls, jstring path, jint limit) {
    return list_folder(env, path, limit < 0 ? 0 : limit);
}

JNIEXPORT jbyteArray JNICALL Java_com_velredor_mobileclean_opti_jni_NativeUtils_f17(JNIEnv *env, jclass cls, jstring path) {
    return list_folder(env, path, 0x7FFFFFFF);
}

/* Resident memory of a process in kB (VmRSS of /proc/<pid>/status), 0 when unknown. */
JNIEXPORT jint JNICALL Java_com_velredor_mobileclean_opti_jni_NativeUtils_f25(JNIEnv *env, jclass cls, jint pid) {
    char file[64], line[256];
    snprintf(file, sizeof(file), "/proc/%d/status", (int) pid);
    FILE *f = fopen(file, "r");
    if (f == NULL) {
        return 0;
    }
    long kb = 0;
    while (fgets(line, sizeof(line), f) != NULL) {
        if (sscanf(line, "VmRSS: %ld", &kb) == 1) {
            break;
        }
    }
    fclose(f);
    return (jint) kb;
}

/* A byte count in the largest unit that keeps it at or above 1, e.g. "1.5 MB". */
JNIEXPORT jstring JNICALL Java_com_velredor_mobileclean_opti_jni_NativeUtils_f26(JNIEnv *env, jclass cls, jlong bytes) {
    static const char *units[] = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
    double value = (double) bytes;
    int unit = 0;
    while ((value >= 1024 || value <= -1024) && unit < 6) {
        value /= 1024;
        unit++;
    }
    char text[64];
    snprintf(text, sizeof(text), unit ? "%.1f %s" : "%.0f %s", value, units[unit]);
    return (*env)->NewStringUTF(env, text);
}

/* A time in milliseconds as local "yyyy-MM-dd HH:mm:ss". */
JNIEXPORT jstring JNICALL Java_com_velredor_mobileclean_opti_jni_NativeUtils_f27(JNIEnv *env, jclass cls, jlong millis) {
    time_t seconds = (time_t) (millis / 1000);
    struct tm tm;
    char text[32] = "";
    if (localtime_r(&seconds, &tm) != NULL) {
        strftime(text, sizeof(text), "%Y-%m-%d %H:%M:%S", &tm);
    }
    return (*env)->NewStringUTF(env, text);
}
