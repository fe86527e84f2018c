// Stand-in for HoloGraphLibrary (com.echo.holographlibrary), which no registry here serves.
// Our own code, written from the app's callers: a view drawing its lines (points joined by
// segments) across its width and inside the Y range, filling under one line, and telling a
// listener which point a tap lands near.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineGraph extends View {

	public interface OnPointClickedListener {
		void onClick(int lineIndex, int pointIndex);
	}

	private final List<Line> lines = new ArrayList<Line>();
	// Without a range, Y spans the points' own values.
	private boolean rangeYSet = false;
	private float rangeMinY;
	private float rangeMaxY;
	private int lineToFill = -1;
	private OnPointClickedListener onPointClickedListener;
	private int selectedLine = -1;
	private int selectedPoint = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineGraph(Context context) {
		super(context);
	}

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void removeAllLines() {
		lines.clear();
		selectedLine = -1;
		selectedPoint = -1;
		invalidate();
	}

	public void addLine(Line line) {
		lines.add(line);
		invalidate();
	}

	public void setRangeY(float min, float max) {
		rangeYSet = true;
		rangeMinY = min;
		rangeMaxY = max;
		invalidate();
	}

	/**
	 * The line at this index is filled down to the bottom of the graph.
	 */
	public void setLineToFill(int index) {
		lineToFill = index;
		invalidate();
	}

	public void setOnPointClickedListener(OnPointClickedListener listener) {
		onPointClickedListener = listener;
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/**
	 * minX, maxX, minY, maxY over all points, or null without any point.
	 */
	private float[] bounds() {
		float[] b = null;
		for (Line line : lines) {
			for (LinePoint p : line.getPoints()) {
				if (b == null) {
					b = new float[] { p.getX(), p.getX(), p.getY(), p.getY() };
				}
				b[0] = Math.min(b[0], p.getX());
				b[1] = Math.max(b[1], p.getX());
				b[2] = Math.min(b[2], p.getY());
				b[3] = Math.max(b[3], p.getY());
			}
		}
		if (b != null && rangeYSet) {
			b[2] = rangeMinY;
			b[3] = rangeMaxY;
		}
		return b;
	}

	private float toScreenX(float x, float[] b) {
		float pad = dp(10);
		float part = b[1] == b[0] ? 0.5f : (x - b[0]) / (b[1] - b[0]);
		return pad + part * (getWidth() - 2 * pad);
	}

	private float toScreenY(float y, float[] b) {
		float pad = dp(10);
		y = Math.max(b[2], Math.min(b[3], y));
		float part = b[3] == b[2] ? 0.5f : (y - b[2]) / (b[3] - b[2]);
		return getHeight() - pad - part * (getHeight() - 2 * pad);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float[] b = bounds();
		if (b == null)
			return;
		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);
			List<LinePoint> points = line.getPoints();
			if (points.isEmpty())
				continue;
			Path path = new Path();
			for (int j = 0; j < points.size(); j++) {
				float x = toScreenX(points.get(j).getX(), b);
				float y = toScreenY(points.get(j).getY(), b);
				if (j == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			if (i == lineToFill) {
				Path fill = new Path(path);
				float bottom = getHeight() - dp(10);
				fill.lineTo(toScreenX(points.get(points.size() - 1).getX(), b), bottom);
				fill.lineTo(toScreenX(points.get(0).getX(), b), bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor((line.getColor() & 0x00FFFFFF) | 0x40000000);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(dp(2));
			paint.setColor(line.getColor());
			canvas.drawPath(path, paint);

			paint.setStyle(Paint.Style.FILL);
			for (int j = 0; j < points.size(); j++) {
				LinePoint p = points.get(j);
				paint.setColor(i == selectedLine && j == selectedPoint ? p.getSelectedColor() : p.getColor());
				canvas.drawCircle(toScreenX(p.getX(), b), toScreenY(p.getY(), b), dp(4), paint);
			}
		}
	}

	/**
	 * A tap within 24dp of a point selects the nearest one and tells the listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(event);
		float[] b = bounds();
		if (b == null)
			return true;
		float best = dp(24);
		int line = -1;
		int point = -1;
		for (int i = 0; i < lines.size(); i++) {
			List<LinePoint> points = lines.get(i).getPoints();
			for (int j = 0; j < points.size(); j++) {
				float dx = toScreenX(points.get(j).getX(), b) - event.getX();
				float dy = toScreenY(points.get(j).getY(), b) - event.getY();
				float distance = (float) Math.sqrt(dx * dx + dy * dy);
				if (distance <= best) {
					best = distance;
					line = i;
					point = j;
				}
			}
		}
		if (line != -1) {
			selectedLine = line;
			selectedPoint = point;
			invalidate();
			performClick();
			if (onPointClickedListener != null)
				onPointClickedListener.onClick(line, point);
		}
		return true;
	}
}
