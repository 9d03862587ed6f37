/*
 * Binds TrashInfo entries to rows of a BaseQuickAdapter list, showing each package's name and icon
 * plus a selection mark. Name and icon are looked up through SystemUtils using the PackageManager
 * given at construction. A click on the select image is routed to the adapter's child click
 * listener.
 */
package com.dravotor.ui;

import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import free.clean.phone.turbo.cleaner.R;

import java.util.List;

public class CoolAppAdapter extends BaseQuickAdapter<TrashInfo, BaseViewHolder> {

    public PackageManager packageManager;

    public CoolAppAdapter(int layoutResId, @Nullable List<TrashInfo> data, PackageManager manager) {
        super(layoutResId, data);
        this.packageManager = manager;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TrashInfo item) {
        if (item != null) {
            helper.setText(R.id.app_name_text, SystemUtils.getAppName(item.packageName, packageManager));

            ImageView select = helper.getView(R.id.select);
            // The mark reflects item.isSelected at bind time, so toggling selection needs the item
            // updated and the row rebound.
            if (item.isSelected) {
                select.setImageResource(R.drawable.ic_select);
            } else {
                select.setImageResource(R.drawable.ic_notselect);
            }

            ImageView icon = helper.getView(R.id.cooling_app_icon);
            icon.setImageDrawable(SystemUtils.getAppIcon(item.packageName, packageManager));

            // Registers the select view for child clicks, so handlers set on the adapter receive
            // taps on it rather than on the whole row.
            helper.addOnClickListener(R.id.select);
        }
    }

}
