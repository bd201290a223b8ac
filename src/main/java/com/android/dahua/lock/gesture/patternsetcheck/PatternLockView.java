/*
 * Base view for a 3x3 pattern lock. The top sixth of the height holds the tip text, and below it
 * sits a square grid as wide as the space allows, centred horizontally. onTouchEvent collects the
 * dots the finger passes over into selectedCells, in order and without repeats, and on release
 * hands the joined indices to the subclass through onPatternDrawn. onDraw reads the same
 * selectedCells, the drawing flag and the last touch point to paint the dots, the joining lines
 * and a line to the finger. Subclasses talk back through setTip, setTipVisible and clearPattern.
 */
package com.android.dahua.lock.gesture.patternsetcheck;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock: a line of tip text on top, the nine dots below it. A finger pressed on the
 * dots and moved over them joins them; on release the pattern is handed to the subclass as the
 * string of the joined cell indices (0..8, row by row), e.g. "0124".
 */
public abstract class PatternLockView extends View {
    /**
     * Fewest dots a pattern must join.
     */
    protected static final int MIN_DOT_COUNT = 4;

    /**
     * Cells in the order they were joined; addCellAt keeps each cell at most once.
     */
    private final List<Integer> selectedCells = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "";
    private boolean tipVisible = true;
    /**
     * True from a press until release or cancel; while it holds, moves add dots and onDraw draws a
     * line to the finger.
     */
    private boolean drawing = false;
    /**
     * The latest touch point, kept for onDraw's line from the last dot to the finger.
     */
    private float touchX;
    private float touchY;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and scaled to pixels by the screen density.
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.GRAY);
        // The line colour is also used for selected dots in onDraw.
        linePaint.setColor(0xFF1E6FE8);
        linePaint.setStrokeWidth(4 * density);
        tipPaint.setColor(Color.DKGRAY);
        tipPaint.setTextSize(14 * density);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Called when the finger leaves the view after joining at least one dot.
     */
    protected abstract void onPatternDrawn(String pattern, int dotCount);

    protected void setTip(int resId, Object... formatArgs) {
        // Format arguments fill placeholders in the string, e.g. the minimum dot count.
        tipText = getContext().getString(resId, formatArgs);
        invalidate();
    }

    protected void setTipVisible(boolean visible) {
        tipVisible = visible;
        invalidate();
    }

    /**
     * Clears the dots that are drawn.
     */
    protected void clearPattern() {
        // Also ends any stroke in progress, so further moves add no dots until the next press.
        selectedCells.clear();
        drawing = false;
        invalidate();
    }

    private float tipHeight() {
        // The tip band takes the top sixth of the height, e.g. 80 px of a 480 px view.
        return getHeight() / 6f;
    }

    private float cellSize() {
        // Example: in a 300x480 view the tip band is 80 px, and the cell size is min(300, 400)/3 =
        // 100.
        return Math.min(getWidth(), getHeight() - tipHeight()) / 3f;
    }

    private float cellCenterX(int cell) {
        // Centres the grid horizontally. With a 300 px width and 100 px cells the left margin is
        // 0, and cell 4's centre is at x = 150, y = 80 + 1.5 x 100 = 230.
        float left = (getWidth() - 3 * cellSize()) / 2f;
        return left + (cell % 3 + 0.5f) * cellSize();
    }

    private float cellCenterY(int cell) {
        return tipHeight() + (cell / 3 + 0.5f) * cellSize();
    }

    /**
     * The cell whose dot the point lies on, or -1.
     */
    private int cellAt(float x, float y) {
        // The hit circle is 35% of a cell, wider than the drawn dot (12%). Neighbouring hit
        // circles never overlap, since 2 x 0.35 < 1.
        float radius = cellSize() * 0.35f;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - cellCenterX(cell);
            float dy = y - cellCenterY(cell);
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press throws away the previous pattern, even one still shown after
                // release.
                selectedCells.clear();
                drawing = true;
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Moves can be batched, so the historical points are checked too. Without them
                    // a fast stroke could jump over a dot.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addCellAt(touchX, touchY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addCellAt(touchX, touchY);
                    drawing = false;
                    // A release that joined no dot reports nothing.
                    if (!selectedCells.isEmpty()) {
                        StringBuilder pattern = new StringBuilder();
                        for (int cell : selectedCells) {
                            // Cells are single digits 0..8, so the string length equals the dot
                            // count.
                            pattern.append(cell);
                        }
                        // The dots stay on screen after the callback until the subclass clears
                        // them or a new press starts.
                        onPatternDrawn(pattern.toString(), selectedCells.size());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true also for ACTION_DOWN makes the view receive the rest of the gesture.
        return true;
    }

    private void addCellAt(float x, float y) {
        int cell = cellAt(x, y);
        // Only the cells actually touched are added; a dot lying between two joined dots is not
        // filled in.
        if (cell >= 0 && !selectedCells.contains(cell)) {
            selectedCells.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisible) {
            canvas.drawText(tipText, getWidth() / 2f, tipHeight() / 2f, tipPaint);
        }
        float radius = cellSize() * 0.12f;
        for (int cell = 0; cell < 9; cell++) {
            // The shared paint is recoloured for every dot, so no dot keeps the colour of the one
            // before it.
            dotPaint.setColor(selectedCells.contains(cell) ? linePaint.getColor() : Color.GRAY);
            canvas.drawCircle(cellCenterX(cell), cellCenterY(cell), radius, dotPaint);
        }
        for (int i = 1; i < selectedCells.size(); i++) {
            int from = selectedCells.get(i - 1);
            int to = selectedCells.get(i);
            canvas.drawLine(cellCenterX(from), cellCenterY(from), cellCenterX(to), cellCenterY(to), linePaint);
        }
        // Draws the line from the last dot to the finger only while a stroke is in progress.
        if (drawing && !selectedCells.isEmpty()) {
            int last = selectedCells.get(selectedCells.size() - 1);
            canvas.drawLine(cellCenterX(last), cellCenterY(last), touchX, touchY, linePaint);
        }
    }
}
