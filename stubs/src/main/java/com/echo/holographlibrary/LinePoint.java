// Stand-in for HoloGraphLibrary (com.echo.holographlibrary), which no registry here serves.
// Our own code, written from the app's callers: one point of a Line, with its colours.
package com.echo.holographlibrary;

public class LinePoint {

	private float x;
	private float y;
	private int color = 0xFF000000;
	// Colour of the point once tapped.
	private int selectedColor = 0xFF000000;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}
}
