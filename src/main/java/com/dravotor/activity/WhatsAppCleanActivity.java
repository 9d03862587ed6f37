/*
 * Shows the sizes of the WhatsApp photo and video folders as two rows in a list and opens a detail
 * screen for the row the user taps. onCreate sets up the list, asks for storage permission, shows
 * the MediaController and starts a SizeLoaderTask. The task measures the folders off the main
 * thread and writes its results into this activity's public fields through the static accessors.
 * Its onPostExecute then rebuilds the shared categories list that the adapter reads and dismisses
 * the controller. A load starts again on resume and after the permission request is granted.
 */
package com.dravotor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravotor.whatsappclear.adapters.DetailsAdapter;

import free.clean.phone.turbo.cleaner.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import unnamed.Logger2;
import unnamed.FileSizeFormatter;
import unnamed.MediaController;
import unnamed.DetailsItem;
import unnamed.PathConstants;

public class WhatsAppCleanActivity extends BaseActivityNew implements DetailsAdapter.ImageVideoListener {
    public static final String PREFS = "PrefsFile";
    /**
     * Created in initRecyclerView around the categories list; onPostExecute calls
     * notifyDataSetChanged on it after refilling that list.
     */
    public DetailsAdapter adapter;
    /**
     * Working path for the task: first set to the WhatsApp Images folder, then overwritten with
     * the WhatsApp Video folder, so after a load it holds the video path.
     */
    public String imagesPath;
    /**
     * Holds the formatted image size, not a path; it becomes the size text of the Photos row.
     */
    public String photosPath;
    /**
     * Image folder size in bytes, or 0 when the images folder did not exist at check time.
     */
    public long imageSentSize;
    /**
     * Sum in bytes of sizeOfDirectory over every entry directly under WhatsApp/Media.
     */
    public long totalSize;
    public String videosPath;
    public long videoSentSize;
    /**
     * Same list object the adapter was given, so it is cleared and refilled in place rather than
     * replaced.
     */
    public ArrayList<DetailsItem> categories = new ArrayList<>();
    /**
     * Name of the subfolder the task creates inside both the images and the video folders.
     */
    public String sentFolderName = "Sent";
    public ArrayList<File> mediaDirs = new ArrayList<>();
    /**
     * Must be set before loadMediaInfo runs, because onPostExecute dismisses it when it is
     * non-null.
     */
    public MediaController mediaController = null;
    /**
     * Returned by doInBackground as the task result; onPostExecute does not use the value it
     * receives.
     */
    public String resultMessage;

    // Static accessors used by the background task; setters return the value they store.
    public static long setTotalSize(WhatsAppCleanActivity activity, long totalSize) {
        activity.totalSize = totalSize;
        return totalSize;
    }

    public static MediaController getMediaController(WhatsAppCleanActivity activity) {
        return activity.mediaController;
    }

    public static String getSentFolderName(WhatsAppCleanActivity activity) {
        return activity.sentFolderName;
    }

    public static long getImageSentSize(WhatsAppCleanActivity activity) {
        return activity.imageSentSize;
    }

    public static String getPhotosPath(WhatsAppCleanActivity activity) {
        return activity.photosPath;
    }

    public static long getVideoSentSize(WhatsAppCleanActivity activity) {
        return activity.videoSentSize;
    }

    public static String getVideosPath(WhatsAppCleanActivity activity) {
        return activity.videosPath;
    }

    public static ArrayList getCategories(WhatsAppCleanActivity activity) {
        return activity.categories;
    }

    public static String getResultMessage(WhatsAppCleanActivity activity) {
        return activity.resultMessage;
    }

    public static DetailsAdapter getAdapter(WhatsAppCleanActivity activity) {
        return activity.adapter;
    }

    public static String getImagesPath(WhatsAppCleanActivity activity) {
        return activity.imagesPath;
    }

    public static long setImageSentSize(WhatsAppCleanActivity activity, long imageSentSize) {
        activity.imageSentSize = imageSentSize;
        return imageSentSize;
    }

    public static long setVideoSentSize(WhatsAppCleanActivity activity, long videoSentSize) {
        activity.videoSentSize = videoSentSize;
        return videoSentSize;
    }

