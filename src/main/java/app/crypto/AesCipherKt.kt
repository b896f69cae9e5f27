/*
 * Encrypts and decrypts byte arrays and files with AES, by default as "AES/CFB/NoPadding". Every
 * public function goes through initCipher, which wraps the raw key bytes as an AES key and decides
 * from the transformation name whether to pass the IV. Byte arrays are handled in one doFinal
 * call. Files go through handleFile, which streams the source through a CipherInputStream into the
 * destination. initAESKey makes fresh key bytes, 16 of them at the default size of 128 bits.
 */
package app.crypto

import java.io.File
import java.security.Key
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.Cipher.DECRYPT_MODE
import javax.crypto.Cipher.ENCRYPT_MODE
import javax.crypto.CipherInputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Used both to generate keys and to wrap raw key bytes, so key bytes given to the other functions
 * must have an AES length such as 16, 24 or 32.
 */
private const val KEY_ALGORITHM = "AES"

/**
 * 默认的密钥算法
 */
private const val CIPHER_ALGORITHM_DEFAULT = "AES"

/**
 * 默认的加密算法
 */
private const val AES_CFB_NOPADDING = "AES/CFB/NoPadding"

/**
 * 生成AES密钥
 * @return 返回AES密钥
 * @throws Exception 异常
 */
fun initAESKey(size: Int = 128): ByteArray {

    //实例化
    val keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);

    //初始化长度
    keyGenerator.init(size);

    //生成密钥
    return keyGenerator.generateKey().encoded;
}

/**
 * 生成Cipher实例
 */
fun initCipher(
    mode: Int,
    key: ByteArray,
    iv: ByteArray? = null,
    algorithm: String
): Cipher {
    val k = toKey(key)

    //根据指定算法ALGORITHM自成密码器
    val cipher = Cipher.getInstance(algorithm)

    val upperCase = algorithm.uppercase(Locale.getDefault())
    // Only transformation names that contain CFB, CBC or CTR get the IV; for any other name, such
    // as plain "AES", the iv argument is ignored.
    if (upperCase.contains("CFB") ||
        upperCase.contains("CBC") ||
        upperCase.contains("CTR")
    ) {
        cipher.init(mode, k, IvParameterSpec(iv))
    } else {
        //其他模式不需要IV
        cipher.init(mode, k)
    }

    return cipher
}

/**
 * 转换密钥
 * @param key 二进制密钥
 * @return Key 密钥
 */
private fun toKey(key: ByteArray): Key {
    //生成密钥
    return SecretKeySpec(key, KEY_ALGORITHM);
}

/**
 * Returns null when the source is missing or is not a regular file. Otherwise it creates the
 * destination's parent directories and file, writes the transformed bytes and returns the
 * destination.
 */
private fun handleFile(
    mode: Int,
    key: ByteArray,
    iv: ByteArray,
    algorithm: String = AES_CFB_NOPADDING,
    sourceFilePath: String,
    destFilePath: String
): File? {

    val sourceFile = File(sourceFilePath)
    val destFile = File(destFilePath)

    if (!sourceFile.exists() || !sourceFile.isFile) {
        return null
    }

    //判断目标文件所在的目录是否存在
    if (!destFile.parentFile.exists()) {
        //如果目标文件所在的目录不存在，则创建目录
        destFile.parentFile.mkdirs()
    }

    //创建目标文件
    destFile.createNewFile()

    //打开输入输出流
    sourceFile.inputStream().use { input ->
    destFile.outputStream().use { output ->

    //创建Cipher
    val cipher = initCipher(mode, key, iv, algorithm)

    //创建流
    val innerInput = CipherInputStream(input, cipher)
    val buffer = ByteArray(1024)
    var length: Int

    // Reads up to 1024 bytes per pass and stops at the first read that returns zero or less.
    do {
        //读
        length = innerInput.read(buffer)
        //写
        if (length > 0) {
            output.write(buffer, 0, length)
        }
    } while (length > 0)

    //清空缓冲区
    output.flush()
    //关流
    innerInput.close()
    input.close()
    output.close()
    }
    }

    return destFile
}

/**
 * 解密字节
 */
fun ByteArray.aesDecrypt(
    key: ByteArray,
    iv: ByteArray,
    algorithm: String = AES_CFB_NOPADDING
): ByteArray = initCipher(DECRYPT_MODE, key, iv, algorithm).doFinal(this)

/**
 * 解密文件
 */
fun File.aesDecrypt(
    key: ByteArray,
    iv: ByteArray,
    destFilePath: String,
    algorithm: String = AES_CFB_NOPADDING
) = handleFile(DECRYPT_MODE, key, iv, algorithm, path, destFilePath)

/**
 * 加密字节数组
 */
fun ByteArray.aesEncrypt(
    key: ByteArray,
    iv: ByteArray,
    algorithm: String = AES_CFB_NOPADDING
): ByteArray = initCipher(ENCRYPT_MODE, key, iv, algorithm).doFinal(this)

/**
 * 加密文件
 */
fun File.aesEncrypt(
    key: ByteArray,
    iv: ByteArray,
    destFilePath: String,
    algorithm: String = AES_CFB_NOPADDING
) = handleFile(ENCRYPT_MODE, key, iv, algorithm, path, destFilePath)
