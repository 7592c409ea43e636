/*
 * Binds to a BaseQuickAdapter and forwards get and set to its mFooterLayout, letting the footer
 * container be assigned or read as a Kotlin property reference.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class SetFooterViewMFooterLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mFooterLayout
    }

    /**
     * Assignment replaces the whole footer container, and a value that is not a LinearLayout
     * throws ClassCastException.
     */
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
