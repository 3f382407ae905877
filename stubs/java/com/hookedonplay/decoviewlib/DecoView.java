// Stand-in for DecoView: a plain View that keeps its arc series, angles and events and draws
// nothing. Each event runs on the main looper after its delay: EVENT_SHOW sets the visibility of
// its series, EVENT_MOVE moves a series' position linearly to the end over the duration, telling
// the series' listeners at each step (about every 16 ms) and at the end.
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SeriesItem> series = new ArrayList<>();
    private final List<Float> positions = new ArrayList<>();
    private final List<Boolean> visible = new ArrayList<>();
    private final List<Runnable> moves = new ArrayList<>();
    private final List<DecoEvent> events = new ArrayList<>();
    private int totalAngle = 360;
    private int rotateAngle;

    public DecoView(Context context) {
        super(context);
    }

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the index of the new series. */
    public int addSeries(SeriesItem item) {
        series.add(item);
        positions.add(item.getInitialValue());
        visible.add(item.getInitialVisibility());
        moves.add(null);
        return series.size() - 1;
    }

    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
    }

    public void addEvent(final DecoEvent event) {
        events.add(event);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = event.getIndex();
                for (int i = 0; i < series.size(); i++) {
                    if (index >= 0 && i != index) continue;
                    if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) show(i, event.getShow());
                    else move(i, event.getEndPosition(), event.getDuration());
                }
            }
        }, event.getDelay());
    }

    private void show(int i, boolean show) {
        visible.set(i, show);
        for (SeriesItem.SeriesItemListener l : series.get(i).getListeners()) l.onSeriesItemDisplayProgress(1f);
        invalidate();
    }

    /** A new move of a series stops the one still running on it. */
    private void move(final int i, final float end, final long duration) {
        if (moves.get(i) != null) handler.removeCallbacks(moves.get(i));
        final float start = positions.get(i);
        final long startTime = SystemClock.uptimeMillis();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float done = duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
                float position = start + (end - start) * done;
                positions.set(i, position);
                for (SeriesItem.SeriesItemListener l : series.get(i).getListeners()) {
                    l.onSeriesItemAnimationProgress(done, position);
                }
                invalidate();
                if (done < 1f) handler.postDelayed(this, FRAME_MS);
                else moves.set(i, null);
            }
        };
        moves.set(i, step);
        step.run();
    }

    public SeriesItem getSeries(int index) {
        return series.get(index);
    }

    public float getPosition(int index) {
        return positions.get(index);
    }

    public boolean isSeriesVisible(int index) {
        return visible.get(index);
    }

    public List<DecoEvent> getEvents() {
        return events;
    }

    public int getTotalAngle() {
        return totalAngle;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }
}
