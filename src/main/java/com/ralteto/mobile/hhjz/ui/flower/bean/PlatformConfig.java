/*
 * Holds settings for two platforms, each in its own nested object of string fields. Each of the
 * three classes overrides toString to print its fields by name.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class PlatformConfig {
    @Override
    public String toString() {
        // The nested objects are concatenated into the string, so their own toString output is
        // embedded, and a missing tb or jd prints as null.
        return "PlatformConfig{" +
                "tb=" + tb +
                ", jd=" + jd +
                '}';
    }

    public TbConfig tb;

    /**
     * TbConfig is a non-static inner class, so code that builds one itself needs an enclosing
     * PlatformConfig, as in outer.new TbConfig().
     */
    public class TbConfig {
        public String adzone_id;
        public String pid;
        public String union_id;
        public String sub_pid;
        public String app_key;

        @Override
        public String toString() {
            return "TbConfig{" +
                    "adzone_id='" + adzone_id + '\'' +
                    ", pid='" + pid + '\'' +
                    ", union_id='" + union_id + '\'' +
                    ", sub_pid='" + sub_pid + '\'' +
                    ", app_key='" + app_key + '\'' +
                    '}';
        }
    }

    public JdConfig jd;

    /**
     * Like TbConfig, this is an inner class and needs an enclosing PlatformConfig instance when
     * built in code.
     */
    public class JdConfig {
        public String app_key;
        public String app_secret;
        public String tag_id;

        @Override
        public String toString() {
            return "JdConfig{" +
                    "app_key='" + app_key + '\'' +
                    ", app_secret='" + app_secret + '\'' +
                    ", tag_id='" + tag_id + '\'' +
                    '}';
        }
    }
}
