/*
 * Keeps a RecyclerView directly below a sibling in a CoordinatorLayout by setting the list's top
 * to that sibling's visible bottom edge whenever it moves.
 */
package com.privalix.shapi.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    public RecyclerViewBehavior() {
    }

    public RecyclerViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // Returning true makes every sibling a dependency, so the list follows whichever sibling
        // changes.
        return true;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // A header 200 tall translated by -150 gives y = 50. Translated by -200 it gives 0, and
        // the clamp keeps the list from rising above the parent.
        float y = dependency.getHeight() + dependency.getTranslationY();
        if (y < 0) {
            y = 0;
        }
        child.setY(y);
        return true;
    }
}
