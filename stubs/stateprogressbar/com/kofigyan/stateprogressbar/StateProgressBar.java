package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the StateProgressBar library view, which no registry serves: a row of step labels
 * in which the steps up to the current one are marked (selected, bold, coloured). Only the members
 * the app calls.
 */
public class StateProgressBar extends LinearLayout {

    public enum StateNumber { ONE, TWO, THREE, FOUR, FIVE }

    private int currentStateNumber = 1;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        removeAllViews();
        for (String description : stateDescriptionData) {
            TextView label = new TextView(getContext());
            label.setText(description);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mark();
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentStateNumber = stateNumber.ordinal() + 1;
        mark();
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean reached = i < currentStateNumber;
            label.setSelected(reached);
            label.setTextColor(reached ? Color.rgb(46, 125, 50) : Color.GRAY);
            label.setTypeface(null, i == currentStateNumber - 1 ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
