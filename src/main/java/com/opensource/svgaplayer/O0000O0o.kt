package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

class O0000O0o {

    /**
     * This flag starts false and changes only through O000000o(Boolean).
     */
    private var O0000OoO = false
    private var O000000o = HashMap<String, Boolean>()
    private var O00000Oo = HashMap<String, Bitmap>()
    private var O00000o0 = HashMap<String, String>()
    private var O00000o = HashMap<String, TextPaint>()
    private var O00000oO = HashMap<String, StaticLayout>()
    private var O00000oo = HashMap<String, BoringLayout>()
    private var O0000O0o = HashMap<String, (Canvas, Int) -> Boolean>()
    private var O0000OOo = HashMap<String, IntArray>()
    private var O0000Oo0 = HashMap<String, O000000o_2>()
    private var O0000Oo = HashMap<String, (Canvas, Int, Int, Int) -> Boolean>()

    /**
     * Each accessor returns the live map itself, so callers' changes are shared with every other
     * holder of this object.
     */
    fun O000000o(): HashMap<String, Boolean> = O000000o

    fun O00000Oo(): HashMap<String, Bitmap> = O00000Oo

    fun O00000o0(): HashMap<String, String> = O00000o0

    fun O00000o(): HashMap<String, TextPaint> = O00000o

    fun O00000oO(): HashMap<String, StaticLayout> = O00000oO

    fun O00000oo(): HashMap<String, BoringLayout> = O00000oo

    fun O0000O0o(): HashMap<String, (Canvas, Int) -> Boolean> = O0000O0o

    fun O0000OOo(): HashMap<String, IntArray> = O0000OOo

    fun O0000Oo0(): HashMap<String, O000000o_2> = O0000Oo0

    fun O0000Oo(): HashMap<String, (Canvas, Int, Int, Int) -> Boolean> = O0000Oo

    /**
     * This overload takes a Boolean and sets the flag; the no-argument O000000o returns a map.
     */
    fun O000000o(value: Boolean) {
        O0000OoO = value
    }

    fun O0000OoO(): Boolean = O0000OoO
}
