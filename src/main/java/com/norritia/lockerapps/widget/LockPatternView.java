/*
 * Custom view for a 3×3 dot pattern. Touches are mapped to cells and collected in order, and the
 * start of a stroke and the finished stroke are reported to an OnPatternListener. onDraw paints
 * lines between the chosen cells and all nine dots, in red in Wrong mode and blue otherwise.
 * Callers change the look through setDisplayMode and clearPattern, and both redraw. A touch enters
 * a cell only near its centre, and each cell enters at most once per stroke.
 */
package com.norritia.lockerapps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {
    /**
     * Grid position with value equality, so pattern.contains and List.equals compare positions,
     * not instances.
     */
    public static class Cell {
        public final int row;
        public final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Cell && ((Cell) other).row == row && ((Cell) other).column == column;
        }

        @Override
        public int hashCode() {
            // Gives each of the nine cells a distinct code from 0 to 8, the same numbering
            // LockPatternUtils stores.
            return row * 3 + column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * When false, onTouchEvent ignores every touch and returns false.
     */
    public boolean inputEnabled = true;
    public boolean tactileFeedbackEnabled;
    public DisplayMode displayMode = DisplayMode.Correct;
    public OnPatternListener onPatternListener;
    /**
     * Cells of the current stroke in drawing order, cleared at each ACTION_DOWN or by
     * clearPattern.
     */
    public final List<Cell> pattern = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The width is in pixels and applies to the lines joining cells.
        paint.setStrokeWidth(12);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        onPatternListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        // A new touch starts a fresh pattern before the listener hears of the start.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
        // On release the listener gets a copy, so later clearing of this list does not change what
        // it received. The release position itself adds no cell.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (onPatternListener != null) {
                onPatternListener.onPatternDetected(new ArrayList<>(pattern));
            }
        } else {
            // Every action other than UP, including DOWN, may add the cell under the finger.
            addCell(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    public void addCell(float x, float y) {
        // Splits the view into a 3×3 grid. For example, on a 300×300 view each cell is 100 wide,
        // so a touch at (150, 250) falls in row 2, column 1, whose centre is (150, 250).
        float width = getWidth() / 3f;
        float height = getHeight() / 3f;
        int row = (int) (y / height);
        int column = (int) (x / width);
        // Besides the grid bounds, the touch must lie within a third of the smaller cell side from
        // the cell centre. On the 300×300 view that radius is 33.3, so (190, 250), which is 40
        // from the centre, is ignored. This lets a stroke cross the space between dots without
        // catching them.
        if (row < 0 || row > 2 || column < 0 || column > 2
                || Math.hypot(x - (column + 0.5f) * width, y - (row + 0.5f) * height) > Math.min(width, height) / 3) {
            return;
        }
        Cell cell = new Cell(row, column);
        // A cell already in the stroke is not added again, and haptic feedback fires only for new
        // cells.
        if (!pattern.contains(cell)) {
            pattern.add(cell);
            if (tactileFeedbackEnabled) {
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 3f;
        float height = getHeight() / 3f;
        int lineColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(33, 150, 243);
        paint.setColor(lineColor);
        // Starts at 1 to join each cell to the one before it, so a stroke of zero or one cell
        // draws no line.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * width, (from.row + 0.5f) * height,
                    (to.column + 0.5f) * width, (to.row + 0.5f) * height, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots are drawn after the lines so they sit on top. Chosen dots take the line
                // colour and the rest are grey, with a radius of an eighth of the smaller cell
                // side.
                paint.setColor(pattern.contains(new Cell(row, column)) ? lineColor : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * width, (row + 0.5f) * height, Math.min(width, height) / 8, paint);
            }
        }
    }
}
