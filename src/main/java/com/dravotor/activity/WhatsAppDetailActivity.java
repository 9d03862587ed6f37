/*
 * Lists the files of one media category from two storage folders in a three-column grid, largest
 * first, and lets the user select items to delete. onCreate reads the "category" extra and picks
 * the folders for "image" or "video". initViews then builds the grid and starts FileLoaderTask,
 * which scans both folders one level deep into MediaItem objects on a worker thread and passes the
 * list to a callback on the main thread. The callback fills the items list the adapter shows.
 * Checkbox changes rebuild selectedItems and relabel the bottom button, whose tap opens a delete
 * dialog; onDestroy detaches the callback so a late result is dropped.
 */
package com.dravotor.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.dialog.AppDeleteDlg;
import com.dravotor.view.GridSpaceItemDecoration;
import com.dravotor.whatsappclear.adapters.innerAdapeters.InnerDetailsAdapter;

import free.clean.phone.turbo.cleaner.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import unnamed.Logger2;
import unnamed.FileSizeFormatter;
import unnamed.ActivityHelper;
import unnamed.DensityUtil;
import unnamed.DeleteConfirmListener;
import unnamed.PathConstants;
import unnamed.MediaItem;
import unnamed.FileMimeHelper;

/**
 * Activity that is also the adapter's checkbox listener, so the adapter reports every selection
 * change back here through oncheckboxlistener. The public fields are read both by the loader
 * callback and by the static getters at the end of the class.
 */
public class WhatsAppDetailActivity extends BaseActivityNew implements InnerDetailsAdapter.OnCheckboxListener {
    /**
     * Folders handed to FileLoaderTask as its first and second argument. They are assigned only
     * for the "image" and "video" categories; for any other category both stay null, and the
     * loader then logs and returns an empty list.
     */
    public String primaryPath,secondaryPath;
    /**
     * Created in initViews over the same items list object, so adding to items and then calling
     * notifyDataSetChanged is how new rows reach the grid.
     */
    public InnerDetailsAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Dismissed by the loader callback when it is non-null; nothing in this class assigns it, so
     * the callback checks for null before each dismiss.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so onDestroy can clear the task's callback; the task itself holds the activity only
     * through a weak reference.
     */
    private FileLoaderTask loaderTask;
public static final String PREFS = "PrefsFile";


    /**
     * Backing list of the grid adapter. It starts empty and gains the loader's results once, when
     * the background scan finishes.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Rebuilt from scratch on each checkbox event with the entries whose isSelected is true. Its
     * size is the count passed to the delete dialog, and an empty list makes the bottom button do
     * nothing.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();

    /**
     * Delete button at the bottom of the screen; its label and enabled state are driven by
     * oncheckboxlistener.
     */
    public TextView bottomButton;

