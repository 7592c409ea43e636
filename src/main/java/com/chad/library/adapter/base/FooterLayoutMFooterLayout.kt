/*
 * Binds to one BaseQuickAdapter and reads or writes its mFooterLayout field through the
 * MutablePropertyReference0 contract, so callers can treat the footer as a Kotlin property.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class FooterLayoutMFooterLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mFooterLayout
    }

    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mFooterLayout = value as android.widget.LinearLayout?
    }

    override val name: String
        get() = "mFooterLayout"

    /**
     * The owner is the KClass of BaseQuickAdapter, the class that declares mFooterLayout, not this
     * wrapper.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMFooterLayout()Landroid/widget/LinearLayout;"
    }
}
