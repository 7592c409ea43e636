/*
 * Renders a vertically scrolling wheel of text items as a View, with each visible row faded,
 * rotated about the X axis through a Camera, and optionally shifted and skewed sideways according
 * to its distance from the centre row. The whole scroll state is one number, totalMoveY, which is
 * 0 at the first item and drops by itemHeight per item; computeSnapTarget turns it into
 * selectedIndex and the sub-row itemOffset that onDraw applies. Drags feed applyScroll directly,
 * fast releases start an OverScroller fling whose end computeScroll snaps, and slow releases or
 * taps snap through a ValueAnimator. updateLayoutMetrics must run before onMeasure, since it
 * rebuilds the row rectangles that onMeasure fills and onDraw reuses.
 */
package com.braravik.kids.widget.wheel.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

import com.braravik.kids.R;

/**
 * 滚轮选择控件
 */
public class WheelView extends View {
    private final String tag = "WheelView";
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Camera camera = new Camera(); // 旋转相机
    private Matrix matrix = new Matrix(); // 文字变换矩阵
    private float baselineOffset = 0;// textPaint在垂直方向的偏移值
    private WheelItem[] items = null; // 数据源
    private int textColor = Color.BLACK; // 字体颜色
    private float textSize = 0; // 字体大小
    private int offsetX = 0; // 水平偏移值
    private float averageTextWidth = 0; // 平均字体宽度
    private int showCount = 5; // 要显示的项数
    /**
     * One extra row above and one below the visible ones, so rows sliding in at either edge are
     * already drawn.
     */
    private int drawCount = showCount + 2; // 绘制项数
    private Rect[] baseRects = null; // 基准区域
    private Rect[] drawRects = null; // 绘制区域
    /**
     * Pixels between the selected item's rest position and the current scroll, equal to
     * -itemHeight*selectedIndex - totalMoveY; onDraw shifts every row by its negation.
     */
    private int itemOffset = 0; // 选中项偏移值
    /**
     * Scroll position: 0 puts item 0 in the centre row and each further item lowers it by
     * itemHeight; a fling may carry it past either end by up to showCount/2 rows.
     */
    private int totalMoveY = 0; // 总共滚动的Y值
    private float rotationX = 0; // 滚轮旋转角度
    private int velocityUnits = 0; // 速率单位
    private int touchSlop; // 触摸移动最小距离
    private int minFlingVelocity; // 最小滑动速率
    private int maxFlingVelocity;  // 最大滑动速率
    private int itemVerticalSpace = 0; // 字体上下空格高度
    private int itemHeight = 0; // 每项高度
    private float downX = 0, downY = 0; // Touch按下坐标
    private int[] scrollResult = new int[2]; // 存储滚动结果(最终需要选中的索引值,以及move变化数值)
    private int selectedIndex = 0; // 选中项索引值
    private OnSelectedListener onSelectedListener = null; // 选中项改变监听器
    private ValueAnimator animator = null; // 动画
    private OverScroller scroller; // 平滑滚动
    private boolean animating = false; // 动画控制
    private boolean suppressCallback = false; // 抑制一次动画结束回调
    /**
     * Reused for the view-bounds check on moves and for row hit tests on taps, so no rectangle is
     * allocated per event.
     */
    private RectF touchArea = new RectF(); // 触摸实时区域表示坐标
    private long touchDownTime = 0; // 触碰时间
    private VelocityTracker velocityTracker = null; // 触摸速率跟踪器
    private int pendingFlingDirection = 0; // 触摸完成后需要滑动的方向(0:无 1:正向滑动方向 -1:负向滑动方向)

