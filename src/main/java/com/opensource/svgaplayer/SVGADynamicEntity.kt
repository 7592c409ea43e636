/*
 * Holds per-key overrides for an animation: hidden flags, bitmaps, text with its paints and
 * prebuilt layouts, drawing callbacks and click data, each in its own String-keyed map. Callers
 * fill the maps through the getters. A separate textDirty flag is set and read by whoever works
 * with the text maps.
 */
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

class SVGADynamicEntity {

    /**
     * This flag starts false and changes only through setTextDirty(Boolean).
     */
    private var textDirty = false
    private var dynamicHidden = HashMap<String, Boolean>()
    /**
     * HashMap is unsynchronized, so changes shared across threads need coordination outside this
     * class.
     */
    private var dynamicImage = HashMap<String, Bitmap>()
    private var dynamicText = HashMap<String, String>()
    /**
     * Changing text, paints or layouts through the getters leaves textDirty as it was; callers set
     * it themselves with setTextDirty.
     */
    private var dynamicTextPaint = HashMap<String, TextPaint>()
    private var dynamicStaticLayoutText = HashMap<String, StaticLayout>()
    private var dynamicBoringLayoutText = HashMap<String, BoringLayout>()
    private var dynamicDrawer = HashMap<String, (Canvas, Int) -> Boolean>()
    private var clickMap = HashMap<String, IntArray>()
    private var dynamicClickArea = HashMap<String, O000000o_2>()
    /**
     * The sized drawer receives two more Ints than the plain drawer; both return a Boolean.
     */
    private var dynamicDrawerSized = HashMap<String, (Canvas, Int, Int, Int) -> Boolean>()

    /**
     * Each accessor returns the live map itself, so callers' changes are shared with every other
     * holder of this object.
     */
    fun getDynamicHidden(): HashMap<String, Boolean> = dynamicHidden

    fun getDynamicImage(): HashMap<String, Bitmap> = dynamicImage

    fun getDynamicText(): HashMap<String, String> = dynamicText

    fun getDynamicTextPaint(): HashMap<String, TextPaint> = dynamicTextPaint

    fun getDynamicStaticLayoutText(): HashMap<String, StaticLayout> = dynamicStaticLayoutText

    fun getDynamicBoringLayoutText(): HashMap<String, BoringLayout> = dynamicBoringLayoutText

    fun getDynamicDrawer(): HashMap<String, (Canvas, Int) -> Boolean> = dynamicDrawer

    fun getClickMap(): HashMap<String, IntArray> = clickMap

    fun getDynamicClickArea(): HashMap<String, O000000o_2> = dynamicClickArea

    fun getDynamicDrawerSized(): HashMap<String, (Canvas, Int, Int, Int) -> Boolean> = dynamicDrawerSized

    /**
     * Sets the flag that isTextDirty returns.
     */
    fun setTextDirty(value: Boolean) {
        textDirty = value
    }

    fun isTextDirty(): Boolean = textDirty
}
