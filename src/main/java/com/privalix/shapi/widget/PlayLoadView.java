/*
 * Adds no behaviour of its own: both constructors only pass their arguments on, so everything it
 * shows comes from LoopBackgroundView.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The player's loading indicator: the shared rotating loading background.
 */
public class PlayLoadView extends LoopBackgroundView {

    public PlayLoadView(@NonNull Context context) {
        super(context);
    }

    public PlayLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
