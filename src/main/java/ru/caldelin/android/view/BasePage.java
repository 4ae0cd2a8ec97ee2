package ru.caldelin.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.events.EventBus;

/**
 * A piece of screen built around one view: binds its fields to that view and stores itself as the
 * view's tag, so code that only has the view can get the page back.
 */
public class BasePage {
    public final View rootView;

    public BasePage(View view) {
        rootView = view;
        // Pages made with no view (abstract placeholders) skip binding.
        if (view != null) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    public Context getContext() {
        return rootView.getContext();
    }

    /**
     * Called by the host fragment with the current window insets; pages that pad for the system
     * bars override it.
     */
    public void applyWindowInsets(WindowInsetsCompat insets) {
    }

    public static View inflate(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * The holder of the row or page the view belongs to: the first tag found from the view up
     * through its parents, never past a list row (a row without a tag has no holder).
     */
    public static Object getHolder(View view) {
        while (view != null) {
            Object tag = view.getTag();
            ViewParent parent = view.getParent();
            if (tag != null || parent instanceof RecyclerView) {
                return tag;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * The subscriber gets the bus events while the view is attached to a window.
     */
    public static void bindEvents(View view, final EventBus.EventBusContract bus, final EventBus.Subscriber subscriber) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                bus.register(subscriber);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                bus.unregister(subscriber);
            }
        });
    }

    public interface ViewFactory {
        BasePage create(ViewGroup container);
    }
}
