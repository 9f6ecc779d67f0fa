/*
 * TextView that, when given spannable text carrying no spans, turns every match of a fixed set of
 * URL schemes into a clickable span. A click forwards the matched substring to
 * CustomServiceManager's urlClickListener, which is read at click time, so a listener set after
 * the text is shown still receives it.
 */
package com.talrizo.customservices;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClickFixedTextView extends TextView {
	public ClickFixedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop(context, attrs);
	}

	public ClickFixedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context, attrs);
	}

	int touchSlop;

	public void initTouchSlop(Context context, AttributeSet attrs) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Stores the square of the scaled touch slop, so 8 px becomes 64.
		touchSlop = touchSlop * touchSlop;
	}

	public void setText(CharSequence text, BufferType type) {
		if (text instanceof Spannable) {
			Spannable spans = (Spannable) text;
			// Text that already has any span, or that isn't Spannable, passes through unchanged,
			// so existing spans are kept as they are.
			if (spans.getSpans(0, text.length(), Object.class) == null
					|| spans.getSpans(0, text.length(), Object.class).length == 0) {
				final String str = text.toString();
				Pattern p = Pattern.compile(
						"(rf://|ft://|fittime://)(\\w|/|\\?|\\&|=)*\\b");
				Matcher matcher = p.matcher(str);
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				while (matcher.find()) {
					final int start = matcher.start();
					final int end = matcher.end();
					builder.setSpan(new ClickableSpan() {
						public void onClick(View view) {
							CustomServiceManager.UrlClickListener urlClickListener = CustomServiceManager.getInstance().urlClickListener;
							if(urlClickListener != null){
								urlClickListener.onURLClicked(getContext(), str.substring(start, end));
							}
						}
					}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				text = builder;
			}
		}
		super.setText(text, type);
	}
}
