package ru.caldelin.patee.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import app.imaging.EditTextUtils;

/**
 * Text input layout of the welcome forms that also hands out the text of its field.
 */
public class TextInputLayout1 extends TextInputLayout {

	public TextInputLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null while the layout holds no field yet.
	 */
	public String getText() {
		return EditTextUtils.getText(getEditText(), null);
	}
}
