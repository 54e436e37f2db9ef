/*
 * Stand-in for the viewbadger library's BadgeView, which is not served: a small TextView badge
 * laid over its target view, shown, hidden and shown again by toggle.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final View target;
    private int position = Gravity.TOP | Gravity.RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setPadding(8, 0, 8, 0);
        setVisibility(View.GONE);
    }

    /** 1 top left, 2 top right, 3 bottom left, 4 bottom right, anything else centred. */
    public void setBadgePosition(int position) {
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};
        this.position = position >= 1 && position <= 4 ? gravities[position - 1] : Gravity.CENTER;
    }

    public void show() {
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            // Puts the target and the badge into one frame where the target stood.
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, position));
            parent.addView(frame, index, params);
        }
        setVisibility(View.VISIBLE);
    }

    public void toggle() {
        if (isShown()) {
            setVisibility(View.GONE);
        } else {
            show();
        }
    }
}
