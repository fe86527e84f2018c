/*
 * Custom view that draws a square gauge: a light grey full ring, a coloured arc for the
 * percentage, a large centred title and a smaller subtitle under it. Every setter stores its value
 * or colour and calls invalidate, so the next onDraw, which rescales the strokes and text from the
 * current size, repaints with it. animateProgressTo drives setProgress from a ValueAnimator over
 * one second and passes the start, each step and the end to an optional listener.
 */
package fr.seltezo.androidremotebukkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Gauge drawing its progress as an arc around a title and a subtitle.
 */
public class CircularProgressBar extends View
{
	private final RectF circleBounds = new RectF();
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String title = "";
	private String subTitle = "";
	private int progress = 0;

	public CircularProgressBar(Context context)
	{
		this(context, null);
	}

	public CircularProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		int color = context.getResources().getColor(R.color.circular_progress_default_progress);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(0xffdddddd);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(color);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		titlePaint.setColor(color);
		subTitlePaint.setTextAlign(Paint.Align.CENTER);
		subTitlePaint.setColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// always a square
		int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		// A 300 by 200 slot gives a 200 by 200 view, because the smaller side wins.
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float size = Math.min(getWidth(), getHeight());
		// A 144 px view gets a 12 px ring whose centre line runs on the rectangle from 12 to 132,
		// inset by a whole stroke width from each edge.
		float stroke = size / 12;
		backgroundPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		circleBounds.set(stroke, stroke, size - stroke, size - stroke);

		canvas.drawArc(circleBounds, 0, 360, false, backgroundPaint);
		// An angle of -90 is twelve o'clock. The float factor is applied before the division, so a
		// progress of 25 gives an exact 90 degree clockwise quarter arc.
		canvas.drawArc(circleBounds, -90, 360f * progress / 100, false, progressPaint);

		titlePaint.setTextSize(size / 5);
		subTitlePaint.setTextSize(size / 10);
		// The title's baseline sits on the centre, so its text lies just above it. At 144 px the
		// title is 28.8 px, and the 14.4 px subtitle has its baseline at 72 + 21.6 = 93.6.
		canvas.drawText(title, size / 2, size / 2, titlePaint);
		canvas.drawText(subTitle, size / 2, size / 2 + subTitlePaint.getTextSize() * 1.5f, subTitlePaint);
	}

	public int getProgress()
	{
		return progress;
	}

	/**
	 * @param progress percentage, drawn as a full circle at 100
	 */
	public void setProgress(int progress)
	{
		this.progress = progress;
		// invalidate only schedules a redraw. The value is not clamped to the 0 to 100 range.
		invalidate();
	}

	public void setTitle(String title)
	{
		this.title = title;
		invalidate();
	}

	public void setSubTitle(String subTitle)
	{
		this.subTitle = subTitle;
		invalidate();
	}

	public void setTitleColor(int color)
	{
		titlePaint.setColor(color);
		invalidate();
	}

	public void setSubTitleColor(int color)
	{
		subTitlePaint.setColor(color);
		invalidate();
	}

	public void setProgressColor(int color)
	{
		progressPaint.setColor(color);
		invalidate();
	}

	/**
	 * Moves the progress from one value to another within a second.
	 *
	 * @param listener told of each step, may be null
	 */
	public void animateProgressTo(final int start, final int end, final ProgressAnimationListener listener)
	{
		// ofInt yields whole numbers from start to end, so the first step sets the progress to
		// start whatever it was before.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// Each frame redraws through setProgress before the listener hears the same value.
				int progress = (Integer) animation.getAnimatedValue();
				setProgress(progress);
				if(listener != null)
					listener.onAnimationProgress(progress);
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if(listener != null)
					listener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(listener != null)
					listener.onAnimationFinish();
			}
		});
		animator.start();
	}

	public interface ProgressAnimationListener
	{
		void onAnimationStart();

		void onAnimationProgress(int progress);

		void onAnimationFinish();
	}
}
