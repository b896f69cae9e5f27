// Stand-in for Alibaba Baichuan's OpenType: open in the Taobao app or in a page.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType { Auto, Native }
