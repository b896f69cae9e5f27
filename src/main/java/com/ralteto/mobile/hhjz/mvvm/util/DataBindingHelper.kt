/*
 * Finds a binding class by walking the owner's generic superclasses from its own class upward, and
 * takes the first type argument that is a ViewDataBinding subclass. It calls that class's static
 * inflate through getMethod and invoke with a null receiver. An owner that names none ends in
 * IllegalStateException.
 */
package com.ralteto.mobile.hhjz.mvvm.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the binding class that a screen names as its superclass's type argument, through that
 * class's static inflate methods.
 */
object DataBindingHelper {

    private fun bindingClass(owner: Any): Class<*> {
        var cls: Class<*>? = owner.javaClass
        while (cls != null) {
            val type = cls.genericSuperclass
            // Type variables and parameterized arguments are not Class objects, so they are
            // skipped. The nearest superclass that names a binding wins.
            if (type is ParameterizedType) {
                type.actualTypeArguments.filterIsInstance<Class<*>>()
                    .firstOrNull { ViewDataBinding::class.java.isAssignableFrom(it) }
                    ?.let { return it }
            }
            cls = cls.superclass
        }
        throw IllegalStateException("${owner.javaClass.name} names no binding class")
    }

    @JvmStatic
    fun <DB : ViewDataBinding> inflate(owner: Any, inflater: LayoutInflater): DB {
        @Suppress("UNCHECKED_CAST")
        return bindingClass(owner).getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as DB
    }

    @JvmStatic
    fun inflateBinding(owner: Any, inflater: LayoutInflater, container: ViewGroup?, attach: Boolean): ViewDataBinding {
        return bindingClass(owner)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, attach) as ViewDataBinding
    }
}
