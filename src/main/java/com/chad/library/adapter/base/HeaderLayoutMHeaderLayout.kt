/*
 * Lets code read and replace a BaseQuickAdapter's mHeaderLayout through a bound Kotlin property
 * reference, with name, owner and signature describing that field for reflection.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class HeaderLayoutMHeaderLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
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
     * Descriptor of the mHeaderLayout getter, which takes nothing and returns
     * android.widget.LinearLayout.
     */
    override fun getSignature(): String {
        return "getMHeaderLayout()Landroid/widget/LinearLayout;"
    }
}
