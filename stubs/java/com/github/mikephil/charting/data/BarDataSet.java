// Stand-in for MPAndroidChart's BarDataSet: keeps the entries, label, stack colours and labels.
package com.github.mikephil.charting.data;

import android.content.Context;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    /**
     * Empty until setColors is called, whereas MPAndroidChart data sets start with one default
     * colour and return their colours as a List<Integer>.
     */
    private int[] colors = new int[0];
    private String[] stackLabels = new String[0];

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Takes colour resource ids and keeps the colours they name. */
    public void setColors(int[] colorResIds, Context context) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) colors[i] = context.getColor(colorResIds[i]);
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
