/*
 * Shows a score in a fixed orange colour, formatted through the play_movie_fraction string
 * resource. When the score is null or empty, it shows a fixed placeholder text instead.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.privalix.shapi.R;
import com.privalix.shapi.util.StringUtil;

/**
 * A movie's score as text, such as "8.5分"; a missing score shows "暂无评分".
 */
public class ScoreView extends AppCompatTextView {

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The colour is set once at construction and replaces any text colour given in the
        // layout's attributes.
        setTextColor(Color.rgb(0xFF, 0x8F, 0x00));
    }

    public void setScore(String score) {
        setText(StringUtil.isEmpty(score) ? "暂无评分" : getResources().getString(R.string.play_movie_fraction, score));
    }
}
