package com.welrivia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * A view that plays a GIF, looping, from the stream given to setInputStream.
 */
public class ImageGifView extends View {

	private Movie movie;
	private long movieStart;

	public ImageGifView(Context context) {
		super(context);
		// Movie draws only on a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Reads the GIF from the stream; a null stream or one that is no GIF shows nothing.
	 */
	public void setInputStream(InputStream stream) {
		movie = stream == null ? null : Movie.decodeStream(stream);
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
		// Centred in the view.
		movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
		invalidate();
	}
}
