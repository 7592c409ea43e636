/*
 * Draws a 1dp-wide green outline for every rectangle in the list most recently given to setFace,
 * and draws nothing while that list is null.
 */
package com.example.lib_camrea1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class FaceDeteView extends View {
        // 绘图的Paint
        private Paint paint ;
        // 线条颜色
        private String boxColor = "#42ed45";
        public FaceDeteView(Context context) {
            super(context);

            initPaint(context);
        }
        public FaceDeteView(Context context, AttributeSet attrs) {
            super(context, attrs);

            initPaint(context);
        }
        public FaceDeteView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            initPaint(context);
        }
        // 矩形坐标该位置
        private ArrayList<RectF> faces = null;
        /**
         * The stroke width is 1dp converted to pixels through the display density, e.g. 3 pixels
         * at a density of 3.
         */
        private void initPaint(Context context) {
            paint = new Paint();
            // 将其颜色转换成int类型
            paint.setColor(Color.parseColor(boxColor));
            // 设置画笔为空心
            paint.setStyle(Paint.Style.STROKE);
            // 设置线的宽度
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    context.getResources().getDisplayMetrics()));
            paint.setAntiAlias(true);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (faces != null) {
                for (RectF rect : faces) {
                    canvas.drawRect(rect, paint);
                }
            }
        }
        public void setFace(ArrayList<RectF> faceList){
            // The list reference is stored as given, so changes the caller makes to it show at the
            // next redraw.
            this.faces = faceList;
            // 每次设置完坐标之后都需要重新绘制
            invalidate();
        }
    }
