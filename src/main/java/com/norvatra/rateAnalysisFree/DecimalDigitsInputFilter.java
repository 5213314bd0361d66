package com.norvatra.rateAnalysisFree;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Refuses an edit whose resulting text would have more than digitsBeforeZero digits before the
 * decimal point or more than digitsAfterZero digits after it. A lone point passes; the callers
 * ignore it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

	private final Pattern mPattern;

	public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
		// For (6, 2) this is "[0-9]{0,6}(\.[0-9]{0,2})?", so "123456.78" passes and "1234567" or
		// "1.234" do not. An empty result passes too, so clearing the field is allowed.
		mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}(\\.[0-9]{0,"
				+ digitsAfterZero + "})?");
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// The text the edit would leave: kept head, inserted span, kept tail.
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// null keeps the edit as typed; "" drops it.
		return mPattern.matcher(result).matches() ? null : "";
	}
}
