package com.priberia.betterware.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose list may sit deeper than its direct child (for example inside a
 * layout that also holds an empty-list message). The plain layout only asks its direct child
 * whether it can scroll up, so a list scrolled down would start a refresh instead of scrolling
 * back. Here the first RecyclerView found inside answers: pull-to-refresh starts only when that
 * list is at its top.
 */
public class SwipeRefreshLayoutRecycler extends SwipeRefreshLayout {

    public SwipeRefreshLayoutRecycler(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        RecyclerView lista = buscarLista(this);
        if (lista != null) {
            return lista.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /**
     * Depth-first, in child order. The refresh spinner is a child too but is no RecyclerView.
     */
    private static RecyclerView buscarLista(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View hijo = grupo.getChildAt(i);
            if (hijo instanceof RecyclerView) {
                return (RecyclerView) hijo;
            }
            if (hijo instanceof ViewGroup) {
                RecyclerView encontrada = buscarLista((ViewGroup) hijo);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }
}
