/*
 * Turns touches on a 2×2 grid of circles into an ordered list of cells. A down event resets the
 * grid and tells the listener the pattern was cleared and then started. Down, move and up events
 * each try to add the cell under the finger, and the up event hands a copy of the collected cells
 * to the listener if any were added. The pattern list and the selected array change together, so
 * onDraw can fill the chosen circles and the saved state can rebuild both from one string of cell
 * indexes.
 */
package com.talridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 2x2 手势格子视图
 * 手指划过的格子依次加入手势，抬起时把手势交给 CellSelectionListener
 */
public class LockPatternView extends View {

	/**
	 * Cells per side; it sets the layout, the hit test and the saved index encoding at once.
	 */
	private static final int SIZE = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<GridCell> pattern = new ArrayList<GridCell>();
	/**
	 * Indexed [row][column]; it stops a cell from being added twice in one gesture.
	 */
	private final boolean[][] selected = new boolean[SIZE][SIZE];
	private CellSelectionListener listener;

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(CellSelectionListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				selected[i][j] = false;
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts from an empty grid, so the listener hears cleared before
			// started.
			clearPattern();
			if (listener != null) {
				listener.onPatternCleared();
				listener.onPatternStarted();
			}
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			addCellAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			addCellAt(event.getX(), event.getY());
			if (listener != null && !pattern.isEmpty()) {
				// A copy is passed, so the listener keeps its cells when the next down event
				// clears pattern.
				listener.onPatternDetected(new ArrayList<GridCell>(pattern));
			}
			return true;
		}
		// Other actions, such as cancel, go to View; the pattern is kept and nothing is reported.
		return super.onTouchEvent(event);
	}

	/** 触点落在某格子的圆内时选中该格子 */
	private void addCellAt(float x, float y) {
		float cellW = getWidth() / (float) SIZE;
		float cellH = getHeight() / (float) SIZE;
		// Before layout the size is zero, and dividing by it would give infinite or NaN
		// coordinates, so such touches are skipped.
		if (cellW <= 0 || cellH <= 0) {
			return;
		}
		// Truncation picks the cell: in a 200×200 view cells are 100 wide, so x=150, y=40 gives
		// column 1, row 0.
		int column = (int) (x / cellW);
		int row = (int) (y / cellH);
		if (row < 0 || row >= SIZE || column < 0 || column >= SIZE || selected[row][column]) {
			return;
		}
		float cx = (column + 0.5f) * cellW;
		float cy = (row + 0.5f) * cellH;
		float radius = Math.min(cellW, cellH) / 3;
		// Only a touch within a third of the smaller cell side from the centre counts. For the
		// cell above, the centre is (150,50) and the radius 33.3, so (150,40) is 10 away and
		// selects it, while a touch near a corner does not.
		if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= radius * radius) {
			selected[row][column] = true;
			pattern.add(GridCell.getCell(row, column));
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / (float) SIZE;
		float cellH = getHeight() / (float) SIZE;
		float radius = Math.min(cellW, cellH) / 3;
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				paint.setStyle(selected[i][j] ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(4);
				paint.setColor(selected[i][j] ? Color.rgb(255, 128, 0) : Color.GRAY);
				canvas.drawCircle((j + 0.5f) * cellW, (i + 0.5f) * cellH, radius, paint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		StringBuilder sb = new StringBuilder();
		for (GridCell cell : pattern) {
			// Each cell becomes one digit, row*SIZE+column, so the pattern (0,0),(1,1) saves as
			// "03".
			sb.append(cell.getRow() * SIZE + cell.getColumn());
		}
		state.serializedPattern = sb.toString();
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Restored cells replace whatever the view holds, and the listener is not told.
		clearPattern();
		String text = ss.serializedPattern == null ? "" : ss.serializedPattern;
		for (int i = 0; i < text.length(); i++) {
			// Reverses the encoding: the digit '3' gives index 3, row 1, column 1.
			int index = text.charAt(i) - '0';
			int row = index / SIZE;
			int column = index % SIZE;
			selected[row][column] = true;
			pattern.add(GridCell.getCell(row, column));
		}
	}

	/**
	 * 保存的手势（格子序号串）
	 */
	static class SavedState extends BaseSavedState {

		/**
		 * Null when nothing was written; the restore path reads null as an empty pattern.
		 */
		String serializedPattern;

		/**
		 * Parcelable requires this public static CREATOR field to recreate the state from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read after the superclass's fields, in the same order writeToParcel writes them.
			serializedPattern = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(serializedPattern);
		}
	}
}