    /**
     * Builds the grid and its adapter, starts the background scan of primaryPath and
     * secondaryPath, and wires the delete button. It must run after those two fields are set,
     * since their current values are what get passed to the loader.
     */
    public void initViews(String screenType) {
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns, matching the first argument given to GridSpaceItemDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        // Picks the adapter's first argument: 2 for "video", 1 for "image" and for every other
        // category. The "image" and "video" labels share one branch and the ternary splits them
        // again.
        switch (screenType) {
            case "image":
            case "video":
                adapter = new InnerDetailsAdapter(screenType.equals("image") ? 1 : 2, WhatsAppDetailActivity.this, items, this);
                break;
            default:
                adapter = new InnerDetailsAdapter(1, WhatsAppDetailActivity.this, items, this);
                break;
        }
        // The grid is declared fixed-size, so changes to its content are not expected to change
        // the RecyclerView's own dimensions.
        recyclerView.setHasFixedSize(true);
        // Spacing values are given in dp and converted to pixels with DensityUtil, so the gaps
        // keep the same physical size across screen densities.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(3, DensityUtil.dp2px(4f),DensityUtil.dp2px(3f)));
        recyclerView.setAdapter(adapter);

        // The callback is an anonymous inner class and so holds this activity; onDestroy nulls the
        // task's reference to it so the finished task no longer reaches a destroyed screen.
        loaderTask = new FileLoaderTask(WhatsAppDetailActivity.this, screenType, new FileLoaderTask.ResultCallback() {
            @Override
            public void onResult(List<MediaItem> resultList) {
                // A null or empty result leaves items untouched and only logs; in both branches
                // the progress dialog is dismissed if one exists.
                if (resultList != null && !resultList.isEmpty()) {
                    // Appends rather than replaces, so items holds the union of everything
                    // delivered; the task is started once per initViews call.
                    items.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    if (progressDialog != null) progressDialog.dismiss();
                } else {
                    if (progressDialog != null) progressDialog.dismiss();
                    Logger2.log("Nofiles","NO Files Found");

                }
                // Orders items by size, largest first, by comparing t2 with t1. Example: sizes 10,
                // 300 and 50 become 300, 50, 10. The loader already returns its list in this
                // order, so after a single load this keeps the same order.
                Collections.sort(items, (t1, t2) -> t2.getSize().compareTo(t1.getSize()));
            }
        });
        // AsyncTask.execute passes both paths as the varargs of doInBackground, where index 0 is
        // the primary folder and index 1 the secondary.
        loaderTask.execute(primaryPath,secondaryPath);

        bottomButton = findViewById(R.id.bottom_btn);
        // Tapping with nothing selected has no effect; the button is also disabled in that state
        // by oncheckboxlistener.
        bottomButton.setOnClickListener(view ->{
            if(!selectedItems.isEmpty()){

                    // The dialog gets only the number of selected items; the confirm listener
                    // receives the activity, and the static getters below expose the selection,
                    // the full list and the adapter to code outside this class.
                    AppDeleteDlg dlg = new AppDeleteDlg(WhatsAppDetailActivity.this,selectedItems.size());
                    dlg.setDeleteListener(new DeleteConfirmListener(WhatsAppDetailActivity.this));
                    dlg.show();


            }

        });
    }

    /**
     * Chooses the folders and toolbar title from the "category" intent extra before initViews
     * runs, because initViews starts the scan with whatever the path fields hold at that moment.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_detail);
        // The same string selects the folders here, the adapter mode in initViews and the scanning
        // branch in FileLoaderTask, so all three must use the same literal values.
        String screenType = getIntent().getStringExtra("category");
        // Only "image" and "video" set paths and a title; any other value falls through with both
        // paths null, so the scan logs and delivers nothing.
        switch (screenType) {
            case "image":
                primaryPath = PathConstants.imagePath;
                secondaryPath = PathConstants.imageSecondaryPath;
                // The title, white text colour and close icon are applied only when the toolbar
                // exists; getSupportActionBar is called inside the same check.
                if (toolbar != null) {
                    getSupportActionBar().setTitle(R.string.whatsapp_photo_title);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                    toolbar.setNavigationIcon(R.drawable.ic_close_white);
                }
                break;
            case "video":
                primaryPath = PathConstants.videoPath;
                secondaryPath = PathConstants.videoSecondaryPath;
                if (toolbar != null) {
                    getSupportActionBar().setTitle(R.string.whatsapp_video_title);
                    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                    toolbar.setNavigationIcon(R.drawable.ic_close_white);
                }
                break;
        }
        // Must follow the switch so primaryPath and secondaryPath are already assigned when the
        // loader is started.
        initViews(screenType);
        ActivityHelper.setup(WhatsAppDetailActivity.this,false);
    }

    /**
     * Cuts the link from the running task to this activity's callback before the activity goes
     * away.
     */
    @Override
    protected void onDestroy() {
        if (loaderTask != null) {
            // The task is not cancelled; it still finishes its scan, but onPostExecute sees a null
            // callback and delivers nothing.
            loaderTask.callback = null;
        }
        super.onDestroy();
    }

