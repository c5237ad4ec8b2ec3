/*
 * Draws a weekly timetable grid of 7 day columns and 12 section rows, with one TextView per
 * course. setClassList turns course data into child views, each tagged with its day, first section
 * and length. onMeasure sizes each child from that tag and onLayout positions it, while onDraw
 * paints the labels and grid lines.
 */
package com.calbelio.yuzhi.iminda.Activity.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Model.Course_Data;

import java.util.List;

/**
 * 课表网格：第一行是星期，左边一列是节次，课程按天和节次摆放
 */
public class ScheduleView extends FrameLayout {

    private static final int DAYS = 7;
    private static final int SECTIONS = 12;
    private static final String[] WEEK_NAMES = {"一", "二", "三", "四", "五", "六", "日"};
    // 课程格子的背景色
    private static final int[] CELL_COLORS = {0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFE0B2, 0xFFF8BBD0, 0xFFD1C4E9, 0xFFFFF9C4};

    /**
     * Pixel sizes are derived from screen density in init: header height, left column width,
     * section row height, and the gap inset around each cell.
     */
    private int mHeaderHeight;
    private int mLeftWidth;
    private int mRowHeight;
    private int mCellGap;

    private Paint mLinePaint;
    private Paint mTextPaint;

    public ScheduleView(Context context) {
        super(context);
        init();
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A FrameLayout skips onDraw by default, so drawing must be switched on for the grid to
        // appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (30 * density);
        mLeftWidth = (int) (30 * density);
        mRowHeight = (int) (50 * density);
        mCellGap = (int) (1 * density);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(1);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    // 设置课程，null清空
    public void setClassList(List<Course_Data> list) {
        removeAllViews();
        if (list != null) {
            for (Course_Data course : list) {
                int day, order, num;
                try {
                    day = Integer.parseInt(course.getCourse_day());
                    order = Integer.parseInt(course.getCourse_order());
                    num = Integer.parseInt(course.getCourse_num());
                } catch (NumberFormatException e) {
                    // Entries with a missing or non-numeric day, order or count are skipped
                    // instead of failing the whole list.
                    continue;
                }
                if (day < 1 || day > DAYS || order < 1 || order > SECTIONS || num < 1) {
                    continue;
                }
                // The span is clipped at the grid's bottom edge; for example, a course starting at
                // section 11 with 4 sections becomes 12 - 11 + 1 = 2 sections.
                num = Math.min(num, SECTIONS - order + 1);

                TextView cell = new TextView(getContext());
                cell.setText(course.getCourse_name() + "@" + course.getCourse_place());
                cell.setTextSize(12);
                cell.setTextColor(Color.DKGRAY);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(mCellGap * 2, mCellGap * 2, mCellGap * 2, mCellGap * 2);
                String name = course.getCourse_name() == null ? "" : course.getCourse_name();
                // Masking clears the sign bit so that the modulo index stays between 0 and 5, and
                // the same course name always gets the same color.
                cell.setBackgroundColor(CELL_COLORS[(name.hashCode() & 0x7fffffff) % CELL_COLORS.length]);
                // 记录位置：星期、开始节次、节数
                cell.setTag(new int[]{day, order, num});
                addView(cell);
            }
        }
        invalidate();
    }

    private int getColWidth() {
        // The width left of the section column is shared equally among the days, and integer
        // division drops the remainder. For example, (730 - 60) / 7 = 95 px.
        return (getMeasuredWidth() - mLeftWidth) / DAYS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always the header plus twelve rows, whatever the height spec says; the width
        // is taken from the spec as given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderHeight + mRowHeight * SECTIONS);
        int colWidth = getColWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] pos = (int[]) child.getTag();
            // A cell is the column width or span height minus a gap on each side, clamped at zero.
            // At density 2, a two-section course is 200 - 2 * 2 = 196 px tall.
            int w = Math.max(0, colWidth - mCellGap * 2);
            int h = Math.max(0, mRowHeight * pos[2] - mCellGap * 2);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int colWidth = getColWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] pos = (int[]) child.getTag();
            // Day and section are 1-based, hence the minus one. At density 2 with a 95 px column,
            // day 3 starts at 60 + 2 * 95 + 2 = 252.
            int l = mLeftWidth + (pos[0] - 1) * colWidth + mCellGap;
            int t = mHeaderHeight + (pos[1] - 1) * mRowHeight + mCellGap;
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int colWidth = (width - mLeftWidth) / DAYS;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shifts from the row's middle to the text baseline so that labels sit vertically
        // centered.
        float textOffset = -(fm.ascent + fm.descent) / 2;

        // 星期
        for (int i = 0; i < DAYS; i++) {
            float x = mLeftWidth + colWidth * i + colWidth / 2f;
            canvas.drawText(WEEK_NAMES[i], x, mHeaderHeight / 2f + textOffset, mTextPaint);
        }
        // 节次
        for (int i = 0; i < SECTIONS; i++) {
            float y = mHeaderHeight + mRowHeight * i + mRowHeight / 2f;
            canvas.drawText(String.valueOf(i + 1), mLeftWidth / 2f, y + textOffset, mTextPaint);
        }
        // 横线
        for (int i = 0; i <= SECTIONS; i++) {
            float y = mHeaderHeight + mRowHeight * i;
            canvas.drawLine(0, y, width, y, mLinePaint);
        }
        // 竖线
        for (int i = 0; i <= DAYS; i++) {
            float x = mLeftWidth + colWidth * i;
            canvas.drawLine(x, 0, x, height, mLinePaint);
        }
    }
}
