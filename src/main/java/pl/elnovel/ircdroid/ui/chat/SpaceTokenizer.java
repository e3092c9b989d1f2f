/*
 * Scans from the cursor to the nearest space on either side.
 */
package pl.elnovel.ircdroid.ui.chat;

import android.widget.MultiAutoCompleteTextView;

/**
 * Tokens of the message field are words split at spaces, so a nick is completed wherever it is
 * typed in the line.
 */
public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		int i = cursor;
		// For "hi pe" with the cursor at 5 this stops at 3, so "pe" is the token to complete.
		while (i > 0 && text.charAt(i - 1) != ' ') {
			i--;
		}
		return i;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
		while (i < text.length() && text.charAt(i) != ' ') {
			i++;
		}
		return i;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		// The added space makes "hi pe" complete to "hi peer ", ready for the next word.
		return text + " ";
	}
}