    /**
     * Called by the adapter with its current list whenever a checkbox changes. Rebuilds
     * selectedItems from the isSelected flags, then sums the selected files' sizes into the button
     * label and enables or disables the button.
     */
    @Override
    public void oncheckboxlistener(View v, List<MediaItem> list) {
     // Clearing first makes each call a full recount, so repeated events for the same item never
     // add it twice.
     selectedItems.clear();
     // A null list leaves the selection empty, which falls through to the disabled-button branch
     // below.
     if(list!=null)
     {
         for (MediaItem i : list)
             if (i.isSelected())
                 selectedItems.add(i);
     }

     // Any selection enables the button and shows the total; an empty selection restores the plain
     // label and disables it.
     if (selectedItems.size() > 0) {
         long totalSize = 0;

         // Calculate the total size of selected items
         for (MediaItem mediaItem : selectedItems) {
             // getArtist holds the file path, since the loader stores file.getPath() through
             // setArtist. The size is read again from disk here rather than taken from the item's
             // stored size, so a file removed since the scan adds 0, because File.length returns 0
             // for a missing file.
             File file = new File(mediaItem.getArtist());
             // Example: three selected files of 1,000, 2,500 and 500 bytes give a totalSize of
             // 4,000, which is then formatted for the label.
             totalSize += file.length();
         }

         // FileSizeFormatter turns the byte count into the text inserted into the
         // delete_new_selected string as its format argument.
         String status = FileSizeFormatter.format(totalSize);
         bottomButton.setText(getResources().getString(R.string.delete_new_selected, status));
         bottomButton.setEnabled(true);
     } else {
         bottomButton.setText(R.string.delete_new);
         bottomButton.setEnabled(false);
     }

    }


    /**
     * Collects the files of one category from the given folders in the background.
     */
    public static class FileLoaderTask extends AsyncTask<String, Void, Object> {
        /**
         * Weak so a scan that outlives the activity does not keep it in memory; several categories
         * call get() on it to build content URIs, so those branches need the activity still
         * reachable while the scan runs.
         */
        public WeakReference<WhatsAppDetailActivity> activityRef;
        /**
         * Cleared by onDestroy; onPostExecute checks it for null before delivering.
         */
        public ResultCallback callback;
        /**
         * Selects the branch in doInBackground. Matching is exact and case-sensitive, so "status"
         * and "Status" are separate categories, and a value with no matching case adds nothing.
         */
        public String category = null;

        /**
         * Stores the activity weakly and keeps the category and callback as given; nothing runs
         * until execute is called.
         */
        public FileLoaderTask(WhatsAppDetailActivity activity, String category, ResultCallback callback) {
            activityRef = new WeakReference<>(activity);
            this.category = category;
            this.callback = callback;
        }

