// Stand-in for Alibaba auth's MemberSDK: debug logging switch (nothing to log here).
package com.ali.auth.third.core;

public class MemberSDK {
    public static void turnOnDebug() { }
}
