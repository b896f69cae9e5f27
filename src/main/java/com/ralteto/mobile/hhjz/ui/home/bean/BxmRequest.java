/*
 * Holds request data in public fields: ad slot, app, device, network and location details, plus a
 * token field. Private helpers AES-encrypt a string, make an MD5 hex digest and make a hyphen-free
 * UUID. The static token input joins the media id, the media key and a timestamp. That timestamp
 * is read once, when the class is loaded, so it stays the same for the life of the loaded class.
 */
package com.ralteto.mobile.hhjz.ui.home.bean;

import com.ralteto.mobile.hhjz.encrypt.AesCipher;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.UUID;

public class BxmRequest {
    static final String mediaId = "YOUR_MEDIA_ID";
    static final String mediaKey = "YOUR_MEDIA_KEY";
    static final long timestamp = System.currentTimeMillis();
    static final String tokenRaw = "YOUR_MEDIA_ID" + "YOUR_MEDIA_KEY" + timestamp;
    public String version;
    public String reqid;
    //广告位
    public String adspotid;
    //广告位尺寸
    public int impsize;
    public String appid;
    public String appver;
    //操作系统
    public int os;
    public String osv;
    //屏幕每英寸像素
    public int ppi;
    //运营商
    public String carrier;
    //网络状况
    public int network;
    public String ua;
    public String ip;

    public String make;
    public int sh;
    public String imei;
    public String oaid;
    public int sw;
    public String androidid;
    public String idfa;
    public String model;
    public String imsi;
    public String mac;


    public ExtBean ext;
    public float lat;
    public float lon;
    public String time;

    public String token;

    /**
     * Builds an AesCipher from a key, a 128 key size and an IV, then encrypts the input. Any
     * exception is printed and null is returned, so callers must handle a null result.
     */
    private String getEncrypt(String input){
        try {
            AesCipher cipher = new AesCipher("YOUR_AES_KEY", 128, "YOUR_AES_IV");
            String encrypt = cipher.encrypt(input);
            return encrypt;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the MD5 of the string's bytes, taken in the platform default charset, as 32
     * lowercase hex characters. It returns null if the digest cannot be made.
     */
    private String getMD5(String toMD5){
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            byte[] btInput = toMD5.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, so the 0xf mask keeps only
                // the high nibble. For the byte 0xAB (-85) this writes 'a', and the next line
                // writes 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch (Exception e){
                e.printStackTrace();
                return null;
        }
    }

    private String getUUid(){
        // The 36-character UUID text loses its four hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-","");
    }


    /**
     * Serializable extension holder, also used by the response's ImpBean.
     */
    public static class ExtBean implements Serializable {
        public String applist;
    }
}
