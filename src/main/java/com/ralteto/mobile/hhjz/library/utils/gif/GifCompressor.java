/*
 * compress runs compressNow on its own thread. compressNow returns the source path for files of at
 * most MAX_SIZE. Larger files are read whole, parsed with Glide's GifHeaderParser, decoded frame
 * by frame with StandardGifDecoder and written as a new GIF to dst. The writer is self-contained:
 * writeHeader emits the header and the looping extension, writeFrame quantises each frame to a
 * 6×6×6 colour cube and writes its control block, descriptor and palette, and writeLzw with
 * BitPacker encodes the indices.
 */
package com.ralteto.mobile.hhjz.library.utils.gif;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells GIFs by their path or URL, and makes large GIFs smaller before upload: the frames are
 * decoded at half size and written again as a GIF with a 216-colour palette.
 */
public class GifCompressor {

    /** GIFs up to this size are uploaded as they are. */
    private static final long MAX_SIZE = 1024 * 1024;
    /**
     * Palette index for pixels under half opacity; it lies past the 216 cube colours, so no opaque
     * pixel maps to it.
     */
    private static final int TRANSPARENT = 216;
    /**
     * Both sides are divided by this: a 480×360 GIF comes out 240×180.
     */
    private static final int SAMPLE_SIZE = 2;

    /** Whether the path or URL (its query aside) names a .gif file. */
    public static boolean isGif(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return false;
        }
        // The query is cut before the suffix test, so "a/b.GIF?w=1" matches after lower-casing and
        // "a.gif.jpg" does not.
        int query = pathOrUrl.indexOf('?');
        String path = query >= 0 ? pathOrUrl.substring(0, query) : pathOrUrl;
        return path.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    /** Compresses src into dst on a worker thread; the callback runs on that thread. */
    public static void compress(String src, String dst, GifCompressCallback callback) {
        // The callback is called exactly once: onSuccess with dst, or with src when no compressing
        // was needed, or onFailed with src.
        new Thread(() -> {
            String result;
            try {
                result = compressNow(src, dst);
            } catch (Exception | OutOfMemoryError e) {
                callback.onFailed(src);
                return;
            }
            callback.onSuccess(result);
        }, "GifCompressor").start();
    }

