/*
 * Custom ViewGroup that lays course items out in a zig-zag across a rounded card and draws
 * connecting lines between them. setData inflates one item_class view per InfoListBean, tags it
 * with its index and registers this view as its click listener, which forwards the index to
 * OnCourseClickListener. onMeasure fixes the card's height from its width, and onLayout places
 * children alternately on a lower and an upper row, recording each child's centre in points.
 * onDraw then paints the card, joins consecutive points with lines and draws the icon and label at
 * the top, so it depends on points from the last layout pass.
 */
package com.braravik.kids.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e.lib_base.util.SpConverter;
import com.braravik.kids.R;
import com.braravik.kids.bean.ClazzBean.ClzzObjectBean.CourseInfoListBean.InfoListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseItemView extends ViewGroup implements View.OnClickListener {

    /**
     * Copy of the list passed to setData; its size decides how many child views exist.
     */
    private List<InfoListBean> courseItems = new ArrayList<>();

    private Paint backgroundPaint = new Paint();
    private Paint innerPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint linePaint = new Paint();

    /**
     * Centre points of the children, rebuilt on every layout and read by onDraw to draw the
     * connecting lines.
     */
    private List<Point> points = new ArrayList<>();
    /**
     * Recomputed in each onDraw from points, one segment per adjacent pair, so n points give n − 1
     * segments.
     */
    private List<Segment> segments = new ArrayList<>();

    private Bitmap icon;

    private Paint.FontMetrics fontMetrics;

    private int cornerRadius = 90;
    private int padding = 20;

    private String labelText = "测试单元6";

    /**
     * Vertical shift applied to one end of each connecting line.
     */
    private float lineOffset;
    /**
     * Lifts each recorded point above the child's vertical centre.
     */
    private float pointOffset;

    /**
     * Read by onLayout, where half of it is the left margin before the first item.
     */
    float itemHeight;
    public CourseItemView(Context context) {
        this(context, null);
    }

    public CourseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; this turns drawing on so the card and lines appear.
        setWillNotDraw(false);
        // 背景
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.parseColor("#ffffff"));
        // 矩形
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);
        innerPaint.setStyle(Paint.Style.FILL);
        // 图标
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_union);
        // 文字
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SpConverter.spToPx(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 文字坐标计算
        fontMetrics = textPaint.getFontMetrics();
        //连接线
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(SpConverter.spToPx(8));
        linePaint.setColor(Color.parseColor("#FBF5D2"));

        lineOffset = getResources().getDimension(R.dimen.sw_10dp);
        pointOffset = getResources().getDimension(R.dimen.sw_10dp);

        itemHeight = getResources().getDimension(R.dimen.sw_80dp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        if (childCount == 0) return;
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        Log.i("CourseView_>> ", "onMeasure childCount: " + childCount);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Each child is limited to its declared layout width and the full available height.
            int itemWidth = params.width;
            Log.i("CourseView_>> ", "onMeasure 子view : " + itemWidth);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.AT_MOST);
            int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.AT_MOST);
            child.measure(widthSpec, itemHeightSpec);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The card's height follows its width regardless of the height spec, e.g. width 2011 gives
        // height 753 and width 1000 gives 374.
        setMeasuredDimension(width, width * 753 / 2011);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) return;

        // The first child's height is used to place both rows for every child.
        int childHeight = getChildAt(0).getMeasuredHeight();

        float margin = itemHeight / 2;

        // Half of itemHeight is kept as a margin before the first item, and the rest is split into
        // four steps. E.g. width 1000 and itemHeight 200 give itemWidth 200, so item centres fall at x
        // = 100, 300, 500 and so on.
        int itemWidth = (int) (getMeasuredWidth() -itemHeight) / 4;

        // 顶部间距
        int startY = (int) (getMeasuredHeight() * 0.35) - childHeight / 2;
        // 下左间距
        int bottomLeftY = (int) (getMeasuredHeight() * 0.70) - childHeight / 2;

        Log.i("CourseView_>> ", "onLayout: 一段：" + itemWidth);
        // Cleared before each pass so points match the current children in order.
        points.clear();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childMeasuredHeight = child.getMeasuredHeight();
            int childMeasuredWidth = child.getMeasuredWidth();
            int paddingLeft = childMeasuredWidth / 2;
            //左侧X轴坐标
            int left = (int) (i * itemWidth - paddingLeft + margin);

            // Odd indices go to the upper row (centred at 35% of height) and even ones to the
            // lower row (70%), giving the zig-zag: index 0 lower, 1 upper, 2 lower.
            int top = i % 2 != 0 ? startY : bottomLeftY;
            Point point = new Point();
            // x is the child's horizontal centre, since left already subtracts half the child
            // width: with itemWidth 200, margin 100 and child width 80, child 1 has left 200 − 40
            // + 100 = 260 and x 300.
            point.x = paddingLeft + left;
            point.y = (int) (childMeasuredHeight / 2 + top - pointOffset);

            points.add(point);
            child.layout(left, top, left + childMeasuredWidth, top + childMeasuredHeight);
        }
        Log.i("CourseView_>> ", "onLayout: " + points.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Half the icon's height; the card starts this far down, less half the padding, so the
        // icon overlaps its top edge.
        int iconHeight = icon.getHeight() / 2;

        // 背景
        backgroundPaint.setColor(Color.parseColor("#F4D96D"));
        backgroundPaint.setStrokeWidth(45);
        backgroundPaint.setStyle(Paint.Style.FILL);
        RectF backgroundRect = new RectF(0, iconHeight - (padding / 2), width, height);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // 内
        RectF innerRect = new RectF(padding, padding + iconHeight - (padding / 2), width - padding, height - padding);
        // The inner rect is inset by padding on every side, so a border of the background colour
        // shows around it.
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, innerPaint);

        //连线：相邻两点组成一段
        Log.i("CourseView_>> ", "onDraw: ");
        segments.clear();
        Point startPoint = null;
        Point endPoint = null;
        // The index advances inside the loop: each point starts a segment and the next one ends
        // it, so points A, B, C give A–B and B–C; the last point breaks out without adding a
        // segment.
        for (int i = 0; i < points.size(); ) {
            Segment segment = new Segment();
            startPoint = points.get(i);
            segment.start = startPoint;
            i = i + 1;
            if (i >= points.size()) {
                break;
            }
            endPoint = points.get(i);
            segment.end = endPoint;
            segments.add(segment);
        }
        Log.i("CourseView_>> ", "onDraw: " + segments.size());
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            // Segment i starts at point i, so even segments run from the lower row to the upper
            // and odd ones from upper to lower; in both cases lineOffset is taken off the y of the
            // upper-row end.
            if (i % 2 == 0) {
                canvas.drawLine(segment.start.x, segment.start.y, segment.end.x, segment.end.y - lineOffset, linePaint);
            } else {
                canvas.drawLine(segment.start.x, segment.start.y - lineOffset, segment.end.x, segment.end.y, linePaint);
            }
        }

        // 装饰
        int iconX = width / 2;
        int leftX = iconX - icon.getWidth() / 2;
        // The icon is centred horizontally at the very top, above the card's top edge.
        canvas.drawBitmap(icon, leftX, 0, innerPaint);

        // 文字
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Puts the text's vertical centre at iconHeight: e.g. top −30 and bottom 8 give height 38
        // and baseline offset 19 − 8 = 11.
        float baseline = (fontHeight / 2) - fontMetrics.bottom;
        canvas.drawText(labelText, iconX, iconHeight + baseline, textPaint);
    }


    /**
     * Replaces all children: old views are removed and one item_class view is inflated per bean,
     * tagged with its index for onClick. Adding views requests a new layout, which refills points
     * before drawing.
     */
    public void setData(List<InfoListBean> infoListBeans) {
        courseItems.clear();
        courseItems.addAll(infoListBeans);
        removeAllViews();
        for (int i = 0; i < courseItems.size(); i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_class, this, false);
            CircleImageView cIv = itemView.findViewById(R.id.iv_icon);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            tvName.setText(courseItems.get(i).getSubCourseName());
            itemView.setTag(i);
            this.addView(itemView);
            itemView.setOnClickListener(this);
        }

        invalidate();
    }

    @Override
    public void onClick(View view) {
        // The tag set in setData is the item's position in courseItems.
        int position = (int) view.getTag();
        if (courseClickListener != null) {
            courseClickListener.onCourseClick(position);
        }
    }

    private OnCourseClickListener courseClickListener;

    public void setOnCourseClick(OnCourseClickListener onCourseClickListener) {
        courseClickListener = onCourseClickListener;
    }

    public interface OnCourseClickListener {
        void onCourseClick(int position);
    }


    //数据模型
    public static class Segment {
        Point start;
        Point end;
    }

    public static class Point {
        int x;
        int y;

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

}
