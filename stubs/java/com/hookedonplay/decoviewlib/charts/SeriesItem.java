// Stand-in for DecoView's SeriesItem: one arc series (colour, range, start position, width,
// visibility) and the listeners told as its position moves.
package com.hookedonplay.decoviewlib.charts;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the colour, range, start value, line width and visibility that this DecoView reads;
 * the library's SeriesItem also takes drawing options such as inset and interpolator, which this
 * stub lacks.
 */
public class SeriesItem {
    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float initialValue;
    private final boolean initialVisibility;
    private final float lineWidth;
    private final List<SeriesItemListener> listeners = new ArrayList<>();

    private SeriesItem(Builder b) {
        color = b.color;
        minValue = b.minValue;
        maxValue = b.maxValue;
        initialValue = b.initialValue;
        initialVisibility = b.initialVisibility;
        lineWidth = b.lineWidth;
    }

    public int getColor() {
        return color;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getInitialValue() {
        return initialValue;
    }

    public boolean getInitialVisibility() {
        return initialVisibility;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    public List<SeriesItemListener> getListeners() {
        return listeners;
    }

    public interface SeriesItemListener {
        /** percentComplete of the running move; currentPosition is the arc's value now. */
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    public static class Builder {
        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;
        private float lineWidth = 30f;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean initialVisibility) {
            this.initialVisibility = initialVisibility;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