    private static String compressNow(String src, String dst) throws IOException {
        File file = new File(src);
        if (!file.exists()) {
            throw new IOException("no file " + src);
        }
        // Small files come back as they are, and dst is not written.
        if (file.length() <= MAX_SIZE) {
            return src;
        }
        byte[] data = readAll(file);
        // A bad status or no frames fails before anything is written to dst.
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("not a gif " + src);
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new PlainBitmapProvider());
        decoder.setData(header, java.nio.ByteBuffer.wrap(data), SAMPLE_SIZE);
        // The decoder draws each frame at the sampled size.
        int width = header.getWidth() / SAMPLE_SIZE;
        int height = header.getHeight() / SAMPLE_SIZE;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dst))) {
            writeHeader(out, width, height);
            // advance must come before getNextDelay and getNextFrame, which both refer to the
            // frame it moved to.
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                decoder.advance();
                int delay = decoder.getNextDelay();
                Bitmap frame = decoder.getNextFrame();
                if (frame == null) {
                    throw new IOException("bad frame " + i);
                }
                writeFrame(out, frame, width, height, delay);
            }
            // GIF trailer after the last frame; try-with-resources then flushes and closes dst.
            out.write(0x3b);
        }
        decoder.clear();
        return dst;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /** GIF89a, the logical screen with no global colour table, and endless looping. */
    private static void writeHeader(OutputStream out, int width, int height) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        // Packed field 0 (no global colour table), then background index 0 and pixel aspect ratio
        // 0.
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(new byte[]{0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        // One 3-byte sub-block: id 1, a two-byte loop count of 0, then the block terminator.
        out.write(new byte[]{3, 1, 0, 0, 0});
    }

    private static void writeFrame(OutputStream out, Bitmap frame, int width, int height, int delayMs) throws IOException {
        // Clamped to both sizes so getPixels stays inside the bitmap and the descriptor matches
        // the pixels written.
        int w = Math.min(width, frame.getWidth());
        int h = Math.min(height, frame.getHeight());
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] indices = new byte[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha below 128 counts as transparent; anything from 128 up is written as opaque.
            if ((p >>> 24) < 128) {
                indices[i] = (byte) TRANSPARENT;
            } else {
                // Each channel is rounded to one of six levels: 200 gives (1000 + 127) / 255 = 4,
                // shown as 4 × 51 = 204; white becomes 5·36 + 5·6 + 5 = 215.
                int r = (((p >> 16) & 0xff) * 5 + 127) / 255;
                int g = (((p >> 8) & 0xff) * 5 + 127) / 255;
                int b = ((p & 0xff) * 5 + 127) / 255;
                indices[i] = (byte) (r * 36 + g * 6 + b);
            }
        }
        // Graphic control: restore to background after the frame, delay in 1/100 s, transparency.
        out.write(new byte[]{0x21, (byte) 0xf9, 4, (byte) ((2 << 2) | 1)});
        // The decoder gives milliseconds and GIF counts hundredths: 100 ms becomes 10, and under
        // 10 ms or negative becomes 0.
        writeShort(out, Math.max(delayMs, 0) / 10);
        out.write(TRANSPARENT);
        out.write(0);
        // Image descriptor with a local table of 256 colours.
        out.write(0x2c);
        writeShort(out, 0);
        writeShort(out, 0);
        writeShort(out, w);
        writeShort(out, h);
        // 0x80 sets the local-table flag; 7 gives 2^(7+1) = 256 entries.
        out.write(0x80 | 7);
        for (int i = 0; i < 256; i++) {
            // Entries 0–215 follow the index formula above, each level times 51; 216–255, the
            // transparent index among them, are black.
            int c = i < 216 ? i : 0;
            out.write((c / 36) * 51);
            out.write(((c / 6) % 6) * 51);
            out.write((c % 6) * 51);
        }
        // LZW minimum code size 8, matching 8-bit indices, so codes start at 9 bits.
        out.write(8);
        writeLzw(out, indices);
        out.write(0);
    }

    /** LZW codes of 8-bit indices, packed low bit first into sub-blocks of at most 255 bytes. */
    private static void writeLzw(OutputStream out, byte[] indices) throws IOException {
        // Codes 0–255 stand for single indices, 256 clears and 257 ends, so new strings start at
        // 258.
        final int clear = 256;
        final int end = 257;
        BitPacker bits = new BitPacker(out);
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int next = 258;
        bits.write(clear, codeSize);
        if (indices.length == 0) {
            bits.write(end, codeSize);
            bits.flush();
            return;
        }
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xff;
            // The prefix code (at most 4095) shifted past the 8-bit index gives each pair a unique
            // key.
            int key = (prefix << 8) | k;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            // Prefix plus k is new: the known prefix is emitted at the current width before the
            // pair gets a code.
            bits.write(prefix, codeSize);
            if (next < 4096) {
                table.put(key, next++);
                // After code 512 is assigned, next is 513 and codes widen to 10 bits; 12 bits is
                // the ceiling.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // With all 4096 codes used, a clear is sent at 12 bits and both sides restart at 9
                // bits from 258.
                bits.write(clear, codeSize);
                table.clear();
                next = 258;
                codeSize = 9;
            }
            prefix = k;
        }
        // The string still pending when the loop ends is written here, before the end code.
        bits.write(prefix, codeSize);
        bits.write(end, codeSize);
        bits.flush();
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /**
     * Packs codes low bit first into bytes, and bytes into sub-blocks each led by its length;
     * flush must run after the last code.
     */
    private static final class BitPacker {
        private final OutputStream out;
        private final byte[] block = new byte[255];
        private int blockSize;
        private int buffer;
        private int count;

        BitPacker(OutputStream out) {
            this.out = out;
        }

        void write(int code, int size) throws IOException {
            // At most 7 pending bits plus a 12-bit code is 19 bits, which fits in the int.
            buffer |= code << count;
            count += size;
            while (count >= 8) {
                put(buffer & 0xff);
                buffer >>>= 8;
                count -= 8;
            }
        }

        void flush() throws IOException {
            if (count > 0) {
                put(buffer & 0xff);
                buffer = 0;
                count = 0;
            }
            // The short final sub-block goes out here; writeFrame writes the zero-length
            // terminator.
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }

        private void put(int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) {
                out.write(255);
                out.write(block, 0, 255);
                blockSize = 0;
            }
        }
    }

    /**
     * Allocates fresh bitmaps and arrays for each request and keeps no pool; only bitmaps are
     * freed explicitly.
     */
    private static final class PlainBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
