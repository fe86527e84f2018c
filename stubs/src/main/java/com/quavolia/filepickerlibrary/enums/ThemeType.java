// Stand-in for the quavolia file picker library (com.quavolia.filepickerlibrary), which no registry
// here serves. Our own code, written from the app's callers: how FilePickerActivity is asked to
// show itself.
package com.quavolia.filepickerlibrary.enums;

public enum ThemeType {
	DIALOG
}
