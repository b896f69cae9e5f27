/*
 * Copies bytes between files, streams and strings, with transferStream doing the byte loop and
 * copyStream handling closing for the other helpers. copyStream closes both streams whether or not
 * the copy succeeds, so a stream passed in cannot be reused afterwards, including the OutputStream
 * given to writeStringToStream.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

  /**
   * 关闭对象
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 文件复制到输出流的方法
   */
  public static long copyFileToStream(File file, OutputStream os) throws IOException {
    return copyStream(new FileInputStream(file), os);
  }

  /**
   * 从输入流向文件写数据的方法
   */
  public static long copyStreamToFile(InputStream is, File file) throws IOException {
    return copyStream(is, new FileOutputStream(file));
  }

  /**
   * 从输入流向输出流写入数据的方法
   */
  public static long copyStream(InputStream is, OutputStream os) throws IOException {
    // Close failures are only printed by closeQuietly, so an error while closing after a
    // successful copy never reaches the caller.
    try {
      return transferStream(is, os);
    } finally {
      closeQuietly(is);
      closeQuietly(os);
    }
  }

  /**
   * Reads in 8734-byte chunks until read returns -1 and returns the byte total; a 20000-byte
   * stream takes reads of 8734, 8734 and 2532 and returns 20000. Unlike copyStream, it leaves both
   * streams open.
   */
  public static long transferStream(InputStream is, OutputStream os) throws IOException {
    final byte[] buffer = new byte[8734];
    long count = 0;
    int n;
    while ((-1 != (n = is.read(buffer)))) {
      os.write(buffer, 0, n);
      count += n;
    }
    os.flush();
    return count;
  }

  /**
   * 从文件中读取字符串的方法
   */
  public static String readFileToString(File file) throws IOException {
    return readStreamToString(new FileInputStream(file));
  }

  /**
   * 从输入流中读取字符串
   */
  public static String readStreamToString(InputStream is) throws IOException {
    ByteArrayOutputStream bais = new ByteArrayOutputStream();
    copyStream(is, bais);
    return new String(bais.toByteArray(), "UTF-8");
  }

  public static void writeStringToFile(String data, File file) throws IOException {
    copyStream(new ByteArrayInputStream(data.getBytes()), new FileOutputStream(file));
  }

  public static void writeStringToStream(String data, OutputStream os) throws IOException {
    copyStream(new ByteArrayInputStream(data.getBytes()), os);
  }
}
