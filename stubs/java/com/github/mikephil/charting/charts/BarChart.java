// Stand-in for MPAndroidChart's BarChart: a plain View that keeps its data and settings and draws
// nothing; a tap picks the entry of the first data set under it, the bars taking equal slices of
// the width from left to right, and tells the value-selected listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Null until setDescription is called, whereas MPAndroidChart gives every chart a default
     * Description, so getDescription can return null here.
     */
    private Description description;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private BarData data;
    private OnChartValueSelectedListener selectedListener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public boolean isFitBars() {
        return fitBars;
    }

    /**
     * Only stores the data, whereas MPAndroidChart's setData also recalculates the axis ranges and
     * redraws the chart.
     */
    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
        if (selectedListener == null) return true;
        IBarDataSet set = data == null || data.getDataSets().isEmpty() ? null : data.getDataSets().get(0);
        int index = set == null || getWidth() <= 0 ? -1 : (int) (event.getX() * set.getEntryCount() / getWidth());
        if (index >= 0 && index < set.getEntryCount()) {
            BarEntry entry = set.getEntryForIndex(index);
            selectedListener.onValueSelected(entry, new Highlight(entry.getX(), 0));
        } else {
            selectedListener.onNothingSelected();
        }
        return true;
    }
}
