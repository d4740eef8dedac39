/*
 * Clickable text span that draws in its own colour without underline or shadow, leaving the click
 * handler to subclasses.
 */
package app.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public abstract class LinkSpan extends ClickableSpan implements View.OnClickListener {

	private int			color;
	private int			baseColor;

	public final int	linkColor	= Color.parseColor( "#4974f5" );

	public LinkSpan() {
		this.color = linkColor;
	}

	public LinkSpan( int normalColor ) {
		this.color = normalColor;
	}

	@Override
	public void updateDrawState( TextPaint ds ) {
		super.updateDrawState( ds );
		ds.setColor( color );
		ds.setUnderlineText( false ); // 去除超链接的下划线
		// Text is bold only when the span's colour differs from linkColor, so the no-argument
		// constructor gives plain link text.
		if ( color != linkColor ) {
			ds.setTypeface( Typeface.DEFAULT_BOLD );
		}
		ds.clearShadowLayer();
	}

}
