/*
 * Gives getter and setter access to a BaseQuickAdapter's mEmptyLayout as a bound Kotlin property
 * reference, so an empty-page layout can be stored on the adapter and read back.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//设置emptyView  空页面
private class SetEmptyViewMEmptyLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout
    }

    /**
     * The value must be a FrameLayout or null, since the cast throws ClassCastException for any
     * other view.
     */
    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout = value as android.widget.FrameLayout?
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
