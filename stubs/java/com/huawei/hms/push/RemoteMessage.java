// Stand-in for Huawei HMS push's RemoteMessage: a pushed message (none arrives here).
package com.huawei.hms.push;

public class RemoteMessage {
}
