package com.ralteto.mobile.hhjz.ui.common.link

/**
 * 栈
 */
interface Stack<E> {


    /**
     * 出栈
     */
    fun pop() : E


    /**
     * 栈顶元素
     */
    fun peek(): E


    /**
     * 当前栈大小
     */
    fun getSize(): Int


    /**
     * 栈是否为空
     */
    fun isEmpty(): Boolean
}
