/*
 * Deep-copies objects through Java serialization: each value is written to an in-memory byte
 * stream and read back as a new object graph. deepCopy catches every exception and returns null on
 * failure. deepCopyList declares IOException and ClassNotFoundException, so its caller must handle
 * them.
 */
package com.ralteto.mobile.hhjz.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SerializeUtil {
    /**
     * 泛型定义方法，对所有序列化的对象进行深拷贝
     * 为保证返回的类型，通过返回时强转 （!warning）
     * transient 成员不能拷贝
     */
    public static <T extends Serializable> T deepCopy(T object) {
        // Stays null when any step throws, for example on a non-serializable field; a null input
        // also comes back as null, so callers must null-check.
        T cloneObj = null;
        try {
            //写入字节流
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Closing flushes the buffered serialized data into the byte array before its bytes
            // are taken below.
            objectOutputStream.close();
            //分配内存,写入原始对象，生成新对象
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The unchecked cast erases to Serializable, so a type mismatch surfaces at the
            // caller, not here.
            cloneObj = (T) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    // 序列化  深拷贝 List
    public static <T> List<T> deepCopyList(List<T> src) throws IOException, ClassNotFoundException {
        // Same approach as ListCopyUtil.copyList; the list and its elements must be Serializable.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // Unchecked cast of the Object returned by readObject.
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
