package com.dravotor.whatsappclear.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.activity.WhatsAppDetailActivity;
import com.dravotor.whatsappclear.adapters.innerAdapeters.InnerDetailsAdapter;

import java.util.ArrayList;

import unnamed.MediaItem;

/**
 * One tab of TabLayoutActivity: the files of one folder, listed for the given category by the
 * detail screen's loader, largest first, in the same 3-column grid.
 */
public class FilesFragment_test extends Fragment {
    public ArrayList<MediaItem> items = new ArrayList<>();
    public InnerDetailsAdapter adapter;

    public static FilesFragment_test newInstance(String category, String path) {
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putString("path", path);
        FilesFragment_test fragment = new FilesFragment_test();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter = new InnerDetailsAdapter(1, requireContext(), items, null);
        recyclerView.setAdapter(adapter);
        items.clear();
        // The loader reads the activity only for MIME lookups, which the categories shown here skip.
        new WhatsAppDetailActivity.FileLoaderTask(null, requireArguments().getString("category"), resultList -> {
            items.addAll(resultList);
            adapter.notifyDataSetChanged();
        }).execute(requireArguments().getString("path"));
        return recyclerView;
    }
}
