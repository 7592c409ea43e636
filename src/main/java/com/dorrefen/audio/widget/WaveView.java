/*
 * Draws a mirrored audio visualisation around a baseline at y=200: 99 columns spaced 9 px apart.
 * By default the upper half is drawn as bars and the lower half as a smoothed curve. setWaveData
 * normalises the incoming bytes, rebuilds the curve's points when either style needs a curve, then
 * invalidates the view so onDraw repaints. onDraw resets both paths and walks the columns once;
 * each style either adds a segment to its path or draws a bar.
 */
package com.dorrefen.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

	private static final int waveColor = Color.parseColor("#6de8fd");

	private byte[] waveData;

	private Paint fillPaint;
	private Paint strokePaint;

	private WaveStyle upStyle = WaveStyle.STYLE_HOLLOW_LUMP;
	private WaveStyle downStyle = WaveStyle.STYLE_WAVE;

	/**
	 * 频谱
	 */
	List<Point> points;
	/**
	 * Reset on every onDraw, then extended by one segment per column.
	 */
	Path upPath = new Path();
	Path downPath = new Path();

	public enum WaveStyle {
		STYLE_HOLLOW_LUMP,
		STYLE_WAVE,
		STYLE_NOTHING,
		STYLE_ALL
	}

	public WaveView(Context context) {
		super(context);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}


	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(waveColor);
		fillPaint.setStrokeWidth(3);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(waveColor);
		strokePaint.setStrokeWidth(3);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public void setWaveData(byte[] data) {
		// Normalising must happen first, because updatePoints reads the waveData field rather than
		// its argument.
		waveData = normalizeWaveData(data);
		updatePoints(data);
		invalidate();
	}

	public WaveStyle getUpStyle() {
		return upStyle;
	}

	public WaveStyle getDownStyle() {
		return downStyle;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		upPath.reset();
		downPath.reset();

		for (int i = 0; i < 99; i++) {
			// Before any data arrives, each column shows a flat 10 px tick; for example, column 3
			// spans x 27 to 29.
			if (waveData == null) {
				canvas.drawRect(i * 9, 190, i * 9 + 2, 200, fillPaint);
				continue;
			}

			if (upStyle != null) {
				switch (upStyle) {
					case STYLE_HOLLOW_LUMP:
						drawLumpBar(canvas, i, true);
						break;
					case STYLE_WAVE:
						drawWaveLine(canvas, i, true);
						break;
					case STYLE_ALL:
						drawLumpBar(canvas, i, true);
						drawWaveLine(canvas, i, true);
						break;
				}
			}

			if (downStyle != null) {
				// STYLE_NOTHING matches no case, so that half of the view stays empty.
				switch (downStyle) {
					case STYLE_HOLLOW_LUMP:
						drawLumpBar(canvas, i, false);
						break;
					case STYLE_WAVE:
						drawWaveLine(canvas, i, false);
						break;
					case STYLE_ALL:
						drawLumpBar(canvas, i, false);
						drawWaveLine(canvas, i, false);
						break;
				}
			}
		}
	}

	private static byte[] normalizeWaveData(byte[] data) {
		byte[] tmp = new byte[99];
		// Shorter input leaves the remaining entries at zero; longer input is cut to 99 samples.
		int size = Math.min(data.length, 99);
		for (int i = 0; i < size; i++) {
			// Negative samples become positive magnitudes. The cap matters for -128, whose
			// absolute value of 128 does not fit in a byte.
			tmp[i] = (byte) Math.min(Math.abs(data[i]), 127);
		}
		return tmp;
	}

	private void drawWaveLine(Canvas canvas, int i, boolean isUp) {
		if (points == null || points.size() < 2) {
			return;
		}
		float mark = 1.0F * (isUp ? 1 : -1);

		// With 21 points, i runs 0..19, so the path ends at the closing point (x=891).
		if (i < points.size() - 1) {
			Point start = points.get(i);
			Point end = points.get(i + 1);

			// Addition binds before the shift, so this is the midpoint x; for example, x values 0
			// and 45 give 22. Both control points share this x, which gives a flat tangent at each
			// sample.
			int smooth = start.x + end.x >> 1;
			if (isUp) {
				if (i == 0) {
					// Only the first segment starts the path; every later call adds to it.
					upPath.moveTo(start.x, 200 - start.y * mark);
				}

				upPath.cubicTo(smooth, 200 - start.y * mark,
						smooth, 200 - end.y * mark,
						end.x, 200 - end.y * mark);

				canvas.drawPath(upPath, strokePaint);
			} else {
				if (i == 0) {
					downPath.moveTo(start.x, 200 - start.y * mark);
				}

				downPath.cubicTo(smooth, 200 - start.y * mark,
						smooth, 200 - end.y * mark,
						end.x, 200 - end.y * mark);

				canvas.drawPath(downPath, strokePaint);
			}
		}
	}

	private void drawLumpBar(Canvas canvas, int i, boolean isUp) {
		int mark = isUp ? 1 : -1;
		// When a half shows both styles, the bar uses a quarter of the sample. For example, 80
		// becomes 20, then 30 after the 10 px floor added below.
		int val = (isUp && upStyle == WaveStyle.STYLE_ALL) || (!isUp && downStyle == WaveStyle.STYLE_ALL)
				? waveData[i] / 4 : waveData[i];
		val += 10;
		// Downward bars use a negative mark, so their top edge lies below the baseline, at 200 +
		// val.
		canvas.drawRect(i * 9, 200 - val * mark, i * 9 + 2, 200, fillPaint);
	}

	private void updatePoints(byte[] data) {
		if (upStyle != WaveStyle.STYLE_WAVE &&
				downStyle != WaveStyle.STYLE_WAVE &&
				upStyle != WaveStyle.STYLE_ALL &&
				downStyle != WaveStyle.STYLE_ALL) {
			return;
		}

		if (points == null) {
			points = new ArrayList<>();
		} else {
			points.clear();
		}

		points.add(new Point(0, 0));
		// Takes every fifth column, 5 through 95, and places the samples between fixed zero-height
		// anchors at x 0 and x 891.
		for (int i = 5; i < 99; i+=5) {
			points.add(new Point(i * 9, waveData[i]));
		}
		points.add(new Point(891, 0));
	}
}
