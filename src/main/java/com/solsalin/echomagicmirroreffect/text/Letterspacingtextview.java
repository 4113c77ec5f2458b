/*
 * Overrides both the text setter and the spacing setter, so a change to either one rebuilds the
 * shown text from the stored original.
 */
package com.solsalin.echomagicmirroreffect.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that spreads its letters by putting a no-break space between every two of them, scaled to
 * a tenth of a space per step of spacing. At 0 the text is shown as it is. getText() answers the
 * text as it was set, so setting it again does not spread it twice.
 */
public class Letterspacingtextview extends TextView
{
	private float spacing;
	private CharSequence originalText;

	public Letterspacingtextview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void setLetterSpacing(float spacing)
	{
		this.spacing = spacing;
		applySpacing();
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// null is stored as empty text, so applySpacing and getText never see null once text has
		// been set.
		originalText = text == null ? "" : text;
		applySpacing();
	}

	@Override
	public CharSequence getText()
	{
		return originalText;
	}

	private void applySpacing()
	{
		// The super constructor may set a spacing from the theme before any text is set.
		if (originalText == null)
		{
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (int i = 0; i < originalText.length(); i++)
		{
			if (i > 0 && spacing > 0)
			{
				builder.append('\u00A0');
				// The span scales only the inserted space: a spacing of 5 gives a scale of 0.5,
				// half a normal space wide.
				builder.setSpan(new ScaleXSpan(spacing / 10), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			builder.append(originalText.charAt(i));
		}
		// Calls super directly, since this class's own setText would store the spread text as the
		// new original.
		super.setText(builder, BufferType.SPANNABLE);
	}
}
