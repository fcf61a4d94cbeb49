/*
 * Holds one group of modules for a RecyclerView list: the group code, its title and its modules,
 * kept either as MenuItems or as IndexMenuBeans. Being Serializable, it can be put into an Intent
 * or Bundle, and the group code supplies the row's stable id.
 */
package com.QuareTo.integrate.bean;

import com.QuareTo.integrate.view.recyclerview.BaseRecyclerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the legacy module lists: its code, its title and its modules, as the chooser's
 * MenuItems or as the home page's IndexMenuBeans.
 */
public class EditItem implements BaseRecyclerItem, Serializable {
    private static final long serialVersionUID = 1L;

    private String group;
    private String groupTitle;
    private List<IndexMenuBean> indexMenus;
    private List<MenuItem> menuItemList;

    public EditItem(String group, String groupTitle, List<MenuItem> menuItemList) {
        this(group, groupTitle, null, menuItemList);
    }

    public EditItem(String group, String groupTitle, List<IndexMenuBean> indexMenus, List<MenuItem> menuItemList) {
        this.group = group;
        this.groupTitle = groupTitle;
        this.indexMenus = indexMenus;
        // menuItemList is never null after construction because a null argument becomes an empty
        // list, while indexMenus is stored as given and may be null.
        this.menuItemList = menuItemList != null ? menuItemList : new ArrayList<>();
    }

    public String getGroup() {
        return group;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<IndexMenuBean> getIndexMenus() {
        return indexMenus;
    }

    public List<MenuItem> getMenuItemList() {
        return menuItemList;
    }

    @Override
    public long getItemId() {
        // The stable id is the group code's hash, or 0 when the group is null, so two groups whose
        // codes hash alike share an id.
        return group == null ? 0 : group.hashCode();
    }

    @Override
    public int getViewType() {
        // Every item uses the single view type 0.
        return 0;
    }
}
