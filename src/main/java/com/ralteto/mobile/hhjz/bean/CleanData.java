package com.ralteto.mobile.hhjz.bean;

/**
 * Only the sign decides between clearing everything and clearing unsynced data; a positive value
 * is the ledger to clear.
 */
public class CleanData {
    public int code;//如果小于 0 那就是 清空全部，等于 0 就是清空没同步过的，大于 0 就是清空这个账本的账单
}
