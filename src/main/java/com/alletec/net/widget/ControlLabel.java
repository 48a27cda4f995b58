package com.alletec.net.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word on a control that shows only placeholder art: a TextView in the place of the control
 * that android:labelFor names, over it in the same parent. It takes no taps, and it shows only
 * while that control does, whose visibility the code sets.
 */
public class ControlLabel extends TextView implements ViewTreeObserver.OnPreDrawListener {

    public ControlLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached label is not kept alive by the tree
        // observer.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        // labelFor must name a view found under the same parent. Otherwise control is null and
        // this throws.
        View control = ((View) getParent()).findViewById(getLabelFor());
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift.
        setVisibility(control.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
        // true lets the frame go on and draw.
        return true;
    }
}
