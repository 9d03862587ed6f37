/*
 * Looks for up to four thumbnails and a few sample files in the folders of a trash entry, then
 * reports a single category to a ScanListener. scan resets state; getPaths takes up to two
 * relative paths from the entry's bundle or its path, resolveFolders joins them with the storage
 * roots into up to four folders, and scanFolders walks those folders in order. State is reset
 * before each folder after the first, and the walk stops at the first folder that yields a
 * thumbnail. If none does, the first non-empty category from the last folder scanned is reported.
 * Results live in instance fields, so two scans on one instance must not overlap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrashThumbnailLoader {

    /**
     * May be null; the notify methods then report nothing but still return true when they have
     * data.
     */
    public ScanListener listener;
    /**
     * Compared case-insensitively as substrings by containsMediaKeyword.
     */
    public String[] mediaKeywords = {
            "video", "mv", "flash", "image", "images", "wallpapers", "photos", "screenshots", "cartoons",
            "thumbnails", "front cover", "previews", "backgrounds", "profile pictures", "skin", "stickers",
            "icons", "music", "铃音", "ringtone", "audio", "recorder", "songs", "voice", "album",
            "gallery", "贴图", "movies", "emoticons"};

    public Context context;
    /**
     * Each count is both the next free index and the cap for its array: four thumbnails, two files
     * for every other category.
     */
    public int thumbnailCount = 0, videoCount = 0, audioCount = 0,
            imageCount = 0, hiddenCount = 0, otherCount = 0;
    /**
     * Set by any image or audio file, even after imageFiles is full.
     */
    public boolean hasImages = false;
    public Bitmap[] thumbnails;
    public File[] audioFiles;
    public File[] videoFiles;
    public File[] imageFiles;
    public File[] hiddenFiles;
    public File[] otherFiles;

    public TrashThumbnailLoader(Context context) {
        this.context = context;
    }

    public interface ScanListener {
        void onThumbnailsFound(Bitmap[] thumbnails);
        void onFilesFound(File[] files);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    public void scan(TrashInfo info) {
        // Arrays are allocated only in resetCounters, which runs before every scan whether or not
        // storage is mounted.
        resetCounters();
        scanTrash(info);
    }

    public final void resetCounters() {
        // Reset all counters and file arrays
        thumbnailCount = 0;
        videoCount = 0;
        audioCount = 0;
        imageCount = 0;
        hiddenCount = 0;
        otherCount = 0;
        hasImages = false;
        // Fresh arrays each time, so arrays already given to the listener are never overwritten.
        // They keep a fixed length with trailing nulls; for example, one hidden file is reported
        // as [file, null].
        thumbnails = new Bitmap[4];
        audioFiles = new File[2];
        videoFiles = new File[2];
        imageFiles = new File[2];
        hiddenFiles = new File[2];
        otherFiles = new File[2];
    }

    public final boolean notifyHiddenFiles(String cacheKey) {

        if (hiddenCount > 0) {
            if (listener != null) {
                listener.onFilesFound(hiddenFiles);
            }
            return true;
        }
        return false;
    }

    public final boolean notifyThumbnails(String cacheKey) {

        // Testing slot 0 is the same as testing thumbnailCount > 0, because thumbnails fill from
        // index 0.
        if (thumbnails[0] != null) {
            if (listener != null) {
                listener.onThumbnailsFound(thumbnails);
            }
            return true;
        }
        return false;
    }

    public final boolean notifyAudioFiles(String cacheKey) {

        if (audioCount > 0) {
            if (listener != null) {
                listener.onFilesFound(audioFiles);
            }
            return true;
        }
        return false;
    }

    public final boolean notifyImageFiles(String cacheKey) {

        // Both conditions are set together in scanDirectory, so this holds whenever imageCount is
        // positive.
        if (hasImages && imageCount > 0) {
            if (listener != null) {
                listener.onFilesFound(imageFiles);
            }
            return true;
        }
        return false;
    }

    public final void resetIfMounted() {
        // When storage is not mounted, the previous results stay as they were.
        if (!isExternalStorageMounted()) {
            return;
        }
        resetCounters();
    }

    public final boolean notifyVideoFiles(String cacheKey) {

        if (videoCount > 0) {
            if (listener != null) {
                listener.onFilesFound(videoFiles);
            }
            return true;
        }
        return false;
    }

    public final boolean notifyOther(String cacheKey) {

        if (otherCount > 0) {
            if (listener != null) {
                listener.onFilesFound(otherFiles);
            }
            return true;
        }
        return false;
    }

    public final Bitmap loadThumbnail(File file) {
        // Decoded toward a 56 by 56 target; a null result just means no thumbnail.
        return BitmapUtils.decodeThumbnail(file.getAbsolutePath(), 56, 56);
    }

    public final void scanTrash(TrashInfo info) {
        // Any exception is swallowed, for example from a missing bundle or an empty root list, so
        // a failing entry ends with no further callback.
        try {
            String[] paths = getPaths(info);
            String cacheKey = paths[0] + info.packageName;
            File[] folders = resolveFolders(paths);
            if (scanFolders(folders, cacheKey)) return;
        } catch (Exception ignored) {
        }
    }

    public boolean containsMediaKeyword(String path) {
        // Uses the default locale for lowercasing on both sides.
        String lower = path.toLowerCase();
        for (String kw : mediaKeywords) {
            if (lower.contains(kw.toLowerCase())) return true;
        }
        return false;
    }

    public final void scanDirectory(File directory, int depth) {
        // depth is incremented before the check, so a call with 0 lists the folder and two nested
        // levels (depths 1 to 3) and stops entering folders once four thumbnails exist.
        if (++depth >= 4 || thumbnailCount >= 4) return;
        File[] children = directory.listFiles();
        if (children == null || children.length == 0) {
            // An empty or unreadable directory is itself recorded as an "other" file, up to two.
            if (otherCount < 2) otherFiles[otherCount++] = directory;
            return;
        }
        // Checks run in order: directory, hidden, image or audio, video, anything else. A hidden
        // image therefore counts as hidden, not as media.
        for (File child : children) {
            if (child.isDirectory()) scanDirectory(child, depth);
            else if (child.isHidden()) {
                if (hiddenCount < 2) hiddenFiles[hiddenCount++] = child;
            } else if (isMediaFile(child)) {
                hasImages = true;
                if (imageCount < 2) imageFiles[imageCount++] = child;
                Bitmap thumb = loadThumbnail(child);
                if (thumb != null && thumbnailCount < 4) {
                    thumbnails[thumbnailCount++] = thumb;
                    // break only leaves this directory's loop. Calling loops keep sorting their
                    // remaining files, but deeper calls return at once.
                    if (thumbnailCount == 4) break;
                }
            } else if (isHiddenOrSystem(child)) {
                // Video files land in videoFiles through isHiddenOrSystem.
                if (videoCount < 2) videoFiles[videoCount++] = child;
            } else {
                // Files that match none of the earlier checks are stored in audioFiles.
                if (audioCount < 2) audioFiles[audioCount++] = child;
            }
        }
    }



    public final File[] resolveFolders(String[] paths) {
        File[] out = new File[4];
        // With one root, both paths are joined to it without checking that they exist. With more
        // roots, only the first two are used, and each of the four joins is kept only if it exists
        // and its native listing is non-empty. For example, roots [A, B] and paths [p, q] give
        // [A/p, A/q, B/p, B/q], with nulls for joins that fail the check.
        List<String> list = TrashPathUtils.getFilteredTrashPaths(context);
        if (list.size() == 1) {
            if (paths[0] != null) out[0] = new File(list.get(0), paths[0]);
            if (paths[1] != null) out[1] = new File(list.get(0), paths[1]);
        } else {
            String dev1p1 = list.get(0) + File.separator + paths[0];
            File d1p1 = new File(dev1p1);
            if (d1p1.exists() && NativeUtils.listFileNames(dev1p1).size() > 0)
                out[0] = d1p1;

            String dev1p2 = list.get(0) + File.separator + paths[1];
            File d1p2 = new File(dev1p2);
            if (d1p2.exists() && NativeUtils.listFileNames(dev1p2).size() > 0)
                out[1] = d1p2;

            String dev2p1 = list.get(1) + File.separator + paths[0];
            File d2p1 = new File(dev2p1);
            if (d2p1.exists() && NativeUtils.listFileNames(dev2p1).size() > 0)
                out[2] = d2p1;

            String dev2p2 = list.get(1) + File.separator + paths[1];
            File d2p2 = new File(dev2p2);
            if (d2p2.exists() && NativeUtils.listFileNames(dev2p2).size() > 0)
                out[3] = d2p2;
        }
        return out;
    }


    public final String[] getPaths(TrashInfo info) {
        ArrayList<String> multi = info.bundle.getStringArrayList("multiPathList");
        String[] paths = new String[2];
        // multiPathList takes precedence and only its first two entries are used; without it,
        // info.path alone fills paths[0] and paths[1] stays null.
        if (multi != null && multi.size() != 0) {
            if (multi.get(0) != null) paths[0] = multi.get(0);
            if (multi.size() >= 2 && multi.get(1) != null) paths[1] = multi.get(1);
        } else {
            paths[0] = info.path;
        }
        return paths;
    }

    public final boolean isMediaFile(File file) {
        return MediaTypeUtils.isImageFile(file)
                || MediaTypeUtils.isAudioFile(file);
    }

    public final boolean isHiddenOrSystem(File file) {
        // Tests only for video type, whatever the method name says.
        return MediaTypeUtils.isVideoFile(file);
    }

    public boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }


    public final boolean scanFolders(File[] folders, String cacheKey) {
        File f1 = folders[0], f2 = folders[1], f3 = folders[2], f4 = folders[3];
        boolean done = false;
        // The first folder scanned is not reset here, because scan already reset the state. Every
        // later folder starts from a reset, so fallback reports cover only the last folder
        // scanned.
        if (f1 != null) {
            scanDirectory(f1, 0);
            if (notifyThumbnails(cacheKey))
                done = true;
            else if (f2 != null) {
                resetCounters();
                scanDirectory(f2, 0);
                if (notifyThumbnails(cacheKey))
                    done = true;
                else if (f3 != null) {
                    resetCounters();
                    scanDirectory(f3, 0);
                    if (notifyThumbnails(cacheKey))
                        done = true;
                    else if (f4 != null) {
                        // Thumbnails from the fourth folder are not checked inside the chain; the
                        // fallback below checks thumbnails first, so they are still reported.
                        resetCounters();
                        scanDirectory(f4, 0);
                    }
                }
            } else if (f3 != null) {
                resetCounters();
                scanDirectory(f3, 0);
                if (notifyThumbnails(cacheKey))
                    done = true;
                else if (f4 != null) {
                    resetCounters();
                    scanDirectory(f4, 0);
                }
            } else if (f4 != null) {
                resetCounters();
                scanDirectory(f4, 0);
            }
        } else if (f2 != null) {
            scanDirectory(f2, 0);
            if (notifyThumbnails(cacheKey))
                done = true;
            else if (f3 != null) {
                resetCounters();
                scanDirectory(f3, 0);
                if (notifyThumbnails(cacheKey))
                    done = true;
                else if (f4 != null) {
                    resetCounters();
                    scanDirectory(f4, 0);
                }
            }
        } else {
            if (f3 != null) {
                scanDirectory(f3, 0);
                if (notifyThumbnails(cacheKey))
                    done = true;
                else if (f4 != null) {
                    resetCounters();
                    scanDirectory(f4, 0);
                }
            } else if (f4 != null) {
                scanDirectory(f4, 0);
            }
        }

        // Categories are tried in this fixed order, and the first non-empty one produces the only
        // callback: thumbnails, video, audioFiles, images, hidden, other.
        if (!done) {
            if (notifyThumbnails(cacheKey))
                return true;
            if (notifyVideoFiles(cacheKey))
                return true;
            if (notifyAudioFiles(cacheKey))
                return true;
            if (notifyImageFiles(cacheKey))
                return true;
            if (notifyHiddenFiles(cacheKey))
                return true;
            return notifyOther(cacheKey);
        } else {
            // Thumbnails were already sent to the listener inside the chain.
            return true;
        }
    }
}