    public static String setImagesPath(WhatsAppCleanActivity activity, String imagesPath) {
        activity.imagesPath = imagesPath;
        return imagesPath;
    }

    public static String setPhotosPath(WhatsAppCleanActivity activity, String photosPath) {
        activity.photosPath = photosPath;
        return photosPath;
    }

    public static String setVideosPath(WhatsAppCleanActivity activity, String videosPath) {
        activity.videosPath = videosPath;
        return videosPath;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        // The adapter is built before the task starts because onPostExecute calls
        // notifyDataSetChanged on it. A load is started here whether or not permission is held
        // yet. When permission is already held, onResume starts a second load right after this
        // one.
        super.onCreate(bundle);
        setContentView(R.layout.activity_whatsapp_home);
        initRecyclerView();
        initMediaDirs();
        requestStoragePermission();
        mediaController = new MediaController(this);
        mediaController.show();
        loadMediaInfo();
    }

    @Override
    public void onImagesClicked() {
        // Without permission the detail screen is not opened; the permission flow runs again
        // instead.
        if (hasStoragePermission()) {
            onIntenttoImages();
        } else {
            requestStoragePermission();
        }
    }

    public void onDocumentsClicked() {
    }

    public void onStatusClicked() {
    }

    /**
     * The detail screen is told which rows to show through the "category" extra, here "image".
     */
    public void onIntenttoImages() {
        Intent intent = new Intent(this, WhatsAppDetailActivity.class);
        intent.putExtra("category", "image");
        startActivity(intent);
    }