    public WheelView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public WheelView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.WheelView, defStyle, 0);
        float textDefaultSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // 属性索引对应 R.styleable.WheelView 中的声明顺序
        textColor = a.getColor(R.styleable.WheelView_wheelTextColor, 0xff333333);
        textSize = a.getDimension(R.styleable.WheelView_wheelTextSize, textDefaultSize);
        showCount = a.getInt(R.styleable.WheelView_wheelShowCount, 5);
        offsetX = a.getDimensionPixelSize(R.styleable.WheelView_wheelXOffset, 0);
        itemVerticalSpace = a.getDimensionPixelSize(R.styleable.WheelView_wheelItemVerticalSpace, 32);
        rotationX = a.getFloat(R.styleable.WheelView_wheelRotationX, 45.0f);
        velocityUnits = a.getInteger(R.styleable.WheelView_wheelVelocityUnits, 600); // 默认值600
        velocityUnits = velocityUnits < 0 ? Math.abs(velocityUnits) : velocityUnits; // 取速率绝对值
        a.recycle();
        // Runs after the attributes are read, since item height and the row arrays depend on text
        // size, spacing and showCount.
        updateLayoutMetrics();
        // 编辑模式测试数据初始化
        if (isInEditMode()) {
            // Edit-mode preview gets 50 sample rows, numbered with two digits so 0 to 9 read 00 to
            // 09.
            WheelItem[] testItems = new WheelItem[50];
            for (int i = 0; i < testItems.length; i++) {
                testItems[i] = new TextItem("菜单选项" + (i < 10 ? "0" + i : String.valueOf(i)));
            }
            setItems(testItems);
        }
    }

    /**
     * Item height comes from the bounds of a fixed four-character sample plus itemVerticalSpace,
     * not from the real items.
     */
    private void updateLayoutMetrics() {
        // 根据参数设置绘制对象
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // 确定绘制基线值
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        Rect bounds = new Rect();
        textPaint.getTextBounds("菜单选项", 0, 4, bounds);
        itemHeight = bounds.height() + itemVerticalSpace;
        float baseY = itemHeight / 2.0f;
        // Baseline that centres the font's top-to-bottom extent in one row; baselineOffset keeps
        // it relative to the row centre so drawItem can add it to any row's exactCenterY.
        float baseline = (itemHeight - fm.bottom + fm.top) / 2 - fm.top;
        baselineOffset = -baseY + baseline;
        // showCount ends up at least 5 and odd, so one row sits exactly in the middle; e.g. 4
        // becomes 5 and 6 becomes 7.
        showCount = showCount < 5 ? 5 : showCount;
        if (showCount % 2 == 0) showCount += 1; // 显示项数为奇数
        drawCount = showCount + 2;
        // The rect arrays are rebuilt empty, so onMeasure has to run again before drawing; each
        // public setter that calls this also calls requestLayout.
        baseRects = new Rect[drawCount];
        drawRects = new Rect[drawCount];
        for (int i = 0; i < drawCount; i++) {
            baseRects[i] = new Rect();
            drawRects[i] = new Rect();
        }
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        updateLayoutMetrics();
        // Skipped with no items, so the division in calcAverageTextWidth is only reached with a
        // non-zero count.
        if (!isEmpty()) averageTextWidth = calcAverageTextWidth(); // 平均宽度随字体大小变化
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Colour leaves the geometry unchanged, so a redraw is enough without requestLayout.
        textPaint.setColor(textColor);
        invalidate();
    }


    public void setShowCount(int showCount) {
        this.showCount = showCount;
        updateLayoutMetrics(); // 更新布局参数
        requestLayout();
    }

    public void setTotalOffsetX(int offsetX) {
        this.offsetX = offsetX;
        invalidate();
    }

    public void setItemVerticalSpace(int itemVerticalSpace) {
        this.itemVerticalSpace = itemVerticalSpace;
        updateLayoutMetrics(); // 更新布局参数
        requestLayout();
    }

    public void setVelocityUnits(int velocityUnits){
        // Stored as a magnitude; it is the time unit handed to VelocityTracker on the next
        // release.
        this.velocityUnits = Math.abs(velocityUnits);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows stack from one itemHeight above the view top; with showCount 5 and itemHeight 60
        // the seven rows span -60 to 360 and row 3 covers 120 to 180, the middle of a 300 px view.
        // Only top and bottom are set here; onDraw fills in the width.
        int top = 0 - itemHeight;
        for (int i = 0; i < drawCount; i++) {
            baseRects[i].set(0, top, 0, top + itemHeight);
            top += itemHeight;
        }
        // Height is forced to exactly showCount rows whatever the parent asks; width follows the
        // given spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * showCount, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEmpty()) {
            return super.onTouchEvent(event);
        }
        ensureVelocityTracker();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any fling or snap in progress; suppressCallback keeps the
                // cancelled animation's end event from notifying the listener.
                velocityTracker.clear();
                pendingFlingDirection = 0;
                scroller.forceFinished(true);
                if (animator != null && animator.isRunning()) {
                    suppressCallback = true;
                    animator.cancel();
                }
                // 记录Touch按下坐标值以及按下时间
                downX = event.getX();
                downY = event.getY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                float currentX = event.getX();
                float currentY = event.getY();
                // Distance since the last accepted point, truncated to whole pixels; sub-pixel
                // moves return before downY is updated, so they add up until a full pixel is
                // reached.
                int distanceY = (int) (currentY - downY);
                if (distanceY == 0) return true; // 未移动时,直接返回不做处理
                // Zeroing the start time makes the elapsed time on release huge, so any real move
                // rules out the tap path.
                touchDownTime = 0; // 移动后不再视为点击
                int direction = distanceY / Math.abs(distanceY);
                // 实时更新区域,以及滚动变化
                touchArea.set(0, 0, getWidth(), getHeight());
                // Moves outside the view neither scroll nor update the last point, so on re-entry
                // the whole distance from the last inside point is applied at once.
                if (touchArea.contains(currentX, currentY)) {
                    downX = currentX; // Touch按下坐标值更新操作
                    downY = currentY; // Touch按下坐标值更新操作
                    applyScroll(totalMoveY + distanceY, direction); // 滚动并选中边框内的元素
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long cost = System.currentTimeMillis() - touchDownTime;
                // A release within 1000 ms of a press with no move counts as a tap; a still press
                // held longer takes the velocity path.
                if (cost <= 1000) { // 视为点击,选中点击位置的项
                    selectItemAt(event.getX(), event.getY());
                } else {
                    velocityTracker.computeCurrentVelocity(velocityUnits, maxFlingVelocity); // 指定速率单位以及最大速率值
                    float vY = velocityTracker.getYVelocity(); // 滑动最终速率
                    releaseVelocityTracker();
                    int upDirection;
                    if (vY == 0) {
                        upDirection = 0;
                    } else {
                        upDirection = vY < 0 ? -1 : 1;
                    }
                    if (Math.abs(vY) >= minFlingVelocity) {
                        // 达到一定滑动速度,调用相应滑动特效
                        pendingFlingDirection = upDirection;
                        // Fling bounds allow showCount/2 rows of overshoot past each end; e.g. 20
                        // items, showCount 5, itemHeight 60 give minY -1320 and maxY 120.
                        // pendingFlingDirection makes computeScroll snap once the fling stops.
                        scroller.fling(0, totalMoveY, 0, (int) vY, 0, 0,
                                -(getItemCount() + showCount / 2) * itemHeight,
                                showCount / 2 * itemHeight, 0, 0);
                        invalidate();
                    } else {
                        // Too slow to fling: snap straight to the nearest item, leaning toward the
                        // release direction.
                        computeSnapTarget(totalMoveY, upDirection);
                        selectedIndex = scrollResult[0];
                        itemOffset = scrollResult[1];
                        animateTo(totalMoveY, 0 - selectedIndex * itemHeight);
                    }
                }
                break;
        }
        return true;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setItems(WheelItem[] items) {
        this.items = items;
        if (!isEmpty()) {
            averageTextWidth = calcAverageTextWidth();
            // A shorter list moves a selection past its end onto its last item.
            if (selectedIndex >= getItemCount()) applyScroll(0 - itemHeight * (getItemCount() - 1), 0);
            invalidate();
        }
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        scrollToIndex(selectedIndex, true);
    }

    public void setWheelRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            this.rotationX = rotationX;
            invalidate();
        }
    }

    /**
     * Out-of-range indexes throw, so any call on an empty wheel throws. The animated path notifies
     * when the animation ends, or at once if already in place; the direct path notifies
     * synchronously.
     */
    public void scrollToIndex(int index, boolean animated) {
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("Out of array bounds.");
        }
        if (animated) {
            animateTo(totalMoveY, 0 - itemHeight * index);
        } else {
            // 非动画调用,直接更新totalMoveY数值
            totalMoveY = 0 - itemHeight * index;
            selectedIndex = index;
            itemOffset = 0;
            invalidate();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), selectedIndex);
            }
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Sums widths of non-empty texts but divides by the full count, so empty items pull the
     * average down; widths 30 and 50 plus one empty item give 80/3, about 26.7.
     */
    private float calcAverageTextWidth() {
        float width = 0;
        String text;
        for (WheelItem item : items) {
            if ((text = item.getText()) != null && text.length() != 0)
                width += textPaint.measureText(text);
        }
        return width / getItemCount();
    }

    private void selectItemAt(float x, float y) {
        boolean contains = false;
        // Walks the rows top to bottom with the same index mapping as onDraw; drawRects hold
        // positions from the last draw, including the scroll shift drawItem applied to rows with
        // text.
        int adapterIndex = selectedIndex - drawCount / 2;
        for (int i = 0; i < drawCount; i++) {
            touchArea.set(drawRects[i]);
            if (touchArea.contains(x, y)) {
                contains = true;
                break; // 找到一次即可跳出循环
            }
            adapterIndex += 1;
        }
        // Rows above the first or below the last item match no index and are ignored.
        if (contains && adapterIndex >= 0 && adapterIndex < getItemCount()) {
            setSelectedIndex(adapterIndex);
        }
    }

    private int getItemCount() {
        return items == null ? 0 : items.length;
    }

    private WheelItem getItem(int index) {
        if (isEmpty() || index < 0 || index >= getItemCount()) {
            return null;
        }
        return items[index];
    }

    private boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Takes a chain of scroll positions; distance is the sum of the legs, e.g. -100 to -400 is 300
     * px, which calcDuration turns into 300 ms.
     */
    private void animateTo(int... startAndEnd) {
        if (allEqual(startAndEnd)) {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), selectedIndex);
            }
            return;
        }
        // 计算总体移动距离
        int distance = 0;
        for (int i = 0; i < startAndEnd.length; i++) {
            if (i > 0) {
                distance += Math.abs(startAndEnd[i] - startAndEnd[i - 1]);
            }
        }
        if (distance == 0) {
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(getContext(), selectedIndex);
            }
            return;
        }
        ensureAnimator();
        if (animator.isRunning()) {
            // Cancelling ends the old run through onAnimationEnd, so the flag drops that callback
            // and only the new run notifies.
            suppressCallback = true;
            animator.cancel();
        }
        animator.setIntValues(startAndEnd);
        int duration = calcDuration(distance);
        animator.setDuration(duration);
        animator.start();
    }

    private boolean allEqual(int... values) {
        // Fewer than two values count as equal.
        if (values == null || values.length < 2) {
            return true;
        }
        int start = values[0];
        for (int value : values) {
            if (start != value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Duration in ms starts as the pixel distance and is halved until it is at most 1200; 3000
     * becomes 1500 then 750, while 800 stays 800.
     */
    private int calcDuration(int distance) {
        int speed = distance;
        int duration = 1200;
        while (speed > duration) {
            speed /= 2;
        }
        return speed;
    }

    private void ensureAnimator() {
        if (animator == null) {
            animator = new ValueAnimator();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    // Each frame moves the scroll with direction 0, so the index follows plain
                    // truncation of the position.
                    applyScroll(animatedValue, 0); // 滚动动画
                }
            });

            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    // Set only by a cancel; consumed here so the next uncancelled end does notify.
                    if (suppressCallback) {
                        suppressCallback = false;
                        return;
                    }
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(getContext(), selectedIndex);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    public int getTotalMoveY() {
        return totalMoveY;
    }

    /**
     * Commits the raw position together with the derived index and offset, so drawing and tap hit
     * tests see one consistent state.
     */
    private void applyScroll(int totalMoveY, int upDirection) {
        computeSnapTarget(totalMoveY, upDirection); // 计算吸附后的目标值
        this.totalMoveY = totalMoveY; // 更新滚动位置
        this.selectedIndex = scrollResult[0]; // 更新目标选中索引
        this.itemOffset = scrollResult[1]; // 更新选中item偏移值
        invalidate(); // 滚动变化以及选项更新,才有重新刷新绘制的必要
    }

    // 计算吸附后的目标值
    private void computeSnapTarget(int totalMoveY, int upDirection) {
        // Both results take the sign Java division gives; with itemHeight 100 and totalMoveY -130,
        // quotient is 1 and residue -30.
        int quotient = totalMoveY / (0 - itemHeight);
        int residue = totalMoveY % (0 - itemHeight);
        // Moving toward lower indexes: the quotient rounds up and residue becomes the distance
        // back from the next higher item; -130 gives quotient 2, residue 70.
        if (upDirection > 0 && residue != 0) {
            quotient += 1;
            residue = itemHeight - Math.abs(residue);
        }
        // Moving toward higher indexes: a quarter row past an item reaches the next; -130 with
        // residue -30, at least 25, goes to quotient 2.
        if (upDirection < 0 && Math.abs(residue) >= itemHeight / 4) {
            quotient += 1;
        }
        // 更新索引和偏移值
        int index = quotient;
        // Back off one index after a quarter row toward lower indexes: -130 with residue 70 ends
        // on 1, -190 with residue 10 stays on 2. With direction 0 the plain quotient is kept, so
        // -190 gives 1.
        index = upDirection > 0 && Math.abs(residue) >= itemHeight / 4 ? index - 1 : index;
        index = Math.min(Math.max(index, 0), getItemCount() - 1);
        // Offset from the chosen item's rest position; index 1 at -130 gives -100 + 130 = 30.
        int offset = 0 - itemHeight * index - totalMoveY;
        // 返回更新后数据
        scrollResult[0] = index;
        scrollResult[1] = offset;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing and onDraw calls it again; while the fling runs,
        // each step moves the scroll and asks for another frame.
        if (scroller.computeScrollOffset()) {
            totalMoveY = scroller.getCurrY();
            applyScroll(totalMoveY, 0);
            invalidate();
            return;
        }
        // fling动画结束时处理
        if (pendingFlingDirection != 0) {
            int upDirection = pendingFlingDirection;
            // Cleared before snapping so each fling snaps only once.
            pendingFlingDirection = 0;
            computeSnapTarget(totalMoveY, upDirection);
            selectedIndex = scrollResult[0];
            itemOffset = scrollResult[1];
            animateTo(totalMoveY, 0 - selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isEmpty()) return;
        // The centre row shows selectedIndex; with 7 rows and selectedIndex 10 the rows show items
        // 7 to 13.
        int adapterIndex = selectedIndex - drawCount / 2;
        for (int i = 0; i < drawCount; i++) {
            // drawItem shifts this rect in place, so each frame starts again from the base row or
            // the shifts would pile up.
            Rect rect = drawRects[i];
            rect.set(baseRects[i]); // 每次都要刷新区域
            rect.left = 0; // 这里直接将区域设置为View容器大小,无需关注具体区域,事件处理以及拦截处理
            rect.right = getWidth();
             if (adapterIndex >= 0 && adapterIndex < getItemCount()) {
                 drawItem(canvas, rect, getItem(adapterIndex), -itemOffset, textPaint);
             }
            adapterIndex += 1;
        }
        computeScroll();
    }

    private void drawItem(Canvas canvas, Rect rect, WheelItem item, int itemOffset, TextPaint textPaint) {
        String text = item == null ? "" : item.getText();
        if (text == null || text.trim().length() == 0) return;
        // 注意: offset偏移后应该再使用rect对象
        rect.offset(0, itemOffset);
        textPaint.setAlpha(calcAlpha(rect)); // 计算出字体透明度值
        // Sideways shift grows with distance from the centre row; none when offsetX is 0.
        int offset = this.offsetX != 0 ? calcOffsetX(this.offsetX, rect) : 0; // 计算最终偏移
        float textWidth = textPaint.measureText(text);
        // 画布中心点为基准点,但文字反而是中心点之外得左边为基准点,所以集合上下方向会有歪斜.
        float px = getWidth() / 2.0f; // matrix基准点X值
        float py = rect.exactCenterY(); // matrix基准点Y值
        // Positive offsetX right-aligns each text at (width + averageTextWidth)/2, negative
        // left-aligns at (width - averageTextWidth)/2, zero centres each text.
        float x = (this.offsetX > 0 ?
                (getWidth() + averageTextWidth) / 2.0f - textWidth :
                (this.offsetX < 0 ? getWidth() - averageTextWidth : getWidth() - textWidth) / 2.0f)
                + offset; // 绘制起点X值
        float y = py + baselineOffset; // 绘制起点Y值
        matrix.reset(); // 矩阵每次使用前重置
        camera.save(); // Camera每次使用需要保存
        float rX = calcRotation(rect, rotationX); // 根据偏移计算旋转角度
        camera.rotateX(rX); // 设置旋转
        camera.getMatrix(matrix); // Camera计算设置矩阵
        camera.restore(); // Camera使用完毕后恢复
        // Camera rotates about the origin; moving the pivot there first and back afterwards makes
        // the tilt turn about the view centre at this row's height.
        matrix.preTranslate(-px, -py); // 将原点移动到矩阵中心点
        matrix.postTranslate(px, py); // 将原点移动回来其用正常的坐标方案
        if (this.offsetX > 0) {
            // 右倾斜
            float skewX = 0 - calcSkew(rect); // 正值向右,负值向左
            matrix.postSkew(skewX, 0, (textWidth + x) / 2, py);
        } else if (this.offsetX < 0) {
            // 左倾斜
            float skewX = calcSkew(rect);
            matrix.postSkew(skewX, 0, (textWidth + x) / 2, py);
        }
        canvas.save();
        canvas.concat(matrix); // 画布变化设置
        canvas.drawText(text, x, y, textPaint);
        canvas.restore(); // 画布变化重置(使用完毕后立即重置)
    }

    private int calcAlpha(Rect rect) {
        // Alpha falls linearly with distance from the view centre to 0.4 at showCount/2 rows:
        // height 300, itemHeight 60, showCount 5 put a row centred at 30 at 120 of 120, giving
        // 102. The edge rows fade further.
        float alpha = 1 - 0.60f * Math.abs((getHeight() / 2 - rect.centerY())) / (itemHeight * (showCount / 2));
        return (int) (alpha * 255);
    }

    private float calcRotation(Rect rect, float max) {
        // Signed: rows above the centre tilt positive, rows below negative, reaching max at
        // showCount/2 rows; with max 45 a row one step below the centre of a five-row wheel gets
        // -22.5.
        return max * (getHeight() / 2 - rect.centerY()) * 1.0f / (itemHeight * (showCount / 2));
    }

    private float calcSkew(Rect rect) {
        // Same shape as calcRotation with a peak of 0.30 at showCount/2 rows.
        return 0.30f * (getHeight() / 2 - rect.centerY()) / (itemHeight * (showCount / 2));
    }

    private int calcOffsetX(int max, Rect rect) {
        // Integer math, truncated, with the sign of max; max 40 at 60 px of a 120 px span gives
        // 20.
        return max * Math.abs((getHeight() / 2 - rect.centerY())) / (itemHeight * (showCount / 2));
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            // Created on first touch and reused; it is only recycled after a non-tap release.
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 选项改变监听器
     */
    public interface OnSelectedListener {

        /**
         * Receives the settled index: at the end of an uncancelled snap, at once when the target
         * is already reached, or synchronously from a non-animated scrollToIndex.
         */
        void onSelected(Context context, int selectedIndex);

    }
}
