package com.privalix.shapi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose initView inflates its layout through setContentViewId and looks up its views;
 * initData runs once the view is created. A fragment that names no layout gets an empty frame,
 * which setContentView fills later.
 */
public abstract class BaseLayoutFragment extends Fragment {
    protected View rootView;
    private LayoutInflater inflater;
    private ViewGroup container;

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initView();
        if (rootView == null) {
            rootView = new FrameLayout(inflater.getContext());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void setContentViewId(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected void setContentView(View view) {
        ((ViewGroup) rootView).removeAllViews();
        ((ViewGroup) rootView).addView(view);
    }

    protected <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
