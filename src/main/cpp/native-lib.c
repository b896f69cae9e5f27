/*
 * native-lib: the request signature of com.ralteto.mobile.hhjz.encrypt.Local.
 * code(list, size) joins the Sign list, already sorted by key, as "key=value" pairs with "&" in
 * that order, and returns the 16-byte MD5 digest of that UTF-8 text. size is the buffer the caller
 * computed for the joined text; a longer text throws IndexOutOfBoundsException.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    uint32_t state[4];
    uint64_t length;
    unsigned char block[64];
    size_t used;
} md5_ctx;

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};

static const int R[64] = {7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
                          5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
                          4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
                          6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21};

static void md5_block(md5_ctx *ctx, const unsigned char *p) {
    uint32_t w[16], a = ctx->state[0], b = ctx->state[1], c = ctx->state[2], d = ctx->state[3];
    for (int i = 0; i < 16; i++) {
        w[i] = (uint32_t) p[i * 4] | (uint32_t) p[i * 4 + 1] << 8 | (uint32_t) p[i * 4 + 2] << 16 |
               (uint32_t) p[i * 4 + 3] << 24;
    }
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) {
            f = (b & c) | (~b & d);
            g = i;
        } else if (i < 32) {
            f = (d & b) | (~d & c);
            g = (5 * i + 1) % 16;
        } else if (i < 48) {
            f = b ^ c ^ d;
            g = (3 * i + 5) % 16;
        } else {
            f = c ^ (b | ~d);
            g = (7 * i) % 16;
        }
        uint32_t t = d;
        d = c;
        c = b;
        uint32_t x = a + f + K[i] + w[g];
        b = b + (x << R[i] | x >> (32 - R[i]));
        a = t;
    }
    ctx->state[0] += a;
    ctx->state[1] += b;
    ctx->state[2] += c;
    ctx->state[3] += d;
}

static void md5_init(md5_ctx *ctx) {
    ctx->state[0] = 0x67452301;
    ctx->state[1] = 0xefcdab89;
    ctx->state[2] = 0x98badcfe;
    ctx->state[3] = 0x10325476;
    ctx->length = 0;
    ctx->used = 0;
}

static void md5_update(md5_ctx *ctx, const unsigned char *data, size_t n) {
    ctx->length += n;
    while (n > 0) {
        size_t take = 64 - ctx->used < n ? 64 - ctx->used : n;
        memcpy(ctx->block + ctx->used, data, take);
        ctx->used += take;
        data += take;
        n -= take;
        if (ctx->used == 64) {
            md5_block(ctx, ctx->block);
            ctx->used = 0;
        }
    }
}

static void md5_final(md5_ctx *ctx, unsigned char out[16]) {
    uint64_t bits = ctx->length * 8;
    unsigned char pad = 0x80, zero = 0, len[8];
    md5_update(ctx, &pad, 1);
    while (ctx->used != 56) {
        md5_update(ctx, &zero, 1);
    }
    for (int i = 0; i < 8; i++) {
        len[i] = (unsigned char) (bits >> (8 * i));
    }
    md5_update(ctx, len, 8);
    for (int i = 0; i < 16; i++) {
        out[i] = (unsigned char) (ctx->state[i / 4] >> (8 * (i % 4)));
    }
}

/* appends the string's UTF-8 bytes at *pos; 0 when they don't fit in size */
static int append(JNIEnv *env, jstring s, char *buf, jint size, jint *pos) {
    if (s == NULL) {
        return 1;
    }
    jclass stringClass = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jstring utf8 = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes, utf8);
    jint n = (*env)->GetArrayLength(env, bytes);
    int fits = *pos + n <= size;
    if (fits) {
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) (buf + *pos));
        *pos += n;
    }
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, utf8);
    (*env)->DeleteLocalRef(env, stringClass);
    return fits;
}

static int append_char(char c, char *buf, jint size, jint *pos) {
    if (*pos + 1 > size) {
        return 0;
    }
    buf[(*pos)++] = c;
    return 1;
}

JNIEXPORT jbyteArray JNICALL
Java_com_ralteto_mobile_hhjz_encrypt_Local_code(JNIEnv *env, jobject thiz, jobject list, jint size) {
    jclass listClass = (*env)->GetObjectClass(env, list);
    jmethodID sizeId = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID getId = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass signClass = (*env)->FindClass(env, "com/ralteto/mobile/hhjz/bean/Sign");
    jmethodID keyId = (*env)->GetMethodID(env, signClass, "getKey", "()Ljava/lang/String;");
    jmethodID valueId = (*env)->GetMethodID(env, signClass, "getValue", "()Ljava/lang/String;");
    if (size < 0) {
        size = 0;
    }
    char *buf = malloc((size_t) size + 1);
    jint pos = 0, count = (*env)->CallIntMethod(env, list, sizeId);
    int ok = buf != NULL;
    for (jint i = 0; ok && i < count; i++) {
        jobject sign = (*env)->CallObjectMethod(env, list, getId, i);
        jstring key = (jstring) (*env)->CallObjectMethod(env, sign, keyId);
        jstring value = (jstring) (*env)->CallObjectMethod(env, sign, valueId);
        ok = (i == 0 || append_char('&', buf, size, &pos)) && append(env, key, buf, size, &pos) &&
             append_char('=', buf, size, &pos) && append(env, value, buf, size, &pos);
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, value);
        (*env)->DeleteLocalRef(env, sign);
    }
    if (!ok) {
        free(buf);
        jclass error = (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException");
        (*env)->ThrowNew(env, error, "signature text is longer than the buffer");
        return NULL;
    }
    md5_ctx ctx;
    unsigned char digest[16];
    md5_init(&ctx);
    md5_update(&ctx, (const unsigned char *) buf, (size_t) pos);
    md5_final(&ctx, digest);
    free(buf);
    jbyteArray out = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, out, 0, 16, (const jbyte *) digest);
    return out;
}
