// Stand-in for the SlideExpandableListView library: a list adapter whose rows show/hide an expandable part on a toggle click.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a list adapter and passes every other call through to it. getView hides each row's
 * expandable view unless its position is in the open set. The toggle flips that view's visibility
 * and adds or removes the position.
 */
public class SlideExpandableListAdapter implements WrapperListAdapter {
    private final ListAdapter wrapped;
    private final int toggleButtonId;
    private final int expandableViewId;
    private final Set<Integer> openPositions = new HashSet<Integer>();

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    /** The animation duration is accepted but not used: the stand-in shows and hides without animation. */
    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId, int animationDuration) {
        this(wrapped, toggleButtonId, expandableViewId);
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        if (row == null) return null;
        View toggle = row.findViewById(toggleButtonId);
        final View expandable = row.findViewById(expandableViewId);
        if (expandable != null) expandable.setVisibility(openPositions.contains(position) ? View.VISIBLE : View.GONE);
        if (toggle != null && expandable != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    boolean open = expandable.getVisibility() != View.VISIBLE;
                    expandable.setVisibility(open ? View.VISIBLE : View.GONE);
                    if (open) openPositions.add(position); else openPositions.remove(position);
                }
            });
        }
        return row;
    }

    @Override public ListAdapter getWrappedAdapter() { return wrapped; }
    @Override public boolean areAllItemsEnabled() { return wrapped.areAllItemsEnabled(); }
    @Override public boolean isEnabled(int position) { return wrapped.isEnabled(position); }
    @Override public void registerDataSetObserver(DataSetObserver observer) { wrapped.registerDataSetObserver(observer); }
    @Override public void unregisterDataSetObserver(DataSetObserver observer) { wrapped.unregisterDataSetObserver(observer); }
    @Override public int getCount() { return wrapped.getCount(); }
    @Override public Object getItem(int position) { return wrapped.getItem(position); }
    @Override public long getItemId(int position) { return wrapped.getItemId(position); }
    @Override public boolean hasStableIds() { return wrapped.hasStableIds(); }
    @Override public int getItemViewType(int position) { return wrapped.getItemViewType(position); }
    @Override public int getViewTypeCount() { return wrapped.getViewTypeCount(); }
    @Override public boolean isEmpty() { return wrapped.isEmpty(); }
}
