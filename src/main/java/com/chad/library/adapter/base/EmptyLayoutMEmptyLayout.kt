/*
 * Gives read and write access to a BaseQuickAdapter's mEmptyLayout through a bound Kotlin property
 * reference, typed as a FrameLayout rather than a LinearLayout.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EmptyLayoutMEmptyLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter){
    override fun get(): Any? {
        return (receiver as BaseQuickAdapter).mEmptyLayout
    }

    /**
     * Null removes the stored empty layout, and any value that is not a FrameLayout fails the cast
     * with ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as BaseQuickAdapter).mEmptyLayout = value as android.widget.FrameLayout?
    }

    override val name: String
        get() = "mEmptyLayout"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMEmptyLayout()Landroid/widget/FrameLayout;"
    }
}
