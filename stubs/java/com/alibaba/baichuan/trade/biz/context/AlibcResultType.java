// Stand-in for Alibaba Baichuan's AlibcResultType: what a trade did (added to cart, paid).
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType { TYPECART, TYPEPAY }
