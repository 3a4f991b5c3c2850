/*
 * A grid item that inflates item_part into itself and exposes its text and a selected or
 * unselected look. setPlayStatus swaps the background drawable and text colour of the inner views.
 * index is plain data that the caller stores and reads back; the view itself does not use it.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.privalix.shapi.R;

/**
 * 固定分集Grid Item
 */
public class ItemPartView extends LinearLayout {

    /**
     * The value defaults to 0 until setIndex is called.
     */
    private int index;//分集索引

    private ConstraintLayout clPartBox;
    private TextView tvPartText;
    private View vPlayIcon;

    public ItemPartView(Context context) {
        super(context);
        init();
    }

    public ItemPartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * 初始化组件
     */
    private void init(){
        // 通过LayoutInflater来加载布局文件
        LayoutInflater.from(getContext()).inflate(R.layout.item_part,
                this,
                true);
        // 获取布局文件中各个组件
        initView();
    }


    /**
     * 获取各个组件
     */
    private void initView() {
        // The layout was inflated with attachToRoot true, so its views are children of this
        // layout, and findViewById on this view finds them.
        clPartBox = findViewById(R.id.cl_part_box);
        tvPartText = findViewById(R.id.tv_part_text);
        vPlayIcon = findViewById(R.id.v_play_icon);
    }

    /**
     * 设置播放状态
     *
     * @param selected true 选中状态，false非选中状态
     */
    public void setPlayStatus(boolean selected) {
        if (selected) {
            clPartBox.setBackgroundResource(R.drawable.bg_part_select);
            // Selected text is the opaque colour 0xFF2363CA. Unselected text, 0x99333333, has
            // alpha 0x99, which is 153/255, or about 60% opacity.
            tvPartText.setTextColor(0xFF2363CA);
        } else {
            clPartBox.setBackgroundResource(R.drawable.bg_part_default);
            tvPartText.setTextColor(0x99333333);
        }
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        tvPartText.setText(text);
    }

    /**
     * 获取索引
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置索引
     *
     * @param index 位置索引
     */
    public void setIndex(int index) {
        // Only stores the value; nothing on screen changes.
        this.index = index;
    }
}
