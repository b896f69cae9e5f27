package com.ralteto.mobile.hhjz.mvvm

import java.lang.reflect.ParameterizedType

/** the class of the first type argument that obj's class gives its generic superclass (its ViewModel) */
fun <VM> getVmClazz(obj: Any): VM {
    var type = obj.javaClass.genericSuperclass
    var cls: Class<*>? = obj.javaClass
    while (type !is ParameterizedType && cls != null) {
        cls = cls.superclass
        type = cls?.genericSuperclass
    }
    @Suppress("UNCHECKED_CAST")
    return (type as ParameterizedType).actualTypeArguments[0] as VM
}
