// Stand-in for VasDolly's ChannelReaderUtil: reads the channel written into the installed APK (its signing block, else its zip comment); null when there is none.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReaderUtil {
    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final String V1_MAGIC = "ltlovezh";
    private static final long SIG_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIG_MAGIC_HI = 0x3234206b636f6c42L;

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return null;
            }
            String channel = fromSigningBlock(file, eocd);
            return channel != null ? channel : fromComment(file, eocd);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xffff); pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                return pos;
            }
        }
        return -1;
    }

    /** The ID-value pairs before the central directory, in the block that ends with "APK Sig Block 42". */
    private static String fromSigningBlock(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 16);
        long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDir < 32) {
            return null;
        }
        // Only the footer's size and magic are checked here; the copy of the size stored at the
        // block's start is never compared with it, which VasDolly checks before it reads the
        // pairs.
        ByteBuffer footer = read(file, centralDir - 24, 24);
        long blockSize = footer.getLong();
        if (footer.getLong() != SIG_MAGIC_LO || footer.getLong() != SIG_MAGIC_HI) {
            return null;
        }
        long start = centralDir - blockSize - 8;
        ByteBuffer pairs = read(file, start + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            int valueLength = (int) pairLength - 4;
            if (id == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    /** The comment ends with the channel, its length (2 bytes) and the magic. */
    private static String fromComment(RandomAccessFile file, long eocd) throws IOException {
        file.seek(eocd + 20);
        int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
        int magicLength = V1_MAGIC.length();
        if (commentLength < magicLength + 2) {
            return null;
        }
        ByteBuffer comment = read(file, eocd + 22, commentLength);
        byte[] magic = new byte[magicLength];
        comment.position(commentLength - magicLength);
        comment.get(magic);
        if (!V1_MAGIC.equals(new String(magic, StandardCharsets.UTF_8))) {
            return null;
        }
        int channelLength = comment.getShort(commentLength - magicLength - 2) & 0xffff;
        byte[] channel = new byte[channelLength];
        comment.position(commentLength - magicLength - 2 - channelLength);
        comment.get(channel);
        return new String(channel, StandardCharsets.UTF_8);
    }

    private static ByteBuffer read(RandomAccessFile file, long position, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(position);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
