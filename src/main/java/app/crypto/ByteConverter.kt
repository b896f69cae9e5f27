/*
 * Turns Int, Long and Short values into big-endian arrays of 4, 8 and 2 bytes and back, all
 * through the two private helpers.
 */
package app.crypto

/** Numbers to bytes and back, most significant byte first. */
object ByteConverter {

    fun bytes2Int(bytes: ByteArray): Int = bytes2Long(bytes, 4).toInt()

    fun int2Bytes(value: Int): ByteArray = long2Bytes(value.toLong(), 4)

    fun bytes2Long(bytes: ByteArray): Long = bytes2Long(bytes, 8)

    fun long2Bytes(value: Long): ByteArray = long2Bytes(value, 8)

    fun bytes2Short(bytes: ByteArray): Short = bytes2Long(bytes, 2).toShort()

    fun short2Bytes(value: Short): ByteArray = long2Bytes(value.toLong(), 2)

    private fun bytes2Long(bytes: ByteArray, size: Int): Long {
        var value = 0L
        for (i in 0 until minOf(size, bytes.size)) {
            // The mask keeps a negative byte from sign-extending; a two-byte array [0x01, 0x02]
            // gives 0x0102, which is 258, and any bytes past size are ignored.
            value = (value shl 8) or (bytes[i].toLong() and 0xFF)
        }
        return value
    }

    private fun long2Bytes(value: Long, size: Int): ByteArray =
        ByteArray(size) { i -> (value shr (8 * (size - 1 - i))).toByte() }
}
