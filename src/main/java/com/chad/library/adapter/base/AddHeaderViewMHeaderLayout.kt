/*
 * Exposes one BaseQuickAdapter's mHeaderLayout as a bound, writable Kotlin property reference; the
 * adapter passed in is kept as the receiver that get and set cast back and use.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//插入HeadView
private class AddHeaderViewMHeaderLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mHeaderLayout
    }

    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mHeaderLayout = value as android.widget.LinearLayout?
    }

    override val name: String
        get() = "mHeaderLayout"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    /**
     * JVM descriptor of the getter, which takes no parameters and returns a LinearLayout, matching
     * the type that set casts to.
     */
    override fun getSignature(): String {
        return "getMHeaderLayout()Landroid/widget/LinearLayout;"
    }
}
