/*
 * Draws a horizontal pill-shaped progress bar: a light grey rounded track, then a rounded filled
 * segment whose colouring depends on how far progress has reached. onMeasure stores the chosen
 * size in mWidth and mHeight, and onDraw uses those fields for every shape, so drawing relies on
 * measurement having run. Callers set maxCount first, then push values through setCurrentCount,
 * which clamps and asks for a redraw.
 */
package com.welvelio.callshow.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private Paint mPaint;
    private float currentCount;
    private float maxCount;
    /**
     * Colours for the filled segment: the first alone is used up to one third, the first two up to
     * two thirds, and all three beyond that.
     */
    private static final int[] SECTION_COLORS = new int[]{
                    Color.parseColor("#FFdf5179"),
                    Color.parseColor("#FFe3506a"),
                    Color.parseColor("#FFf44b2b")
    };
    private int mWidth;
    private int mHeight;



    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context) {
        super(context);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
    }

    public double getMaxCount() {
        return maxCount;
    }


    /**
     * Only the upper bound is clamped, against whatever maxCount holds at call time, so maxCount
     * should be set first; values below zero pass through unchanged.
     */
    public void setCurrentCount(float currentCount) {
        if (currentCount > this.maxCount) {
            currentCount = maxCount;
        }
        this.currentCount = currentCount;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A fresh Paint each frame means a gradient shader set in an earlier frame never carries
        // over to the grey track or to a solid fill.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setColor(Color.TRANSPARENT);
        // The corner radius is half the height in integer division, which gives fully round ends;
        // for a height of 53 px the radius is 26.
        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), mHeight / 2, mHeight / 2, mPaint);
        mPaint.setColor(Color.rgb(225, 225, 225));//灰

        canvas.drawRoundRect(new RectF(0, 0, mWidth, mHeight), mHeight / 2, mHeight / 2, mPaint);
        //画当前进度
        float progress = currentCount / maxCount;
        // Progress is currentCount divided by maxCount, so maxCount must be positive; with 40 of
        // 100, progress is 0.4 and the fill spans 40% of mWidth.
        RectF rectF = new RectF(0, 0, mWidth * progress, mHeight);
        // At or below one third a single solid colour is used, and exactly zero paints transparent
        // so nothing shows over the track.
        if (progress <= 0.33333334f) {
            if (progress != 0f) {
                mPaint.setColor(SECTION_COLORS[0]);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        } else {
            int shaderColorCount;
            if (progress <= 0.6666667f) {
                shaderColorCount = 2;
            } else {
                shaderColorCount = 3;
            }

            int[] colors = new int[shaderColorCount];
            System.arraycopy(SECTION_COLORS, 0, colors, 0, shaderColorCount);


            float[] positions = new float[shaderColorCount];
            if (shaderColorCount ==2) {
                positions[0] = 0f;
                positions[1] = 1f - positions[0];
            } else {
                positions[0] = 0f;
                positions[1] = maxCount/3f/currentCount;
                positions[2] = 1f - positions[0]*2f;
            }
            positions[positions.length - 1] = 1f;

            // The gradient runs diagonally from the top-left corner to the end of the filled part,
            // so the colours stretch over the fill only; MIRROR repeats them in reverse past that
            // end.
            LinearGradient linearGradient = new LinearGradient(0, 0, progress * mWidth, mHeight, colors, null, Shader.TileMode.MIRROR);
            mPaint.setShader(linearGradient);
        }

        canvas.drawRoundRect(rectF, mHeight / 2, mHeight / 2, mPaint);
    }


    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 2.625, 20 dip gives 52.5 + 0.5 = 53 px.
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width takes the offered size for EXACTLY and AT_MOST, and collapses to 0 when
        // UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            this.mWidth = widthSize;
        } else {
            this.mWidth = 0;
        }
        // Height defaults to 20 dip unless the parent fixes it exactly.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            this.mHeight = dipToPx(20);
        } else {
            this.mHeight = heightSize;

        }
        setMeasuredDimension(this.mWidth, this.mHeight);

    }
}
