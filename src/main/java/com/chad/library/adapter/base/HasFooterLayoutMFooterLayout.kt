/*
 * Presents the mFooterLayout of the adapter given at construction as a mutable Kotlin property
 * reference; get yields the LinearLayout or null, and a null result means no footer layout is
 * stored.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//当前adapter是否设置了FooterLayout
private class HasFooterLayoutMFooterLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    /**
     * The receiver is the adapter handed to the constructor, so this cast matches that argument's
     * type.
     */
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mFooterLayout
    }

    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mFooterLayout = value as android.widget.LinearLayout?
    }

    override val name: String
        get() = "mFooterLayout"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMFooterLayout()Landroid/widget/LinearLayout;"
    }
}
