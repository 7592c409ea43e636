package com.braravik.kids.common;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 类别: 动画制作工厂
 */
public class AnimationFactory {

    /**
     * @param xTo 在 X 轴上的终点
     * @param yTo 在 Y 轴上的终点
     * @param duration 动画的执行时间
     * @param repeatMode 重复的模式，如循环播放的类型
     * @param isInfinite 是否一直重复执行
     */
    public static Animation createTranslateAnimation(int xTo, int yTo, int duration, int repeatMode, boolean isInfinite) {

        //构建位移动画，从 (0, 0) 移到 (xTo, yTo)
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, xTo, 0.0F, yTo);
        translateAnimation.setDuration(duration);  //设置动画执行时间
        // The view stays drawn at the end point. View animations move only the drawing, so layout
        // and touch area stay where they were.
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillBefore(false);

        //如果需要一直执行动画
        if (isInfinite) {
            // repeatMode is applied only in this branch, so it has
            // no effect on a single run.
            translateAnimation.setRepeatCount(Animation.INFINITE);  //设置重复执行的次数
            translateAnimation.setRepeatMode(repeatMode); //设置重复的模式(如循环播放类型)
        }
        return translateAnimation;
    }


    /**
     * @param width 需要进行动画的 view 控件宽度
     * @param height 需要进行动画的 view 控件高度
     * @param duration 动画的执行时间
     * @param fromScale 开始缩放的比例
     * @param toScale 缩放到对应的比例
     * @param isInfinite 是否一直重复执行
     */
    public static Animation createScaleAnimation(int width, int height, int duration, float fromScale, float toScale, boolean isInfinite) {

        //构建 ScaleAnimation 对象，第一个参数是 X 方向的开始的比例，第二个参数是 X 方向的结束时的比例，第三个参数是 Y 方向的开始的比例
        //第四个参数是 Y 方向的结束时的比例，第五个参数是X轴中心轴的绝对位置，第六个参数是 Y轴中心轴的绝对位置
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, width / 2.0F, height / 2.0F);
        // The pivot above is the view center in pixels. For example, a 200×100 view scales around
        // (100, 50).
        scaleAnimation.setDuration(duration);
        if (isInfinite) {
            scaleAnimation.setRepeatCount(Animation.INFINITE);  //设置动画执行次数
            scaleAnimation.setRepeatMode(Animation.RESTART);  //设置重复执行的模式
        }

        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(false);

        return scaleAnimation;
    }


    /**
     * 创建旋转动画，围绕控件中心无限循环
     * @param fromDegrees 开始的旋转角度
     * @param toDegrees 结束的旋转角度
     */
    public static Animation createRotateAnimation(float x, float y, int duration, float fromDegrees, float toDegrees) {

        // x and y are halved here, so pass the view's width and height, not its center. For
        // example, 80×80 rotates around (40, 40). Unlike the other two builders, this animation
        // always repeats.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, x / 2, y / 2);

        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(false);
        rotateAnimation.setRepeatMode(Animation.RESTART);

        return rotateAnimation;
    }

}