    public void onIntenttoVideos() {
        Intent intent = new Intent(this, WhatsAppDetailActivity.class);
        intent.putExtra("category", "video");
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // 1002 is the request code used by every requestPermissions call and by the settings
        // intent below.
        if (i == 1002) {
            // Both results must be granted, indexed in the order requested: WRITE first, then READ.
            if (iArr.length <= 0 || iArr[0] != PackageManager.PERMISSION_GRANTED || iArr[1] != PackageManager.PERMISSION_GRANTED) {
                // If both rationales are due, the user is asked again in the app. Otherwise
                // Android will not show its own dialog again (for example after "don't ask
                // again"), so the second dialog sends the user to the app's settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                    new AlertDialog.Builder(this).setTitle("Permission needed").setMessage("Storage permission is needed to read WhatsApp Media").setCancelable(false).setPositiveButton("OK", (dialogInterface, i2) -> {
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1002);
                        }
                    }).setNegativeButton("Cancel", (dialogInterface, i2) -> {
                        dialogInterface.dismiss();
                        finish();
                    }).create().show();
                    // The return keeps the settings dialog below from also being shown.
                    return;
                }
                new AlertDialog.Builder(this).setTitle("Permission needed").setMessage("Storage permission is needed to read WhatsApp Media. Press OK to enable in settings.").setCancelable(false).setPositiveButton("OK", (dialogInterface, i2) -> {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // After the user comes back from settings, onResume reloads the sizes if both
                    // permissions are now granted.
                    startActivityForResult(intent, 1002);
                }).setNegativeButton("Cancel", (dialogInterface, i2) -> {
                    dialogInterface.dismiss();
                    finish();
                }).create().show();
            } else {
                // Both permissions were granted, so the sizes are loaded now.
                loadMediaInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reload runs each time the screen comes back, for example from the detail screen or
        // settings, so the sizes reflect any files removed there.
        if (hasStoragePermission()) {
            loadMediaInfo();
        }
    }

    @Override
    public void onVideosClicked() {
        if (hasStoragePermission()) {
            onIntenttoVideos();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Appends the images directory and then the videos directory; each call adds both again.
     */
    public final void initMediaDirs() {
        mediaDirs.add(new File(PathConstants.IMAGES_DIR));
        mediaDirs.add(new File(PathConstants.VIDEOS_DIR));
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets this activity as its ImageVideoListener, so taps on its rows reach
        // onImagesClicked and onVideosClicked.
        adapter = new DetailsAdapter(this, categories, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public final void requestStoragePermission() {
        if (!hasStoragePermission()) {
            // Here either rationale is enough to show the explanation dialog, while
            // onRequestPermissionsResult requires both.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                new AlertDialog.Builder(this).setTitle("Permission needed").setMessage("Storage permission is needed to read WhatsApp Media").setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1002);
                    }
                }).setNegativeButton("Cancel", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Declining closes the screen, since its contents need storage access.
                    finish();
                }).create().show();
            } else if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1002);
            }
        }
    }

    public final boolean hasStoragePermission() {
        // Both storage permissions must be granted.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public final void loadMediaInfo() {
        // Each call starts a new task. With the default executor, AsyncTask runs tasks one after
        // another.
        new SizeLoaderTask(this).execute();
    }

    /**
     * Static with a WeakReference so a running task does not keep a closed activity in memory;
     * onPostExecute only touches the activity if it is still reachable.
     */
    public static class SizeLoaderTask extends AsyncTask<Void, Void, String> {
        public WeakReference<WhatsAppCleanActivity> activityRef;

        public SizeLoaderTask(WhatsAppCleanActivity whatsAppCleanActivity) {
            this.activityRef = new WeakReference<>(whatsAppCleanActivity);
        }

        // Measures the WhatsApp media folders and creates missing "Sent" folders. The category list is rebuilt in onPostExecute.
        @Override
        public String doInBackground(Void... voidArr) {
            Logger2.info("kcc", "start");
            long j;
            // listFiles returns null when the folder is missing or cannot be read, and the total
            // is then 0. For example, two entries of 3 MB and 5 MB give a total of 8 MB.
            File[] listFiles = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/").listFiles();
            if (listFiles != null) {
                j = 0;
                for (int i = 0; i < listFiles.length; i++) {
                    long sizeOfDirectory = FileUtils.sizeOfDirectory(listFiles[i]);
                    Log.d("MainActivity", listFiles[i].getPath());
                    j += sizeOfDirectory;
                }
            } else {
                j = 0;
            }
            WhatsAppCleanActivity.setTotalSize(activityRef.get(), j);
            WhatsAppCleanActivity.setImagesPath(activityRef.get(), Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images");
            // file is the images folder and file2 is its Sent subfolder; both are built before the
            // existence check so either branch can use them.
            File file = new File(WhatsAppCleanActivity.getImagesPath(activityRef.get()));
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            sb.append("/WhatsApp/Media/WhatsApp Images/");
            String sb2 = sb.append(WhatsAppCleanActivity.getSentFolderName(activityRef.get())).toString();
            File file2 = new File(sb2);
            // The Sent subfolder is created in both branches. The image size is measured when the
            // images folder already existed when this check ran; a run that has to create it (or
            // can't) shows 0.
            if (!file.exists()) {
                // Same path as file, checked again before mkdir. The Sent folder is only attempted
                // after mkdir succeeds, because mkdir does not create missing parents.
                File file3 = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images");
                if (!file3.exists()) {
                    if (!file3.mkdir()) {
                        Logger2.debug("FIle", "Can't be created");
                    } else {
                        Logger2.debug("FIle", "created");
                        if (!file2.exists()) {
                            if (!file2.mkdir()) {
                                Logger2.debug("sent", "Can't be created");
                            } else {
                                Logger2.debug("sent", "created");
                            }
                        } else {
                            Logger2.debug("sent", "Alreaddy Exists");
                        }
                    }
                } else {
                    Logger2.debug("FIle", "Alreaddy Exists");
                }
                // setImageSentSize stores 0 and returns it, so the Photos row shows the formatted
                // zero size.
                WhatsAppCleanActivity.setPhotosPath(activityRef.get(), FileSizeFormatter.format(WhatsAppCleanActivity.setImageSentSize(activityRef.get(), 0)));
            } else {
                if (!file2.exists()) {
                    if (!file2.mkdir()) {
                        Logger2.debug("sent", "Can't be created");
                    } else {
                        Logger2.debug("sent", "created");
                    }
                } else {
                    Logger2.debug("sent", "Alreaddy Exists");
                }
                // The size is measured from PathConstants.IMAGES_DIR, not from imagesPath, and
                // formatted into photosPath in the next line.
                WhatsAppCleanActivity.setImageSentSize(activityRef.get(), FileUtils.sizeOfDirectory(new File(PathConstants.IMAGES_DIR)));
                WhatsAppCleanActivity.setPhotosPath(activityRef.get(), FileSizeFormatter.format(WhatsAppCleanActivity.getImageSentSize(activityRef.get())));
            }
            // imagesPath is reused here for the video folder; the image path it held is no longer
            // needed after this point.
            WhatsAppCleanActivity.setImagesPath(activityRef.get(), Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video");
            File file5 = new File(WhatsAppCleanActivity.getImagesPath(activityRef.get()));
            StringBuilder sb4 = new StringBuilder();
            sb4.append(Environment.getExternalStorageDirectory());
            sb4.append("/WhatsApp/Media/WhatsApp Video/");
            String sb5 = sb4.append(WhatsAppCleanActivity.getSentFolderName(activityRef.get())).toString();
            File file6 = new File(sb5);
            // This follows the same rule as the images block: the video size is measured when the
            // video folder already existed, else it shows 0.
            if (!file5.exists()) {
                // As in the image branch, Sent is only attempted when this mkdir succeeds.
                File file7 = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video");
                if (!file7.exists()) {
                    if (!file7.mkdir()) {
                        Logger2.debug("FIle", "Can't be created");
                    } else {
                        Logger2.debug("FIle", "created");
                        if (!file6.exists()) {
                            if (!file6.mkdir()) {
                                Logger2.debug("sent", "Can't be created");
                            } else {
                                Logger2.debug("sent", "created");
                            }
                        } else {
                            Logger2.debug("sent", "Alreaddy Exists");
                        }
                    }
                } else {
                    Logger2.debug("FIle", "Alreaddy Exists");
                }
                // The stored 0 is also returned and formatted, so the Videos row shows the zero
                // size.
                WhatsAppCleanActivity.setVideosPath(activityRef.get(), FileSizeFormatter.format(WhatsAppCleanActivity.setVideoSentSize(activityRef.get(), 0)));
            } else {
                if (!file6.exists()) {
                    if (!file6.mkdir()) {
                        Logger2.debug("sent", "Can't be created");
                    } else {
                        Logger2.debug("sent", "created");
                    }
                } else {
                    Logger2.debug("sent", "Alreaddy Exists");
                }
                // The video size is read from PathConstants.VIDEOS_DIR, the same directory the
                // Videos row is given below.
                WhatsAppCleanActivity.setVideoSentSize(activityRef.get(), FileUtils.sizeOfDirectory(new File(PathConstants.VIDEOS_DIR)));
                WhatsAppCleanActivity.setVideosPath(activityRef.get(), FileSizeFormatter.format(WhatsAppCleanActivity.getVideoSentSize(activityRef.get())));
            }
            Logger2.info("kcc", "end");
            // Whatever resultMessage holds becomes the str passed to onPostExecute.
            return WhatsAppCleanActivity.getResultMessage(activityRef.get());
        }

        @Override
        public void onPostExecute(String str) {
            // onPostExecute runs on the main thread, so the list is refilled and the adapter is
            // told about it here rather than in doInBackground.
            WhatsAppCleanActivity activity = activityRef.get();
            if (activity != null) {
                // The list is cleared first so repeated loads (onCreate, onResume, permission
                // grant) do not stack duplicate rows. Photos is always added before Videos.
                WhatsAppCleanActivity.getCategories(activity).clear();
                WhatsAppCleanActivity.getCategories(activity).add(new DetailsItem("Photos", WhatsAppCleanActivity.getPhotosPath(activity), PathConstants.IMAGES_DIR, R.drawable.ic_photos, R.color.green));
                WhatsAppCleanActivity.getCategories(activity).add(new DetailsItem("Videos", WhatsAppCleanActivity.getVideosPath(activity), PathConstants.VIDEOS_DIR, R.drawable.ic_videos, R.color.blue));
                WhatsAppCleanActivity.getAdapter(activity).notifyDataSetChanged();
            }
            // The controller is dismissed only after the rows are updated. If the activity is
            // gone, both this step and the list update are skipped.
            if (activityRef.get() != null && WhatsAppCleanActivity.getMediaController(activityRef.get()) != null) {
                WhatsAppCleanActivity.getMediaController(activityRef.get()).dismiss();
            }
        }
    }
}
