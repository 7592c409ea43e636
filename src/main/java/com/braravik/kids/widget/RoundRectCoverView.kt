/*
 * Draws a horizontal progress bar as a cut-out: a rounded rectangle is painted, then a bitmap
 * scaled to the view's width is composited over it with SRC_OUT, leaving the rectangle transparent
 * and the bitmap around it. Margins, corner radius and the bitmap come from XML attributes in
 * init. setProgress turns a fraction into a right margin that narrows the cut-out, and
 * onSizeChanged recomputes the full bar width and reapplies any stored fraction, so progress can
 * be set before or after layout.
 */
package com.braravik.kids.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.braravik.kids.R
import com.braravik.kids.common.DimenUtil

class RoundRectCoverView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Width and height cached in onSizeChanged; mw drives the bar width and the bitmap scale.
     */
    var mw = 0
    var mh = 0
    /**
     * Full bar width at progress 1, meaning the view width minus the left margin and the attribute
     * right margin.
     */
    var defWidth = 0F
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var clipInset:Float = DimenUtil.dp(5)
    private var roundCorner:Float = DimenUtil.dp(10)
    private var shadowColor:Int = Color.parseColor("#99000000")
    private val rectF = RectF()
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    private val clipPath = Path()
    var mMarginLeft:Float = 0F
    var mMarginRight:Float = 0F
    var mMarginTop:Float = 0F
    var marginBottom:Float = 0F
    /**
     * Right margin from the attributes, kept fixed while mMarginRight moves with progress.
     */
    var defMarginRight:Float = 0F
    private var placeholderBitmap: Bitmap? = null
    /**
     * Stays null until setProgress accepts a value; drawProgress picks its branch on it.
     */
    private var progress: Float? = null

    init {
        // A software layer gives the view its own offscreen bitmap, so SRC_OUT clears only this
        // view's pixels instead of blending with what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        //获取属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoundRectCoverView)
        clipInset = typedArray.getDimension(R.styleable.RoundRectCoverView_progress_roundRadius, DimenUtil.dp(10))
        roundCorner = typedArray.getDimension(R.styleable.RoundRectCoverView_progress_length, DimenUtil.dp(20))
        // getDimension returns pixels, so an absent margin attribute gives 20 px, not 20 dp.
        mMarginLeft =typedArray.getDimension(R.styleable.RoundRectCoverView_progress_marginLeft, 20F)
        mMarginRight = typedArray.getDimension(R.styleable.RoundRectCoverView_progress_marginRight, 20F)
        defMarginRight = mMarginRight
        mMarginTop = typedArray.getDimension(R.styleable.RoundRectCoverView_progress_marginTop, 20F)
        marginBottom = typedArray.getDimension(R.styleable.RoundRectCoverView_progress_marginBottom, 20F)
        shadowColor =typedArray.getColor(R.styleable.RoundRectCoverView_progress_strokeWidth, Color.parseColor("#99000000"))
        val backgroundResourceId = typedArray.getResourceId(R.styleable.RoundRectCoverView_progresBackground, R.mipmap.ic_profile_pro_bg)
        typedArray.recycle()
        // If decoding yields null, drawProgress skips the bitmap and only the rectangle is drawn.
        placeholderBitmap = BitmapFactory.decodeResource(resources, backgroundResourceId)
    }

    // pro is a fraction up to 1; the uncovered part grows by shrinking the right margin
    fun setProgress(pro:Float) {
      // A value above 1 is ignored and leaves the stored progress and margin unchanged.
      if (pro <= 1.0f) {
          Log.i("RoundRectCover", " "+pro+" % ")
          progress = pro
          // Example: defWidth 300, pro 0.4, defMarginRight 20 gives a margin of 300 - 120 + 20 =
          // 200. Before the first layout defWidth is 0; onSizeChanged then sets the margin again.
          mMarginRight = defWidth - defWidth * pro + defMarginRight
          // Schedules onDraw so the new right edge is shown.
          invalidate()
      }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        Log.i("RoundRectCover","设置Clip Path的矩形区域 $clipInset")
        mw = w
        mh = h
        // the full bar width follows the view's width, and a progress set earlier is mapped onto it
        defWidth = mw - mMarginLeft - defMarginRight
        Log.i("RoundRectCover","保存进度条的宽度 $defWidth")
        // Reapplying the stored fraction recomputes mMarginRight against the new defWidth.
        progress?.let { setProgress(it) }
    }

    override fun onDraw(canvas: Canvas) {
        Log.i("RoundRectCover","设置Clip Path onDraw $clipInset")
        drawProgress(canvas)
    }
            private fun drawProgress(canvas: Canvas) {
                Log.i("RoundRectCover","mRoundCorner $roundCorner")
                Log.i("RoundRectCover","width   $mw")
                Log.i("RoundRectCover","height  $mh")
                Log.i("RoundRectCover","显示进度条的长度:  ${mw - mMarginLeft - mMarginRight}")
                // Until a progress is set, the rect ends at the absolute x roundCorner * 2.5,
                // whatever the left margin.
                if (progress == null) {
                    // no progress yet: draw only the start of the bar
                    canvas.drawRoundRect(
                        RectF(
                            mMarginLeft,
                            mMarginTop, roundCorner * 2.5F,
                            height - marginBottom
                        ),
                        roundCorner,
                        roundCorner,
                        paint
                    )
                } else {
                    // The right edge works out to mMarginLeft + defWidth * progress; with left 20,
                    // defWidth 320 and progress 0.5 it ends at 180.
                    canvas.drawRoundRect(
                        RectF(
                            mMarginLeft,
                            mMarginTop, width - mMarginRight,
                            height - marginBottom
                        ),
                        roundCorner,
                        roundCorner,
                        paint
                    )
                }
                // the cover bitmap is drawn only outside the rounded rect
                paint.setXfermode(xfermode)
                // With SRC_OUT the bitmap keeps its pixels only where the rectangle left nothing,
                // and erases the rectangle itself.
                placeholderBitmap?.let { placeholderBitmap ->
                    val matrix = Matrix()
                    // Uniform scale fitting the bitmap to the view width; a 500 px bitmap in a
                    // 1000 px view gets scale 2 on both axes.
                    val scaleW = mw * 1.0f / placeholderBitmap.width

                    matrix.setScale(scaleW, scaleW)
                    canvas.drawBitmap(
                        placeholderBitmap,
                        matrix,
                        paint
                    )
                }
                // The xfermode is cleared so the next frame's rectangle is drawn normally.
                paint.setXfermode(null)
            }

}
