/*
 * Presents the mHeaderLayout of the adapter given at construction as a mutable Kotlin property
 * reference, where a null from get means no header layout is stored yet.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//当前adapter是否设置了HeaderLayout
private class HasHeaderLayoutMHeaderLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mHeaderLayout
    }

    /**
     * Writing through this reference replaces the adapter's header layout; null clears it, and any
     * other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mHeaderLayout = value as android.widget.LinearLayout?
    }

    override val name: String
        get() = "mHeaderLayout"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMHeaderLayout()Landroid/widget/LinearLayout;"
    }
}
