/*
 * Supplies the two pages of the tabbed file view: page 0 titled "Cache Files" and page 1 titled
 * "Download Files", each a FilesFragment_test built for one directory path. The category and both
 * paths come from the constructor, and getItem chooses the path by position.
 */
package com.dravotor.whatsappclear.tabs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabsAdapter extends FragmentStatePagerAdapter {

    public String category;
    public String cachePath;
    public String downloadPath;

    public TabsAdapter(FragmentManager fm, String category, String cachePath, String downloadPath) {
        super(fm);
        this.category = category;
        this.cachePath = cachePath;
        this.downloadPath = downloadPath;
    }

    @Override
    public int getCount() {
        // Fixed at two pages, so getPageTitle and getItem are only asked for positions 0 and 1.
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "Cache Files";
            case 1:
                return "Download Files";
        }
        // Reached only for positions outside 0 to 1.
        return "";
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // The "Status" case falls through into default, so every category takes this branch and
        // passes "Status" as the fragment's first argument. Position 1 gets downloadPath and any
        // other position gets cachePath.
        switch (category){
            case "Status":
            default:
                switch (position) {
                    case 1:
                        fragment = FilesFragment_test.newInstance("Status", downloadPath);
                        break;
                    default:
                        fragment = FilesFragment_test.newInstance("Status", cachePath);
                        break;
                }
        }
        return fragment;
    }



}
