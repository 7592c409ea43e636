/*
 * Wraps one BaseQuickAdapter's mEmptyLayout as a writable bound property reference; setting null
 * through it clears the stored empty layout, while get returns whatever FrameLayout is held.
 */
package com.chad.library.adapter.base

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

//移除emptyView
private class RemoveEmptyViewMEmptyLayout(adapter: BaseQuickAdapter) : MutablePropertyReference0(adapter) {
    override fun get(): Any? {
        return (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout
    }

    override fun set(value: Any?) {
        (receiver as com.chad.library.adapter.base.BaseQuickAdapter).mEmptyLayout = value as android.widget.FrameLayout?
    }

    override val name: String
        get() = "mEmptyLayout"

    /**
     * The owner is BaseQuickAdapter's KClass, obtained or created through the Kotlin reflection
     * bridge.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuickAdapter::class.java)
    }

    override fun getSignature(): String {
        return "getMEmptyLayout()Landroid/widget/FrameLayout;"
    }
}
