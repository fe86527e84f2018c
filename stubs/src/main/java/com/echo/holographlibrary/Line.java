// Stand-in for HoloGraphLibrary (com.echo.holographlibrary), which no registry here serves.
// Our own code, written from the app's callers: the points of one line of a LineGraph, in order,
// and the line's colour.
package com.echo.holographlibrary;

import java.util.ArrayList;
import java.util.List;

public class Line {

	private final List<LinePoint> points = new ArrayList<LinePoint>();
	private int color = 0xFF000000;

	public void addPoint(LinePoint point) {
		points.add(point);
	}

	public List<LinePoint> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
