/*
 * Wraps a BaseQuickAdapter's mEmptyLayout in a bound property reference whose get returns the
 * current FrameLayout or null, so a null result means no empty layout is stored.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//是否已经为该view设置了EmptyView
private class HasEmptyViewMEmptyLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout
    }

    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout = value as android.widget.FrameLayout?
    }

    /**
     * Reports the Kotlin property name, which must match the field that get and set read and
     * write.
     */
    override val name: String
        get() = "mEmptyLayout"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMEmptyLayout()Landroid/widget/FrameLayout;"
    }
}
