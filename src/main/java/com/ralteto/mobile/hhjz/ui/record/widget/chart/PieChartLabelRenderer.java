/*
 * Overrides the pie chart's value drawing to place value and entry-label text on or beside each
 * slice, with two-segment leader lines drawn only for sizeable leading slices. For each entry it
 * finds the slice's middle angle from the chart's cumulative and per-slice angle arrays, scaled by
 * the animation phases. From that angle it derives points on the ring and beside it. Outside text
 * is aligned away from the chart according to the half the angle falls in, and icons are placed
 * along the same label radius. The canvas is saved and restored around all drawing, and pooled
 * point objects are returned at the end.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChartLabelRenderer extends PieChartRenderer {

	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChartLabelRenderer(PieChart chart, ChartAnimator animator,
								 ViewPortHandler viewPortHandler) {
		super(chart, animator, viewPortHandler);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(Utils.convertDpToPixel(13f));
	}


	@Override
	public void drawValues(Canvas c) {

		MPPointF center = mChart.getCenterCircleBox();

		// get whole the radius
		float radius = mChart.getRadius();
		float rotationAngle = mChart.getRotationAngle();
		float[] drawAngles = mChart.getDrawAngles();
		float[] absoluteAngles = mChart.getAbsoluteAngles();

		float phaseX = mAnimator.getPhaseX();
		float phaseY = mAnimator.getPhaseY();

		// With a hole, the label radius sits in the middle of the ring. For radius 100 and a 63%
		// hole the offset is (100 - 63) / 2 = 18.5, which gives a label radius of 81.5. Without a
		// hole, labels sit 36% of the radius in from the edge.
		final float holeRadiusPercent = mChart.getHoleRadius() / 100.f;
		float labelRadiusOffset;
		if (mChart.isDrawHoleEnabled()) {
			labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2f;
		} else {
			labelRadiusOffset = (radius / 10f) * 3.6f;
		}
		/*计算标签的半径长度*/
		final float labelRadius = radius - labelRadiusOffset;

		PieData data = mChart.getData();
		List<IPieDataSet> dataSets = data.getDataSets();

		float yValueSum = data.getYValueSum();

		boolean drawEntryLabels = mChart.isDrawEntryLabelsEnabled();

		float angle;
		// Counts entries across all data sets, because the chart's angle arrays cover every entry
		// rather than one set.
		int xIndex = 0;

		c.save();

		float offset = Utils.convertDpToPixel(5f);

		for (int i = 0; i < dataSets.size(); i++) {

			IPieDataSet dataSet = dataSets.get(i);

			final boolean drawValues = dataSet.isDrawValuesEnabled();

			if (!drawValues && !drawEntryLabels)
				continue;

			final PieDataSet.ValuePosition xValuePosition = dataSet.getXValuePosition();
			final PieDataSet.ValuePosition yValuePosition = dataSet.getYValuePosition();

			// apply the text-styling defined by the DataSet
			applyValueTextStyle(dataSet);

			// One text line plus 4dp. It stacks the entry label below the value, or shifts a
			// single text down by half a line.
			float lineHeight = Utils.calcTextHeight(mValuePaint, "Q") + Utils.convertDpToPixel(4f);

			IValueFormatter formatter = dataSet.getValueFormatter();

			int entryCount = dataSet.getEntryCount();

			mValueLinePaint.setColor(dataSet.getValueLineColor());
			mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));

			final float sliceSpace = getSliceSpace(dataSet);

			// Pooled copy of the icon offset converted to pixels, recycled once this set's entries
			// are drawn.
			MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
			iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
			iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

			for (int j = 0; j < entryCount; j++) {

				PieEntry entry = dataSet.getEntryForIndex(j);

				// A slice starts at the previous slice's cumulative end angle, scaled by the X
				// phase, so slices sweep open during animation.
				if (xIndex == 0)
					angle = 0f;
				else
					angle = absoluteAngles[xIndex - 1] * phaseX;

				final float sliceAngle = drawAngles[xIndex];

				// Converts the slice spacing, a pixel length, into degrees at the label radius.
				// Half of that is taken off the slice angle before halving, so the text centers on
				// the visible part of the slice.
				final float sliceSpaceMiddleAngle = sliceSpace / (Utils.FDEG2RAD * labelRadius);

				// offset needed to center the drawn text in the slice
				final float angleOffset = (sliceAngle - sliceSpaceMiddleAngle / 2.f) / 2.f;

				angle = angle + angleOffset;

				final float transformedAngle = rotationAngle + angle * phaseY;

				// In percent mode the value is the entry's share times 100. For example, 30 out of
				// a sum of 1000 gives 3, which the leader-line test below compares against 4.
				float value = mChart.isUsePercentValuesEnabled() ? entry.getY()
						/ yValueSum * 100f : entry.getY();

				float sliceXBase = (float) Math.cos(transformedAngle * Utils.FDEG2RAD);
				float sliceYBase = (float) Math.sin(transformedAngle * Utils.FDEG2RAD);

				final boolean drawXOutside = drawEntryLabels &&
						xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
				final boolean drawYOutside = drawValues &&
						yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
				final boolean drawXInside = drawEntryLabels &&
						xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
				final boolean drawYInside = drawValues &&
						yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;

				if (drawXOutside || drawYOutside) {

					final float valueLinePart1Length = dataSet.getValueLinePart1Length();
					final float valueLinePart2Length = dataSet.getValueLinePart2Length();
					final float valueLinePart1OffsetPercentage = dataSet.getValueLinePart1OffsetPercentage() / 100.f;

					float pt2Radius;

					// Inner end of the leader line, a set fraction of the way across the ring from
					// the hole edge. With radius 100, a 63% hole and a 70% offset this is 37 * 0.7
					// + 63 = 88.9.
					if (mChart.isDrawHoleEnabled()) {
						pt2Radius = (radius - (radius * holeRadiusPercent)) * valueLinePart1OffsetPercentage
								+ (radius * holeRadiusPercent);
					} else {
						pt2Radius = radius * valueLinePart1OffsetPercentage;
					}

					final float labelPtXOffset;
					// With variable length, the horizontal segment scales by |sin| of the angle.
					// It shrinks to nothing at 0 and 180 degrees and is full length at 90 and 270
					// degrees.
					float line2Width = dataSet.isValueLineVariableLength()
							? labelRadius * valueLinePart2Length * (float) Math.abs(Math.sin(
							transformedAngle * Utils.FDEG2RAD))
							: labelRadius * valueLinePart2Length;
					float pt0X = pt2Radius * sliceXBase + center.x;
					float pt0Y = pt2Radius * sliceYBase + center.y;

					float pt1X = (labelRadius * (1 + valueLinePart1Length)) * sliceXBase + center.x;
					float pt1Y = (labelRadius * (1 + valueLinePart1Length)) * sliceYBase + center.y;
					float pt2X;
					// Angles from 90 to 270 after the modulo lie on the left half, so the line
					// runs left and the text is right-aligned with a negative 5dp gap. Otherwise
					// the line runs right and the text is left-aligned.
					if (transformedAngle % 360.0 >= 90.0 && transformedAngle % 360.0 <= 270.0) {
						pt2X = pt1X - line2Width;
						mValuePaint.setTextAlign(Paint.Align.RIGHT);
						if (drawXOutside) labelPaint.setTextAlign(Paint.Align.RIGHT);
						labelPtXOffset = -offset;
					} else {
						pt2X = pt1X + line2Width;
						mValuePaint.setTextAlign(Paint.Align.LEFT);
						if (drawXOutside) labelPaint.setTextAlign(Paint.Align.LEFT);
						labelPtXOffset = offset;
					}

					// Leader lines are drawn only for the first five entries with more than 4%,
					// which matches the visible text colors set by the header.
					if (dataSet.getValueLineColor() != ColorTemplate.COLOR_NONE && j <= 4 && value > 4) {
						c.drawLine(pt0X, pt0Y, pt1X, pt1Y, mValueLinePaint);
						c.drawLine(pt1X, pt1Y, pt2X, pt1Y, mValueLinePaint);
					}

					// draw everything, depending on settings
					if (drawXOutside && drawYOutside) {
						// The value sits at the line end, and the entry label goes one line below
						// it.
						drawValue(c, formatter, value, entry, 0, pt2X + labelPtXOffset, pt1Y, dataSet.getValueTextColor(j));
						if (j < data.getEntryCount() && entry.getLabel() != null) {
							drawEntryLabel(c, entry.getLabel(), pt2X + labelPtXOffset, pt1Y + lineHeight);
						}

					} else if (drawXOutside) {
						if (j < data.getEntryCount() && entry.getLabel() != null) {
							drawEntryLabel(c, entry.getLabel(), pt2X + labelPtXOffset, pt1Y + lineHeight / 2.f);
						}
					} else if (drawYOutside) {
						// A single value is shifted down half a line so it sits level with the
						// line end.
						drawValue(c, formatter, value, entry, 0, pt2X + labelPtXOffset, pt1Y + lineHeight / 2.f, dataSet.getValueTextColor(j));
					}
				}

				if (drawXInside || drawYInside) {
					// calculate the text position
					float x = labelRadius * sliceXBase + center.x;
					float y = labelRadius * sliceYBase + center.y;

					// Inside text is centered on the label-radius point within the ring.
					mValuePaint.setTextAlign(Paint.Align.CENTER);

					// draw everything, depending on settings
					if (drawXInside && drawYInside) {

						drawValue(c, formatter, value, entry, 0, x, y, dataSet.getValueTextColor(j));
						if (j < data.getEntryCount() && entry.getLabel() != null) {
							drawEntryLabel(c, entry.getLabel(), x, y + lineHeight);
						}

					} else if (drawXInside) {
						if (j < data.getEntryCount() && entry.getLabel() != null) {
							drawEntryLabel(c, entry.getLabel(), x, y + lineHeight / 2.f);
						}
					} else if (drawYInside) {
						drawValue(c, formatter, value, entry, 0, x, y + lineHeight / 2.f, dataSet.getValueTextColor(j));
					}
				}

				if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

					Drawable icon = entry.getIcon();

					// The icon's y offset is added along the slice direction, and its x offset is
					// then applied as a vertical shift.
					float x = (labelRadius + iconsOffset.y) * sliceXBase + center.x;
					float y = (labelRadius + iconsOffset.y) * sliceYBase + center.y;
					y += iconsOffset.x;

					Utils.drawImage(c,
							icon,
							(int)x,
							(int)y,
							icon.getIntrinsicWidth(),
							icon.getIntrinsicHeight());
				}

				xIndex++;
			}

			MPPointF.recycleInstance(iconsOffset);
		}
		// The center point is returned to its pool only after all sets, because every entry uses
		// it.
		MPPointF.recycleInstance(center);
		c.restore();
	}
}
