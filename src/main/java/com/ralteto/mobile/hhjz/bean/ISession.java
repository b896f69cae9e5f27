package com.ralteto.mobile.hhjz.bean;

/**
 * @Desc: 基类
 */
public interface ISession {
}
