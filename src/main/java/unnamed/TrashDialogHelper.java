/*
 * Decides, when the user acts on a trash item, whether to clear it at once or first ask for
 * confirmation in a dialog, and builds those dialogs. handleTrash is the entry point: it reads the
 * item's flags, type, clearType and bundle extras and routes to one of the show*Dialog methods or
 * straight to clearInfo. Every dialog's OK button also ends in clearInfo, which passes the item to
 * the TrashClearActions view. The media path is split across PreviewTask: onPreExecute builds the
 * dialog and stores its views in this class's fields, and onPostExecute fills those same fields
 * after the background scan. After detach clears the Activity, the dialog builders return without
 * showing anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import free.clean.phone.turbo.cleaner.R;

import java.io.File;
import java.util.ArrayList;

public class TrashDialogHelper {
    /**
     * Application context, used for resources, strings and inflation; only dialog construction
     * needs the Activity.
     */
    public Context mContext;

    public TrashClearActions mView;

    /**
     * Host for every dialog; detach sets it to null, after which the dialog builders return early.
     */
    public Activity mActivit;

    public PackageManager mPackageManager;

    /**
     * Created lazily by handleTrash the first time an item qualifies for a media check;
     * PreviewTask scans only when it exists.
     */
    public TrashThumbnailLoader mThumbnailLoader;

    /**
     * Holds only the most recent media dialog; each showMediaDialog call replaces it and the view
     * fields below.
     */
    public CommonDialog mDialog;

    public View mDialogView;

    /**
     * Views of the media dialog, assigned in showMediaDialog and filled by
     * PreviewTask.onPostExecute; they stay null until a media dialog has been built.
     */
    public View mMeidaLoading;
    public View mMediaLayout;
    public View mMediaLayoutMp3;
    public TextView mMp3One;
    public TextView mMp3Two;
    public ImageView mImg1;
    public ImageView mImg2;
    public ImageView mImg3;
    public ImageView mImg4;
    public TextView mWarnInfo;

    public TrashDialogHelper(Activity activity, TrashClearActions trashPresenterView) {
        this.mActivit = activity;
        // Resource and package lookups go through the application context, so only mActivit ties
        // this helper to the Activity's lifetime.
        this.mContext = mActivit.getApplicationContext();

        this.mPackageManager = mContext.getPackageManager();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = trashPresenterView;
    }

    public void detach() {
        // Only the Activity is released; clearing through mView keeps working, but no new dialog
        // can be shown.
        this.mActivit = null;
    }

    public void clearCategory(TrashCategory category) {
        mView.removeCategory(category);
    }

    public void handleTrash(TrashInfo info, TrashCategory parent, TrashInfo big_parent) {

        // Any exception thrown while routing is caught and ignored, leaving the item in its
        // current state.
        try {
            if (info.isInWhiteList) {
                return;
            }
            ArrayList<TrashInfo> subList = null;
            // Bundle.getInt yields 0 when the key is absent, so items without this extra never
            // reach the caution branch.
            int cautiousCount = info.bundle.getInt("cautiousClearCount");
            subList = info.bundle.getParcelableArrayList("subList");

            // 假如第三方残留是未安装，且未被选中，每个残留都弹窗出来。
            if (2 != info.clearType
                    && subList == null
                    && !info.isSelected
                    && info.type == 33) {
                // Unselected items of type 33 that have no sub-list and a clearType other than 2
                // always get the uninstalled dialog, even if they also have a cautious count.
                showUninstalledDialog(info);
                return;
            }

            //大文件弹窗
            if (2 != info.clearType
                    && subList == null
                    && !info.isSelected
                    && info.type == 35) {
                // Same preconditions as above, but for type 35; bigParent is passed on so the
                // dialog can name the file's source.
                showBigFileDialog(info, big_parent);
                return;
            }

            //当前是caution警告类型的先触发的弹窗
            if (info.type != 34
                    && cautiousCount > 0 && !info.isSelected) {

                // Reached only by unselected items whose type is not 34 and whose
                // cautiousClearCount is at least 1. Type 33 items here list their sub-items; all
                // other types get a media preview or the cache dialog.
                if (info.type == 33) {
                    showCautionDialog(info, subList);
                } else {
                    // A media preview needs no sub-list, clearType 1 and a size over 1024; for
                    // example a size of 2048 qualifies, while 1024 falls through to the cache
                    // dialog.
                    if (null == subList && 1 == info.clearType && info.size > 1024) {
                        if (mThumbnailLoader == null) {
                            mThumbnailLoader = new TrashThumbnailLoader(mContext);
                        }

                        // The loader judges from desc whether the item is media; if it is not, the
                        // cache dialog is shown instead.
                        if (mThumbnailLoader.containsMediaKeyword(info.desc)) {
                            new PreviewTask(info).execute();
                            // Returning here skips the cache dialog; PreviewTask shows its own
                            // dialog before it scans.
                            return;
                        }
                    }

                    // parent lets the cache dialog switch to the select-all wording when it has
                    // type 37.
                    showCacheDialog(info, parent);
                }
            } else {
                /*
                 * 单独针对 缩小类型对待，如果为媒体缓存，则弹dialog
                 */
                if (info.type == 321
                        && info.clearType == 1
                        && (parent == null || parent.type != 37)
                        && !info.isSelected
                        && info.size > 1024) {
                        // Same lazy creation as in the caution branch. This path also covers type
                        // 321 items that did not meet the caution test, unless they are selected
                        // or their parent has type 37.
                        if (mThumbnailLoader == null) {
                            mThumbnailLoader = new TrashThumbnailLoader(mContext);
                        }

                    if (mThumbnailLoader.containsMediaKeyword(info.desc)) {
                            new PreviewTask(info).execute();
                            return;
                        }
                    }


                // Every remaining case clears without asking. Example: a selected item with
                // cautiousClearCount 3 and clearType 1 lands here, is removed, and then gets an
                // advice message from clearWithAdvice.
                clearInfo(info);
                // Types 34 and 31 are cleared without any advice message.
                if (info.type != 34
                        && info.type != 31) {
                    clearWithAdvice(info);
                }
            }


        } catch (Exception e) {
        }
    }

    /**
     * Shows the media dialog in its loading state, scans the item off the UI thread, then swaps
     * the loading view for thumbnails, file names or an error line.
     */
    public class PreviewTask extends AsyncTask<Void, Void, Void> {
        public final TrashInfo info;

        /**
         * Starts as two null slots and is replaced as a whole by the listener; onPostExecute
         * checks only element 0 to tell which kind of result arrived.
         */
        public Object[] result;

        public PreviewTask(TrashInfo info) {
            this.info = info;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the scan, so the dialog and its view fields exist by
            // the time onPostExecute fills them.
            showMediaDialog(info);
        }

        @Override
        public Void doInBackground(Void... params) {
            // A fresh array means that if no callback replaces it, or the loader is missing,
            // result[0] stays null and the error view is shown.
            result = new Object[2];
            if (mThumbnailLoader != null) {
                // The listener is set before scan so that its callbacks can replace result;
                // onPostExecute reads whatever result holds after doInBackground returns.
                mThumbnailLoader.setListener(new TrashThumbnailLoader.ScanListener() {
                    @Override
                    public void onThumbnailsFound(Bitmap[] bitmaps) {
                        result = bitmaps;
                    }

                    @Override
                    public void onFilesFound(File[] files) {
                        result = files;
                    }
                });
                mThumbnailLoader.scan(info);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null when showMediaDialog returned early because the Activity was detached, so there
            // is no dialog to update.
            if (mMeidaLoading == null) {
                return;
            }

            // Example: a scan that returns three bitmaps hides the loading view, shows the grid
            // and fills mImg1 to mImg3; mImg4 and any slot whose bitmap is null stay empty.
            if (result[0] instanceof Bitmap) {
                Bitmap[] bitmaps = (Bitmap[]) result;

                mMeidaLoading.setVisibility(View.GONE);
                mMediaLayout.setVisibility(View.VISIBLE);

                ImageView[] imgs = new ImageView[]{mImg1, mImg2, mImg3, mImg4};
                for (int i = 0; i < bitmaps.length; i++) {
                    if (bitmaps[i] != null) {
                        imgs[i].setImageBitmap(bitmaps[i]);
                    }
                }
            } else if (result[0] instanceof File) {
                // Each non-null file reveals one of the two text views with its name; for example,
                // files [a, null] show only mMp3One.
                File[] files = (File[]) result;

                mMeidaLoading.setVisibility(View.GONE);
                mMediaLayoutMp3.setVisibility(View.VISIBLE);

                TextView[] tvs = new TextView[]{mMp3One, mMp3Two};
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f != null) {
                        tvs[i].setVisibility(View.VISIBLE);
                        tvs[i].setText(f.getName());
                    }
                }
            } else {
                //空视图
                mMeidaLoading.setVisibility(View.GONE);
                // With no result, the mp3 layout is reused to show a single centered error line
                // with its icon removed.
                mMediaLayoutMp3.setVisibility(View.VISIBLE);

                mMp3One.setVisibility(View.VISIBLE);
                mMp3One.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mMp3One.setText(R.string.sysclear_trash_media_dialog_file_find_error);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                mMp3One.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds the media dialog in its loading state and stores its views in the fields for
     * PreviewTask. OK clears the item, Cancel only dismisses, and tapping the preview area opens
     * the item through showTrashDetail while the dialog stays open.
     */
    public final void showMediaDialog(final TrashInfo info) {
        if (mActivit == null) {
            return;
        }
        View.OnClickListener listener;

        mDialog = new CommonDialog(mActivit);
        mDialog.setTitle(R.string.sysclear_trash_media_dialog_title);
        mDialog.setTitleColor(mContext.getResources().getColor(R.color.common_color_3));
        mDialog.getTitleLeftImage().setBackgroundColor(Color.TRANSPARENT);
        mDialog.getTitleLeftImage().setImageResource(R.drawable.sysclear_trash_meida_warn);

        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.trash_media_dialog,
                null);

        mMeidaLoading = mDialogView.findViewById(R.id.trash_meida_loading);
        mMediaLayout = mDialogView.findViewById(R.id.trash_media_layout);
        mMediaLayoutMp3 = mDialogView.findViewById(R.id.trash_media_layout_mp3);
        mWarnInfo = (TextView) mDialogView.findViewById(R.id.trash_wran_info);
        mImg1 = (ImageView) mDialogView.findViewById(R.id.media_img1);
        mImg2 = (ImageView) mDialogView.findViewById(R.id.media_img2);
        mImg3 = (ImageView) mDialogView.findViewById(R.id.media_img3);
        mImg4 = (ImageView) mDialogView.findViewById(R.id.media_img4);
        mMp3One = (TextView) mDialogView.findViewById(R.id.media_mp3_one);
        mMp3Two = (TextView) mDialogView.findViewById(R.id.media_mp3_two);

        mDialog.setCustomContent(mDialogView);
        mDialog.getOkButton().setText(R.string.sysclear_trash_media_dialog_btn_ok);
        mDialog.getOkButton().setTextColor(mContext.getResources().getColor(R.color.common_color_1));
        mDialog.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.common_color_5));
        // Writes the size and advice summary into mWarnInfo; the returned strings are not needed
        // here.
        setSummary(info, mWarnInfo);

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves four views and tells them apart by identity; only the
                // OK branch removes the item.
                if (v == mDialog.getOkButton()) {
                    clearInfo(info);
                    DialogUtils.dismiss(mDialog);
                } else if (v == mDialog.getCancelButton()) {
                    DialogUtils.dismiss(mDialog);
                } else if (v == mMediaLayout || v == mMediaLayoutMp3) {
                    showTrashDetail(info, info.desc);
                }
            }
        };

        mDialog.getCancelButton().setOnClickListener(listener);

        mDialog.getOkButton().setOnClickListener(listener);
        mMediaLayout.setOnClickListener(listener);
        mMediaLayoutMp3.setOnClickListener(listener);

        DialogUtils.show(mDialog);
    }

    /**
     * 当前是未安装类型的残留，才弹出此处
     */
    public final void showUninstalledDialog(final TrashInfo info) {
        // Without an Activity no dialog is shown and the item stays as it is.
        if (mActivit == null) {
            return;
        }
        View.OnClickListener listener;
        final CommonDialog dialog = new CommonDialog(mActivit);
        dialog.getTitleLeftImage().setVisibility(View.VISIBLE);

        Drawable icon = mContext.getResources().getDrawable(R.drawable.sysclear_common_dialog_icon_trashclear);

        dialog.getTitleLeftImage().setBackgroundDrawable(icon);
        dialog.getOkButton().setText(R.string.sysclear_clear_dialog_ok);
        dialog.getCancelButton().setText(R.string.appmgr_popup_btn_concel);

        String defTitle = info.desc;
        String pkgName = info.packageName;
        // A package name of at least two characters adds the bundle's uninstalledAppDesc after
        // desc; for example, desc "X" with extra "Y" gives the title "X(Y)".
        if (null != pkgName && pkgName.length() >= 2) {
            String uniAppDesc = info.bundle.getString("uninstalledAppDesc");
            defTitle = info.desc + "(" + uniAppDesc + ")";
        }
        dialog.setTitle(defTitle);
        String old = "";
        String summary = "";
        // The summary is clearAdvice with the period string appended when it does not already end
        // with it; empty advice or "0" falls back to the default warning text.
        if (!TextUtils.isEmpty(info.clearAdvice) && !TextUtils.isEmpty(info.clearAdvice) && !info.clearAdvice.equals("0")) {
            old = info.clearAdvice;
            if (old != null && !old.endsWith((mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_period)))) {
                old = old + mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_period);
            }
            summary = old;
        } else {
            old = mContext.getString(R.string.sysclear_clear_warn_tips);
            summary = old;
        }
        String com = "";
        try {
            // Only the text after the first comma string is highlighted. For a summary
            // "P<comma>Q", com becomes "Q"; with no comma, index 1 throws, the exception is
            // caught, com stays empty and the whole summary is highlighted.
            com = summary.split(mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_comma))[1];
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(com)) {
            dialog.setContentText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_dialog_uninstalled_caution_content_arg, summary), R.color.common_color_3, summary));
        } else {
            dialog.setContentText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_dialog_uninstalled_caution_content_arg, summary), R.color.common_color_3, com));
        }

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog, but only OK clears the item.
                if (v == dialog.getOkButton()) {
                    // 清理
                    clearInfo(info);
                }

                dialog.dismiss();
            }
        };

        dialog.getOkButton().setOnClickListener(listener);
        dialog.getCancelButton().setOnClickListener(listener);

        dialog.show();
    }

    public final void showCautionDialog(final TrashInfo info, ArrayList<TrashInfo> subList) {
        View.OnClickListener listener;
        // Counts and numbers the sub-items with clearType 1. For example, sub-items with
        // clearTypes [1, 2, 1] and descs a, b, c give "1.a\n2.c\n" and cfm 2.
        int cfm = 0;
        int len = subList.size();
        String cautiousClearContent = "";
        for (int j = 0; j < len; ++j) {
            if (1 == subList.get(j).clearType) {
                cfm++;
                cautiousClearContent = cautiousClearContent + Integer.toString(cfm) + "." + subList.get(j).desc + "\n";
            }
        }

        // With no such sub-item, the item is cleared without a dialog, and this happens even when
        // the Activity is already detached.
        if (cfm < 1) {
            clearInfo(info);
            return;
        }

        if (mActivit == null) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(mActivit);
        dialog.getTitleLeftImage().setVisibility(View.VISIBLE);
        dialog.setCustomLayout(R.layout.sysclear_dialog_uninstalled_caution);
        TextView content = (TextView) dialog.findViewById(R.id.caution_content);

        Drawable icon = mContext.getResources().getDrawable(R.drawable.sysclear_common_dialog_icon_trashclear);

        dialog.getTitleLeftImage().setBackgroundDrawable(icon);
        dialog.getOkButton().setText(R.string.sysclear_trash_media_dialog_btn_ok);
        dialog.getCancelButton().setText(R.string.appmgr_popup_btn_concel);

        content.setText(cautiousClearContent);
        // One text line per listed entry, so the list is not wrapped or cut short.
        content.setLines(cfm);
        TextView cautionTips = (TextView) dialog.findViewById(R.id.caution_tips);
        cautionTips.setText(mContext.getString(R.string.sysclear_dialog_uninstalled_caution_tips_arg, cfm));
        cautionTips.setTextColor(mContext.getResources().getColor(R.color.common_color_3));
        dialog.setTitle(info.desc);

        //more entries need a taller content area.
        if (cfm > 4) {
            // Height used once more than four entries are listed; it is converted through
            // TextHighlighter.dpToPx before it is applied to the container.
            int MAX = 168;
            LinearLayout contentTipsParentLinearLayout = (LinearLayout) dialog.findViewById(R.id.content_tips_parent_linearlayout);
            ViewGroup.LayoutParams layoutParams = contentTipsParentLinearLayout.getLayoutParams();
            layoutParams.height = TextHighlighter.dpToPx(mContext, MAX);
            contentTipsParentLinearLayout.setLayoutParams(layoutParams);
        }

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == dialog.getOkButton()) {
                    clearInfo(info);
                }

                dialog.dismiss();
            }
        };

        dialog.getOkButton().setOnClickListener(listener);
        dialog.getCancelButton().setOnClickListener(listener);

        dialog.show();
    }

    public final void showTrashDetail(TrashInfo info, String title) {
        // Called from the media dialog's preview area; the title is handed to the opener along
        // with the item.
        TrashFileOpener opener = new TrashFileOpener(mActivit);
        opener.openFile(info, title);
    }

    public final void showCacheDialog(final TrashInfo info, final TrashCategory parent) {

        // Without an Activity no dialog is shown and the item stays as it is.
        if (mActivit == null) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(mActivit);

        dialog.getTitleLeftImage().setVisibility(View.VISIBLE);
        // Sets the package's icon first; the dbType 10 branch below replaces it with a directory
        // icon.
        loadAppIcon(info, dialog);
        dialog.getOkButton().setText(R.string.sysclear_trash_media_dialog_btn_ok);
        dialog.getCancelButton().setText(R.string.appmgr_popup_btn_concel);
        String defTitle;
        // Title choice: dbType 10 uses the item's desc, type 322 uses the fixed system-cache
        // title, and anything else uses the app name looked up from packageName.
        if (info.bundle.getInt("dbType") == 10) {
            defTitle = info.desc;
            Drawable iconDrawable = mContext.getResources().getDrawable(R.drawable.sysclear_dir_common);
            dialog.getTitleLeftImage().setBackgroundDrawable(iconDrawable);
        } else if (info.type == 322) {
            defTitle = mContext.getString(R.string.sysclear_dilog_systemcache_title);
        } else {
            defTitle = SystemUtils.getAppName(info.packageName, mPackageManager);
        }

        dialog.setTitle(defTitle);
        if (info.type == 322) {
            dialog.setContentText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_trash_dialog_content_systemcache),
                    R.color.common_color_3,
                    mContext.getString(R.string.sysclear_trash_dialog_content2)));
        } else {
            // A parent of type 37 switches to the select-all tip, which takes desc twice;
            // otherwise the app-cache text names defTitle and highlights the second content
            // string.
            if (parent != null && 37 == parent.type) {
                dialog.setContentText(mContext.getString(R.string.sysclear_seletet_all_app_cache_tips, info.desc, info.desc));
            } else {
                dialog.setContentText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_trash_dialog_content1, defTitle),
                        R.color.common_color_3,
                        mContext.getString(R.string.sysclear_trash_dialog_content2)));

            }
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK clears; both buttons dismiss.
                if (v == dialog.getOkButton()) {
                    clearInfo(info);
                }

                dialog.dismiss();
            }
        };

        dialog.getOkButton().setOnClickListener(listener);
        dialog.getCancelButton().setOnClickListener(listener);

        dialog.show();
    }

    public final void loadAppIcon(final TrashInfo info, final CommonDialog dialog) {
        Drawable icon;
        try {
            // Any Throwable from the lookup, such as a package that is not installed, falls back
            // to the icon FileIconHelper gives for "xml".
            icon = mPackageManager.getApplicationIcon(info.packageName);
        } catch (Throwable ex) {
            icon = mContext.getResources().getDrawable(FileIconHelper.getIconRes("xml"));
        }

        dialog.getTitleLeftImage().setBackgroundDrawable(icon);
    }

    public final void clearInfo(TrashInfo info) {
        // Single point where every direct or confirmed clear reaches the view.
        mView.removeItem(info);
    }

    public final void clearWithAdvice(TrashInfo info) {
        // Shows a message only for items of a type other than 33 that are selected and have
        // clearType 1; handleTrash calls this after the item has already been cleared.
        if (info.type != 33) {
            if (info.isSelected) {
                if (1 == info.clearType) {
                    String advice = null;
                    // Null, empty or "0" advice is replaced by the default warning text.
                    if (info.clearAdvice != null && !"".equals(info.clearAdvice) && !info.clearAdvice.equals("0")) {
                        advice = info.clearAdvice;
                    } else {
                        advice = mContext.getString(R.string.sysclear_clear_warn_tips);
                    }
                    mView.showMessage(advice);
                }
            }
        }
    }


    public final void showBigFileDialog(final TrashInfo info, final TrashInfo bigParent) {
        View.OnClickListener listener;
        // A length of at least 1 after trim counts as non-blank in the source checks below.
        int MIN_LEN = 1;


        if (mActivit == null) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(mActivit);
        dialog.getTitleLeftImage().setVisibility(View.VISIBLE);

        Drawable icon = mContext.getResources().getDrawable(R.drawable.sysclear_trash_meida_warn);

        dialog.getTitleLeftImage().setBackgroundDrawable(icon);
        dialog.getOkButton().setText(R.string.sysclear_clear_dialog_ok);
        dialog.getCancelButton().setText(R.string.appmgr_popup_btn_concel);

        String sizeDesc = FileSizeFormatter.format(info.size);
        String src = null;

        // The bundle's "src" is used only when the parent's desc is exactly "Other big files": "/"
        // maps to the root wording and any other value is formatted as a source, for example
        // "/sdcard/Download".
        if (info.bundle != null && bigParent != null) {
            if ("Other big files".equals(bigParent.desc)) {
                src = info.bundle.getString("src");
                if (src != null) {
                    if ("/".equals(src)) {
                        src = mContext.getString(R.string.sysclear_bigfile_src_root);
                    } else {
                        src = mContext.getString(R.string.sysclear_bigfile_src, src);
                    }
                }

            }
        }
        // Without a bundle source the app label is used; if the package lookup fails or the label
        // is blank, the file path is used instead.
        if (src == null) {
            String defTitle = "";
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
                    if (packageInfo != null) {
                        defTitle = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (defTitle == null || defTitle.trim().length() < MIN_LEN) {
                defTitle = info.path;
            }
            src = defTitle;
        }
        if (src == null || src.trim().length() < MIN_LEN) {
            src = info.path;
        }
        // Any source that lacks the comefrom wording is wrapped in the source format, so both the
        // app label and the path end up phrased the same way.
        if (!(src.contains(mContext.getString(R.string.sysclear_bigfile_src_comefrom)))) {
            src = mContext.getString(R.string.sysclear_bigfile_src, src);
        }
        String title = "";
        // dataType values 1 through 6 each pick a category string; any other value uses the
        // unknown category.
        if (info.dataType == 2) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_vedio);
        } else if (info.dataType == 4) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_document);
        } else if (info.dataType == 1) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_music);
        } else if (info.dataType == 3) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_apk);
        } else if (info.dataType == 5) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_font);
        } else if (info.dataType == 6) {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_zip);
        } else {
            title = mContext.getString(R.string.sysclear_dialog_bigfile_unknown);
        }

        // The title is the fixed media warning title; the category is shown in the content text,
        // where it is highlighted together with the caution phrase.
        dialog.setTitle(R.string.sysclear_trash_media_dialog_title);
        dialog.setTitleColor(mContext.getResources().getColor(R.color.common_color_3));

        View bigFileDialogView = LayoutInflater.from(mContext).inflate(R.layout.trash_bigfile_dialog,
                null);
        TextView desc1View = (TextView) bigFileDialogView.findViewById(R.id.big_file_desc1);
        TextView desc2View = (TextView) bigFileDialogView.findViewById(R.id.big_file_desc2);
        desc1View.setText(mContext.getString(R.string.sysclear_dialog_bigfile_sizedesc, sizeDesc));
        desc2View.setText(src);
        // Adds the custom view with the formatted size line and the source line.
        dialog.addContentView(bigFileDialogView);

        dialog.getOkButton().setText(R.string.sysclear_trash_media_dialog_btn_ok);
        dialog.getOkButton().setTextColor(mContext.getResources().getColor(R.color.common_color_1));
        dialog.getCancelButton().setTextColor(mContext.getResources().getColor(R.color.common_color_5));

        dialog.setContentText(TextHighlighter.highlight(mContext,
                mContext.getString(R.string.sysclear_dialog_bigfile_caution_content, title),
                R.color.common_color_3, new String[]{title,
                        mContext.getString(R.string.sysclear_dialog_bigfile_caution_part)}));

        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK clears; both buttons dismiss.
                if (v == dialog.getOkButton()) {
                    // 清理
                    clearInfo(info);
                }

                dialog.dismiss();
            }
        };

        dialog.getOkButton().setOnClickListener(listener);
        dialog.getCancelButton().setOnClickListener(listener);

        dialog.show();
    }


    /**
     * Unlike the uninstalled dialog, summary keeps the raw advice while old gets the period
     * appended, and com is split from the raw text. Example: advice "P<comma>Q" gives old
     * "P<comma>Q<period>" and com "Q". The text then highlights the formatted size and "Q". The
     * pair {old, com} is returned.
     */
    public final String[] setSummary(TrashInfo info, TextView title) {
        String old = "";
        String summary = "";
        if (!TextUtils.isEmpty(info.clearAdvice) && !TextUtils.isEmpty(info.clearAdvice) && !info.clearAdvice.equals("0")) {
            old = info.clearAdvice;
            if (old != null && !old.endsWith((mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_period)))) {
                old = old + mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_period);
            }
            summary = info.clearAdvice;
        } else {
            old = mContext.getString(R.string.sysclear_clear_warn_tips);
            summary = old;
        }
        String com = "";
        try {
            com = summary.split(mContext.getString(R.string.sysclear_dialog_uninstalled_chinese_comma))[1];
        } catch (Exception e) {
        }
        // The size is highlighted together with either the full advice or, when the advice
        // contains the comma string, only the part after it.
        String size = FileSizeUtils.formatSize(info.size);
        if (TextUtils.isEmpty(com)) {
            title.setText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_trash_media_dialog_summary, size, old), R.color.common_color_3, (new String[]{size, old})));

        } else {
            title.setText(TextHighlighter.highlight(mContext, mContext.getString(R.string.sysclear_trash_media_dialog_summary, size, old), R.color.common_color_3, (new String[]{size, com})));
        }
        return new String[]{old, com};
    }

}
