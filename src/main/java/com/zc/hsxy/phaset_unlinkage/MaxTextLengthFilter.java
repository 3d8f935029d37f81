/*
 * An InputFilter that limits a field to mMaxLength characters and rejects multi-character
 * insertions that Utils.containsEmoji flags. The over-limit toast is built once in the constructor
 * from a format string given the limit. If building it fails, mToast stays null, so the later show
 * is wrapped in try.
 */
package com.zc.hsxy.phaset_unlinkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.util.Utils;

public class MaxTextLengthFilter implements InputFilter {

	private int mMaxLength;
	private Toast mToast;
	private Context mContext;

	@SuppressLint("ShowToast")
	public MaxTextLengthFilter(Context context, int stringId, int n) {
		mContext = context;
		mMaxLength = n;
		try {

			mToast = Toast.makeText(context, context.getResources().getString(stringId, n), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String sourceText = source.toString();

		// Single-character insertions skip the emoji check; a flagged insertion is dropped by
		// returning an empty string.
		if (sourceText.length() >= 2) {
			if (Utils.containsEmoji(sourceText)) {
				Toast.makeText(mContext, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
				return "";
			}
		}

		// keep is the room left after the replaced range is removed. With a limit of 10, a
		// destination length of 8 and 2 characters replaced, keep = 10 - 6 = 4.
		int keep = mMaxLength - (dest.length() - (dend - dstart));

		if (keep < end - start) {
			try {
				mToast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// An empty string rejects the input, null accepts the source unchanged, and the
		// subsequence trims it. In the example above, a 6-character insertion keeps its first 4
		// characters.
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null;// keep original
		} else {
			return source.subSequence(start, start + keep);
		}
	}

}