        /**
         * Runs on the AsyncTask worker thread. Lists the entries of the primary and, if given,
         * secondary folder, turns each regular file into a MediaItem, and for each subfolder
         * (except one named "Sent") adds its direct entries too, so the scan reaches exactly one
         * level below the given folders. Returns the items sorted largest first, or an empty list
         * when there is no primary path or neither folder can be listed.
         */
        @Override
        public Object doInBackground(String... paths) {
            // The primary path is required at index 0; the secondary is optional and treated as
            // absent when only one argument is passed.
            String primaryPath = paths[0];
            String secondaryPath = paths.length >= 2 ? paths[1] : null;
            List<MediaItem> itemsList = new ArrayList<>();
            // A null primary path skips all scanning, even if a secondary path was given, and the
            // method returns the empty list.
            if (primaryPath != null) {
                File primaryFile = new File(primaryPath);
                // File.listFiles returns null when the path is not a readable directory, so either
                // array may be null from here on.
                File[] primaryFiles = primaryFile.listFiles();
                File[] secondaryFiles = null;
                if (secondaryPath != null) {
                    File secondaryFile = new File(secondaryPath);
                    secondaryFiles = secondaryFile.listFiles();
                }
                // Holds the entries from both folders. When both listings exist they are joined;
                // otherwise whichever one exists is used, and it is null only when neither folder
                // could be listed.
                File[] concatFiles;
                // Example: 3 primary and 2 secondary entries give a 5-slot array with primary
                // entries at indices 0 to 2 and secondary ones at 3 and 4.
                if (secondaryFiles != null && primaryFiles != null) {
                    concatFiles = new File[primaryFiles.length + secondaryFiles.length];
                    System.arraycopy(primaryFiles, 0, concatFiles, 0, primaryFiles.length);
                    System.arraycopy(secondaryFiles, 0, concatFiles, primaryFiles.length, secondaryFiles.length);
                } else if (primaryFiles == null) {
                    concatFiles = secondaryFiles;
                } else {
                    concatFiles = primaryFiles;
                }
                // Null only when neither folder could be listed; that case is logged using the
                // primary folder's name.
                if (concatFiles != null) {
                    for (File file : concatFiles) {
                        // Each category repeats the same two-level walk: regular files become
                        // items directly, and for a directory its immediate entries become items.
                        // The categories differ in the icon and colour fields set, whether a MIME
                        // lookup is done, and how sizes are computed for nested entries.
                        switch (category) {
                            // Plain media branch: name, path, modification time and size only,
                            // with no icon or colour set.
                            case "image":
                                // Names ending in ".nomedia" are skipped at both levels, so such
                                // marker files never reach the grid.
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        // sizeOf is 0 for anything that is not a regular file;
                                        // setAlbum gets the formatted text and setSize the raw
                                        // byte count used for sorting.
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);


                                    }

                                } else {
                                    // Entries that are neither files nor directories, such as ones
                                    // removed during the scan, are skipped without an item.
                                    if (file.isDirectory()) {
                                        // Only a subfolder named exactly "Sent" is excluded; the
                                        // comparison is case-sensitive and applies to first-level
                                        // subfolders only.
                                        if (!file.getName().equals("Sent")) {
                                            // Direct entries of the subfolder are added without an
                                            // isFile check, so a deeper folder becomes an item
                                            // whose size is 0 through sizeOf.
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File imageFile : files) {
                                                    if (!imageFile.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(imageFile.getName());
                                                        i.setArtist(imageFile.getPath());
                                                        i.setDateAdded(imageFile.lastModified());
                                                        i.setAlbum(FileSizeFormatter.format(sizeOf(imageFile)));
                                                        i.setSize(sizeOf(imageFile));
                                                        // Logs each nested entry's byte size; the value is
                                                        // computed again for this call.
                                                        Logger2.log("size", String.valueOf(sizeOf(imageFile)));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Same walk and fields as the image branch: no icon or colour, sizes
                            // from sizeOf.
                            case "wallpaper":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                } else {
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File imageFile : files) {
                                                    if (!imageFile.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(imageFile.getName());
                                                        i.setArtist(imageFile.getPath());
                                                        i.setDateAdded(imageFile.lastModified());
                                                        i.setAlbum(FileSizeFormatter.format(sizeOf(imageFile)));
                                                        i.setSize(sizeOf(imageFile));
                                                        Logger2.log("size", String.valueOf(sizeOf(imageFile)));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Video entries get a play overlay icon and a transparent colour
                            // resource in addition to the common fields.
                            case "video":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        // setType and setIndex receive resource ids, not computed
                                        // values; the adapter decides how they are drawn.
                                        i.setType(R.drawable.video_play);
                                        i.setIndex(R.color.transparent);
                                        i.setDateAdded(file.lastModified());
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));

                                        // Only top-level video files pass through
                                        // FileMimeHelper.getDuration here; entries found inside
                                        // subfolders are added without this call.
                                        i.duration = FileMimeHelper.getDuration(file.toString());
                                        itemsList.add(i);
                                    }

                                } else {
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File videoFile : files) {
                                                    if (!videoFile.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(videoFile.getName());
                                                        i.setArtist(videoFile.getPath());
                                                        i.setDateAdded(videoFile.lastModified());
                                                        i.setType(R.drawable.video_play);
                                                        i.setIndex(R.color.transparent);
                                                        i.setAlbum(FileSizeFormatter.format(sizeOf(videoFile)));
                                                        i.setSize(sizeOf(videoFile));
                                                        Logger2.log("size", String.valueOf(sizeOf(videoFile)));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Same icon and transparent colour as video, but no duration is read
                            // at either level.
                            case "gif":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        i.setType(R.drawable.video_play);
                                        i.setIndex(R.color.transparent);
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                } else {
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File gifFile : files) {
                                                    if (!gifFile.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(gifFile.getName());
                                                        i.setArtist(gifFile.getPath());
                                                        i.setDateAdded(gifFile.lastModified());
                                                        i.setType(R.drawable.video_play);
                                                        i.setIndex(R.color.transparent);
                                                        i.setAlbum(FileSizeFormatter.format(sizeOf(gifFile)));
                                                        i.setSize(sizeOf(gifFile));
                                                        Logger2.log("size", String.valueOf(sizeOf(gifFile)));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Non-media branch: each file starts with the audio icon and is then
                            // coloured by the top-level part of a MIME type derived from its
                            // extension.
                            case "audio":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        i.setType(R.drawable.ic_audio);
                                        // Commons IO extension without the dot, for example "mp3"
                                        // for "voice.mp3", or an empty string when the name has
                                        // none; stored with setPath in the known-MIME branches.
                                        String extension = FilenameUtils.getExtension(file.getPath());

                                        File thisFile = new File(file.getPath());
                                        // The URI is built only to feed its text to
                                        // getFileExtensionFromUrl below. The authority is the app
                                        // package name plus a fixed suffix, and
                                        // FileProvider.getUriForFile throws if no provider with
                                        // that authority is declared or the file lies outside its
                                        // configured paths.
                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                        String mimeType = "*/*";
                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                        // Looks up only extensions the platform table knows;
                                        // requireNonNull turns a missing MIME type for a known
                                        // extension into a NullPointerException.
                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                        }
                                        // Example: "notes.txt" maps to "text/plain", whose first
                                        // part "text" selects orange and stores "txt";
                                        // "report.pdf" gives "application", so red.
                                        switch (mimeType.split("/")[0]) {
                                            case "image":
                                                i.setIndex(R.color.green);
                                                i.setPath(extension);

                                                break;
                                            case "text":
                                                i.setIndex(R.color.orange);
                                                i.setPath(extension);

                                                break;

                                            case "application":
                                                i.setIndex(R.color.red);
                                                i.setPath(extension);

                                                break;
                                            case "audio":
                                                i.setIndex(R.color.purple);
                                                i.setPath(extension);

                                                break;

                                            case "video":
                                                i.setIndex(R.color.blue);
                                                i.setPath(extension);

                                                break;
                                            // Unknown or unmapped types get gray and replace the
                                            // starting icon with ic_unkown; setPath is not called,
                                            // so the extension is not stored.
                                            default:
                                                i.setIndex(R.color.gray);
                                                i.setType(R.drawable.ic_unkown);
                                                break;
                                        }
                                        // Size and its formatted text come from sizeOf, so a
                                        // folder nested inside a subfolder shows 0 here.
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                } else {
                                    // Nested entries get the same MIME-based colouring as
                                    // top-level files, with the same provider-URI requirement.
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File audioFile : files) {
                                                    if (!audioFile.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(audioFile.getName());
                                                        i.setArtist(audioFile.getPath());
                                                        i.setDateAdded(audioFile.lastModified());
                                                        i.setType(R.drawable.ic_audio);
                                                        String extension = FilenameUtils.getExtension(audioFile.getPath());

                                                        File thisFile = new File(audioFile.getPath());
                                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                                        String mimeType = "*/*";
                                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                                        }
                                                        switch (mimeType.split("/")[0]) {
                                                            case "image":
                                                                i.setIndex(R.color.green);
                                                                i.setPath(extension);

                                                                break;
                                                            case "text":
                                                                i.setIndex(R.color.orange);
                                                                i.setPath(extension);

                                                                break;

                                                            case "application":
                                                                i.setIndex(R.color.red);
                                                                i.setPath(extension);

                                                                break;
                                                            case "audio":
                                                                i.setIndex(R.color.purple);
                                                                i.setPath(extension);

                                                                break;

                                                            case "video":
                                                                i.setIndex(R.color.blue);
                                                                i.setPath(extension);

                                                                break;
                                                            default:
                                                                i.setIndex(R.color.gray);
                                                                i.setType(R.drawable.ic_unkown);
                                                                break;
                                                        }
                                                        i.setAlbum(FileSizeFormatter.format(sizeOf(audioFile)));
                                                        i.setSize(sizeOf(audioFile));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Like the audio branch but starting from the document icon; it
                            // differs in how nested folders are sized.
                            case "document":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        // Starting icon; the MIME switch keeps it for the five
                                        // known top-level types and swaps it to ic_unkown
                                        // otherwise.
                                        i.setType(R.drawable.ic_doc);
                                        String extension = FilenameUtils.getExtension(file.getPath());
                                        i.setDateAdded(file.lastModified());


                                        File thisFile = new File(file.getPath());
                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                        String mimeType = "*/*";
                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                        }
                                        switch (mimeType.split("/")[0]) {
                                            case "image":
                                                i.setIndex(R.color.green);
                                                i.setPath(extension);

                                                break;
                                            case "text":
                                                i.setIndex(R.color.orange);
                                                i.setPath(extension);

                                                break;

                                            case "application":
                                                i.setIndex(R.color.red);
                                                i.setPath(extension);

                                                break;
                                            case "audio":
                                                i.setIndex(R.color.purple);
                                                i.setPath(extension);

                                                break;

                                            case "video":
                                                i.setIndex(R.color.blue);
                                                i.setPath(extension);

                                                break;
                                            default:
                                                i.setIndex(R.color.gray);
                                                i.setType(R.drawable.ic_unkown);

                                                break;
                                        }
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                } else {
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File document : files) {
                                                    if (!document.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(document.getName());
                                                        i.setArtist(document.getPath());
                                                        i.setDateAdded(document.lastModified());


                                                        i.setType(R.drawable.ic_doc);
                                                        String extension = FilenameUtils.getExtension(document.getPath());

                                                        File thisFile = new File(document.getPath());
                                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                                        String mimeType = "*/*";
                                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                                        }
                                                        switch (mimeType.split("/")[0]) {
                                                            case "image":
                                                                i.setIndex(R.color.green);
                                                                i.setPath(extension);

                                                                break;
                                                            case "text":
                                                                i.setIndex(R.color.orange);
                                                                i.setPath(extension);

                                                                break;

                                                            case "application":
                                                                i.setIndex(R.color.red);
                                                                i.setPath(extension);

                                                                break;
                                                            case "audio":
                                                                i.setIndex(R.color.purple);
                                                                i.setPath(extension);

                                                                break;

                                                            case "video":
                                                                i.setIndex(R.color.blue);
                                                                i.setPath(extension);

                                                                break;
                                                            default:
                                                                i.setIndex(R.color.gray);
                                                                i.setType(R.drawable.ic_unkown);

                                                                break;
                                                        }
                                                        // A nested folder here is sized with Commons IO
                                                        // FileUtils.sizeOfDirectory, which totals every file
                                                        // beneath it, while a nested file still uses sizeOf;
                                                        // the same expression is evaluated again for
                                                        // setSize, so the folder is walked twice.
                                                        i.setAlbum(FileSizeFormatter.format(document.isDirectory() ? FileUtils.sizeOfDirectory(document) : sizeOf(document)));
                                                        i.setSize((document.isDirectory() ? FileUtils.sizeOfDirectory(document) : sizeOf(document)));

                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;

                            // Same behaviour as the document branch: document icon, MIME
                            // colouring, and nested folders sized by their full contents.
                            case "nondefault":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        i.setType(R.drawable.ic_doc);
                                        String extension = FilenameUtils.getExtension(file.getPath());

                                        File thisFile = new File(file.getPath());
                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                        String mimeType = "*/*";
                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                        }
                                        switch (mimeType.split("/")[0]) {
                                            case "image":
                                                i.setIndex(R.color.green);
                                                i.setPath(extension);

                                                break;
                                            case "text":
                                                i.setIndex(R.color.orange);
                                                i.setPath(extension);

                                                break;

                                            case "application":
                                                i.setIndex(R.color.red);
                                                i.setPath(extension);

                                                break;
                                            case "audio":
                                                i.setIndex(R.color.purple);
                                                i.setPath(extension);

                                                break;

                                            case "video":
                                                i.setIndex(R.color.blue);
                                                i.setPath(extension);

                                                break;
                                            default:
                                                i.setIndex(R.color.gray);
                                                i.setType(R.drawable.ic_unkown);
                                                break;
                                        }
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                } else {
                                    if (file.isDirectory()) {
                                        if (!file.getName().equals("Sent")) {
                                            File[] files = file.listFiles();
                                            if (files != null) {
                                                for (File nonDefault : files) {
                                                    if (!nonDefault.getName().endsWith(".nomedia")) {
                                                        MediaItem i = new MediaItem();
                                                        i.setName(nonDefault.getName());
                                                        i.setArtist(nonDefault.getPath());
                                                        i.setDateAdded(nonDefault.lastModified());

                                                        i.setType(R.drawable.ic_doc);
                                                        String extension = FilenameUtils.getExtension(nonDefault.getPath());

                                                        File thisFile = new File(nonDefault.getPath());
                                                        Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                                        String mimeType = "*/*";
                                                        MimeTypeMap map = MimeTypeMap.getSingleton();

                                                        if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                            mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                                        }
                                                        switch (mimeType.split("/")[0]) {
                                                            case "image":
                                                                i.setIndex(R.color.green);
                                                                i.setPath(extension);

                                                                break;
                                                            case "text":
                                                                i.setIndex(R.color.orange);
                                                                i.setPath(extension);

                                                                break;

                                                            case "application":
                                                                i.setIndex(R.color.red);
                                                                i.setPath(extension);

                                                                break;
                                                            case "audio":
                                                                i.setIndex(R.color.purple);
                                                                i.setPath(extension);

                                                                break;

                                                            case "video":
                                                                i.setIndex(R.color.blue);
                                                                i.setPath(extension);
                                                                break;
                                                            default:
                                                                i.setIndex(R.color.gray);
                                                                i.setType(R.drawable.ic_unkown);
                                                                break;
                                                        }
                                                        // Example: a nested folder holding files of 200 and
                                                        // 800 bytes gets a size of 1,000 here, where sizeOf
                                                        // alone would give 0.
                                                        i.setAlbum(FileSizeFormatter.format(nonDefault.isDirectory() ? FileUtils.sizeOfDirectory(nonDefault) : sizeOf(nonDefault)));
                                                        i.setSize((nonDefault.isDirectory() ? FileUtils.sizeOfDirectory(nonDefault) : sizeOf(nonDefault)));
                                                        itemsList.add(i);
                                                    }

                                                }
                                            }

                                        }

                                    }
                                }
                                break;
                            // Checks directories before files, the reverse of the other branches;
                            // items start with the voice icon and orange, which the MIME switch
                            // then overrides.
                            case "status":
                                // Subfolder entries (except under "Sent") are added with MIME
                                // colouring and sizes from sizeOf, so a nested folder shows 0.
                                if (file.isDirectory()) {
                                    if (!file.getName().equals("Sent")) {
                                        File[] files = file.listFiles();
                                        if (files != null) {
                                            for (File statusFile : files) {
                                                if (!statusFile.getName().endsWith(".nomedia")) {
                                                    MediaItem i = new MediaItem();
                                                    i.setName(statusFile.getName());
                                                    i.setArtist(statusFile.getPath());
                                                    i.setDateAdded(statusFile.lastModified());
                                                    i.setType(R.drawable.voice);
                                                    // Overwritten in every branch of the switch below,
                                                    // so orange remains only where the MIME type is
                                                    // "text".
                                                    i.setIndex(R.color.orange);
                                                    String extension = FilenameUtils.getExtension(statusFile.getPath());

                                                    File thisFile = new File(statusFile.getPath());
                                                    Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                                    String mimeType = "*/*";
                                                    MimeTypeMap map = MimeTypeMap.getSingleton();

                                                    if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                        mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                                    }
                                                    switch (mimeType.split("/")[0]) {
                                                        case "image":
                                                            i.setIndex(R.color.green);
                                                            i.setPath(extension);

                                                            break;
                                                        case "text":
                                                            i.setIndex(R.color.orange);
                                                            i.setPath(extension);

                                                            break;

                                                        case "application":
                                                            i.setIndex(R.color.red);
                                                            i.setPath(extension);

                                                            break;
                                                        case "audio":
                                                            i.setIndex(R.color.purple);
                                                            i.setPath(extension);

                                                            break;

                                                        case "video":
                                                            i.setIndex(R.color.blue);
                                                            i.setPath(extension);

                                                            break;
                                                        default:
                                                            i.setIndex(R.color.gray);
                                                            i.setType(R.drawable.ic_unkown);
                                                            break;
                                                    }
                                                    i.setAlbum(FileSizeFormatter.format(sizeOf(statusFile)));
                                                    i.setSize(sizeOf(statusFile));
                                                    itemsList.add(i);
                                                }

                                            }
                                        }

                                    }

                                } else {
                                    // Top-level regular files follow the same voice icon and MIME
                                    // colouring as the nested entries above.
                                    if (file.isFile()) {
                                        if (!file.getName().endsWith(".nomedia")) {
                                            MediaItem i = new MediaItem();
                                            i.setName(file.getName());
                                            i.setArtist(file.getPath());
                                            i.setDateAdded(file.lastModified());
                                            i.setType(R.drawable.voice);
                                            i.setIndex(R.color.orange);
                                            String extension = FilenameUtils.getExtension(file.getPath());

                                            File thisFile = new File(file.getPath());
                                            Uri uri = FileProvider.getUriForFile(activityRef.get(), activityRef.get().getApplicationContext().getPackageName() + ".my.package.name.provider", thisFile);
                                            String mimeType = "*/*";
                                            MimeTypeMap map = MimeTypeMap.getSingleton();

                                            if (map.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                mimeType = Objects.requireNonNull(map.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())));

                                            }
                                            switch (mimeType.split("/")[0]) {
                                                case "image":
                                                    i.setIndex(R.color.green);
                                                    i.setPath(extension);

                                                    break;
                                                case "text":
                                                    i.setIndex(R.color.orange);
                                                    i.setPath(extension);

                                                    break;

                                                case "application":
                                                    i.setIndex(R.color.red);
                                                    i.setPath(extension);

                                                    break;
                                                case "audio":
                                                    i.setIndex(R.color.purple);
                                                    i.setPath(extension);

                                                    break;

                                                case "video":
                                                    i.setIndex(R.color.blue);
                                                    i.setPath(extension);

                                                    break;
                                                default:
                                                    i.setIndex(R.color.gray);
                                                    i.setType(R.drawable.ic_unkown);
                                                    break;
                                            }
                                            i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                            i.setSize(sizeOf(file));
                                            itemsList.add(i);
                                        }

                                    }
                                }
                                break;
                            // Distinct from "status" by its capital letter. Only regular files
                            // directly in the scanned folders are added, with the common fields
                            // and no icon, colour or MIME lookup; subfolders are ignored entirely.
                            case "Status":
                                if (file.isFile()) {
                                    if (!file.getName().endsWith(".nomedia")) {
                                        MediaItem i = new MediaItem();
                                        i.setName(file.getName());
                                        i.setArtist(file.getPath());
                                        i.setDateAdded(file.lastModified());
                                        i.setAlbum(FileSizeFormatter.format(sizeOf(file)));
                                        i.setSize(sizeOf(file));
                                        itemsList.add(i);
                                    }

                                }
                                break;
                        }
                    }

                }else{
                    // Reached when neither folder could be listed; the result is the empty list.
                    Logger2.log("Files","No files found in "+primaryFile.getName());
                }
            } else {
                // Reached when no primary path was given, for example when onCreate saw a category
                // other than "image" or "video".
                Logger2.log("Files","Path is empty");
            }
            // Sorts on the worker thread by getSize, largest first; for example, entries of 5, 90
            // and 40 bytes come back as 90, 40, 5.
            Collections.sort(itemsList, (t1, t2) -> t2.getSize().compareTo(t1.getSize()));
            // Always a list, possibly empty, never null; onPostExecute casts it back to List of
            // MediaItem.
            return itemsList;
        }

        /**
         * Empty hook; nothing is prepared before the scan starts.
         */
        @Override
        public void onPreExecute() {
        }

        /**
         * Runs on the main thread after doInBackground and forwards its list to the callback
         * unless onDestroy has already cleared it.
         */
        @Override
        public void onPostExecute(Object result) {
            if (callback != null) {
                // The cast is unchecked but matches the list type doInBackground always returns.
                callback.onResult((List<MediaItem>) result);
            }
        }

        /**
         * Receives the sorted scan result on the main thread; it is called at most once per task,
         * and not at all after the callback is cleared.
         */
        public interface ResultCallback {
            void onResult(List<MediaItem> resultList);

        }
    }

    /**
     * Returns the activity's live selection list, not a copy, so changes made through it are seen
     * by the activity.
     */
    public static ArrayList<MediaItem> getSelectedItems(WhatsAppDetailActivity activity) {
        return activity.selectedItems;
    }

    /**
     * Returns the live backing list of the adapter; after changing it, the adapter from getAdapter
     * needs to be notified for the grid to update.
     */
    public static ArrayList<MediaItem> getItems(WhatsAppDetailActivity activity) {
        return activity.items;
    }

    /**
     * Returns the grid adapter created in initViews; it is null if initViews has not run yet.
     */
    public static InnerDetailsAdapter getAdapter(WhatsAppDetailActivity activity) {
        return activity.adapter;
    }

    /**
     * Size used throughout the scan; it gives 0 for folders, which is why the document and
     * nondefault branches call FileUtils.sizeOfDirectory for nested folders themselves.
     */
    public static long sizeOf(File file) {
        return fileSizeOrZero(file);
    }

    // Length of a regular file; 0 for null, folders and missing files
    public static long fileSizeOrZero(File file) {
        // Examples: null gives 0, a folder gives 0, a missing path gives 0 because isFile is
        // false, and a 2,048-byte file gives 2048.
        return file != null ? (file.isFile() ? file.length() : 0) : 0;
    }
}
