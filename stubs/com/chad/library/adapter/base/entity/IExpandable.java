// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): an item whose sub-items
// BaseQuickAdapter.expand/collapse insert into or remove from the flat list.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
