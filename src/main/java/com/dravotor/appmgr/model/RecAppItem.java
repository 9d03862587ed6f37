package com.dravotor.appmgr.model;

import java.util.List;

/**
 * A recommended group of apps: the packages it lists go into a group of the app list.
 */
public class RecAppItem {
    public String name;
    public int groupId;
    public int pageId;
    public String title;
    public String summary;
    public String iconUrl;
    public List<String> packageNames;
    public boolean enabled;
}
