/*
 * Clips this SurfaceView's own drawing to a circle that fits the smaller of its measured width and
 * height. onMeasure works out the centre and radius, and draw applies the circular clip before the
 * superclass paints.
 */
package com.peldenix.ruipin.ui.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CircleSurfaceView extends SurfaceView {

    private int mRadius;//半径
    private Point mOrigin = new Point(0, 0);//原点

    public CircleSurfaceView(Context context) {
        super(context);
        init();
    }

    public CircleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Allows draw to run, so the circular clip is set before the superclass paints.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 取测量宽高中较小的一边作为圆的直径
         */
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For specs of 600 by 800 the size is 600, which gives centre (300, 300) and radius 300.
        // The measured size of the view itself is left to super.onMeasure.
        int size = Math.min(widthSize, heightSize);// 控制为正方形

        mOrigin = new Point(size / 2, size / 2);// 设置大圆的圆心
        mRadius = size / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        Path pathRadius = new Path();// 大圆
        pathRadius.addCircle(mOrigin.x, mOrigin.y, mRadius, Path.Direction.CCW);
        // INTERSECT keeps only the part of the current clip that lies inside the circle, so
        // super.draw paints nothing outside it.
        canvas.clipPath(pathRadius, Region.Op.INTERSECT);
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int getmRadius() {
        return mRadius;
    }

    /**
     * The next onMeasure replaces any radius set here.
     */
    public void setmRadius(int mRadius) {
        this.mRadius = mRadius;
    }

}
