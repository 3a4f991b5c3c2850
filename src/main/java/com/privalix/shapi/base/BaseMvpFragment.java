/*
 * Adds a presenter to BaseLayoutFragment's view setup. Fragment.onCreate runs before onCreateView,
 * so the presenter already exists when initView and initData use it.
 */
package com.privalix.shapi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Fragment that owns a presenter. initPresenter runs in onCreate, before initView, and the
 * presenter is detached in onDestroy.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseLayoutFragment implements BaseView {
    protected P presenter;

    protected abstract void initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // The null check covers a subclass whose initPresenter set no presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        // Scoped to the fragment's own lifecycle, not its view's, so a request survives a rebuilt
        // view and is disposed only when the fragment itself is destroyed.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
