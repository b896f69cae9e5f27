/*
 * Builds response maps with "code" and "msg" keys, plus an optional data entry under a key the
 * caller chooses, and offers small null-or-empty checks for lists, maps and objects.
 */
package com.ralteto.mobile.hhjz.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构建 返回结果
 *
 */
public class ResultUtils {

    public static Map<String, Object> buildResponse(Integer code, String msg) {
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("code", code);
        response.put("msg", msg);
        return response;
    }

    public static Map<String, Object> buildResponseWithData(Integer code, String msg, String modeName, Object object) {

        Map<String, Object> response = new HashMap<String, Object>();
        response.put("code", code);
        // The entries are put in the order code, data, msg. A modeName of "msg" is therefore
        // overwritten by msg, and a modeName of "code" replaces the code.
        response.put(modeName, object);
        response.put("msg", msg);

        return response;
    }

    /**
     * 判断是否为 非空
     */
    public static boolean isNotEmpty(List<Object> list) {
        // A null list counts as empty, so this returns true only for a non-null list with at least
        // one element.
        return list == null || list.isEmpty() ? false : true;
    }

    public static boolean isNotEmpty(Map<Object, Object> list) {
        return list == null || list.isEmpty() ? false : true;
    }

    public static boolean isEmpty(List<Object> list) {
        return list == null || list.isEmpty() ? true : false;
    }

    public static boolean isEmpty(Map<Object, Object> list) {
        return list == null || list.isEmpty() ? true : false;
    }

    public static boolean isNotNull(Object object) {
        return object != null ? true : false;
    }

    public static boolean isNull(Object object) {
        return object == null ? true : false;
    }
}
