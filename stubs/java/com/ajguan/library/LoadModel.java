// Stand-in for EasyRefreshLayout's LoadModel: how a refresh layout loads more; NONE turns loading more off.
package com.ajguan.library;

public enum LoadModel {
    NONE
}
