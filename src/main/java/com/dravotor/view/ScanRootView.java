/*
 * Hosts the junk-scan screen: it plays the scan animation, then turns the presenter's trash
 * categories into a three-level checkable tree with a clean button and a banner ad slot. Views are
 * looked up once in initViews after inflation. The presenter, reached through the hosting
 * MainActivity, drives the screen through the TrashCleanView callbacks. setLoading(true) loads the
 * categories, fills the tree and animates the result panel in. Checkbox and row events go back to
 * the presenter, whose onItemCleaned and onSizes calls then refresh the summary text, the button
 * label and the tree. setActivity has to be called before setLoading(true), because that is when
 * the banner agent gets the stored activity.
 */
package com.dravotor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.quanenia.mobilesafe.ui.common.list.TreeView;
import com.dravotor.activity.MainActivity;
import com.dravotor.lib.ad.BannerAdAgent;
import com.dravotor.view.scan.Level1View;

import free.clean.phone.turbo.cleaner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Logger2;
import unnamed.AdmobBannerAd;
import unnamed.Analytics;
import unnamed.BannerAdListener;
import unnamed.BaseAd;
import unnamed.DimensionUtils;
import unnamed.FileSizeFormatter;
import unnamed.FirstRunFlags;
import unnamed.AdxBannerAd;
import unnamed.ScanPresenter;
import unnamed.TrashCleanView;
import unnamed.TrashListAdapter;
import unnamed.ToastUtils;
import unnamed.TreeManager;

public class ScanRootView extends ConstraintLayout implements TrashCleanView, TrashListAdapter.SelectionListener,
    TreeManager.OnNodeCheckListener, TreeManager.OnNodeClickListener {

    /**
     * Scanning animation; initViews also treats it as the flag that the views have already been
     * looked up.
     */
    public ScanAnimNew scanAnim;
    public TextView centerText;
    public Group scanGroup;
    /**
     * Adapter behind the tree; its selection listener is this view, and it is refreshed after
     * every change to the tree or selection.
     */
    public TrashListAdapter treeAdapter;

    public TreeView treeView;
    public ConstraintLayout endLayout;
    public TextView clearButton;
    public View scannedBg;
    /**
     * Holds the node structure for treeView, limited to three levels: category, trash item and
     * sub-entry.
     */
    public TreeManager treeManager;
    /**
     * Filled in setLoading from the presenter; stays null while the context is not a MainActivity
     * or that activity has no presenter.
     */
    public List<TrashCategory> categories;
    /**
     * Created on the first setLoading(true) and reused afterwards, so a second loaded scan does
     * not add another ad agent.
     */
    public BannerAdAgent bannerAgent;
    public FrameLayout bannerLayout;

    public ScanRootView(Context context) {
        this(context, null);
    }

    public ScanRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();

    }

    @Override
    public void setMessage(CharSequence charSequence) {
        Logger2.log("ScanRootView", "showSensitiveToast ");
    }

    @Override
    public void setTitle(String title) {
        Logger2.log("ScanRootView", "setTitle title: " + title);
    }

    /**
     * Only updates the big summary label; showCenterSummary chooses what goes in it.
     */
    private void setCenterText(CharSequence charSequence) {
        centerText.setText(charSequence);
    }

    @Override
    public void finishActivity(){
        Logger2.log("ScanRootView", "finishActivity ");
    };

    @Override
    public void onItemScanned(long sumSelectSize, long sumTotalSize, String txtCheckedSize){
        Logger2.log("kcc2","aaaa:::"+sumSelectSize);
        // Passes zero as the count, so during scanning the center shows the selected size, or "0B"
        // when nothing is selected.
        showCenterSummary(sumSelectSize, 0);
   };

    @Override
    public void onProgress(int progress) {
        Logger2.log("ScanRootView", "updateScanProgress progress: " + progress);
    };

    @Override
    public void onCleanStart() {
        Logger2.log("ScanRootView", "showScanningView");
        Log.i("kcc", "showScannedView 77777777");
        // Starts the rotating scan animation; setLoading later checks isRotating to choose between
        // the animated and the instant result reveal.
        scanAnim.startAnimation();
    };

    @Override
    public void onCancel(){
        Logger2.log("ScanRootView", "hideScanStopDialog");
    };

    @Override
    public void onError(){
        Logger2.log("ScanRootView", "showClearedView ");
    }

    @Override
    public void setLoading(boolean b) {
        Logger2.log("ScanRootView", "showScannedView ");
        // false means there is nothing to show: the hosting MainActivity is asked to go back after
        // a delay, a toast is shown, and the tree is never built.
        if (!b) {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).onBackDelay();
            }
            ToastUtils.show(getContext(), getResources().getString(R.string.device_tidier));
            return;
        }

        if (getScanLayoutManger() != null && getScanLayoutManger().presenter != null) {
            categories = getScanLayoutManger().presenter.getCategories();
        }

        if (categories != null) {
            fillTreeFromCategories();
        }

        // With no categories there is nothing to clean, so the button stays disabled.
        if(categories==null||categories.size()==0){
            clearButton.setEnabled(false);
        }

        Log.i("kcc", "showScannedView 11111");

        if (FirstRunFlags.firstClean) {
            Analytics.logEvent(getContext(),
                "first_clean_filelist_show");
        } else {
            Analytics.logEvent(getContext(),
                "clean_filelist_show");
        }

        Log.i("kcc", "showScannedView 2222");

        // While the scan animation is still spinning, the result panel slides in; otherwise it is
        // shown at once with no animation.
        if (scanAnim.isRotating()) {
            endLayout.setVisibility(View.VISIBLE);
            Log.i("kcc", "showScannedView 44444");
            // The panel starts one screen height minus 100dp below its final spot and rises to 0
            // over 600 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(endLayout, "translationY",
                new float[] {
                    DimensionUtils.getScreenHeight(getContext()) - DimensionUtils
                        .dpToPx(100.0f),
                    0.0f
                });
            animator.setDuration(600);
            animator.start();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator value) {

                    // Staggers the tree rows: row i starts 400dp·i lower and settles as the
                    // fraction nears 1, e.g. at fraction 0.5 row 2 sits 400dp lower.
                    int childCount = treeView.getChildCount();
                    int perOffset = DimensionUtils.dpToPx(400.0f);
                    for (int i = 0; i < childCount; i++) {
                        View child = treeView.getChildAt(i);
                        child.setTranslationY((perOffset * i * (1 - value.getAnimatedFraction())));
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.i("kcc", "showScannedView 55555");
                    super.onAnimationEnd(animation);
                    // Only after the slide-in ends does it tell the animation to run
                    // startScanning, hide the scan group and slide the clean button up from 88dp
                    // to 0 over 300 ms.
                    getScanAnim(ScanRootView.this).startScanning();

                    getScanGroup(ScanRootView.this).setVisibility(View.GONE);
                    clearButton.setVisibility(VISIBLE);
                    ObjectAnimator buttonAnim = ObjectAnimator
                        .ofFloat(clearButton, "translationY", new float[] {
                            DimensionUtils.dpToPx(88.0f), 0.0f});
                    buttonAnim.setDuration(300);
                    buttonAnim.start();
                }
            });

        } else {
            Logger2.log("kcc", "showScannedView 666666");
            endLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(VISIBLE);
            // Null check, since the group lookup in initViews may find nothing.
            if (scanGroup != null) {
                scanGroup.setVisibility(GONE);
            }
        }

        if (bannerAgent == null) {
            bannerAgent = new BannerAdAgent((AppCompatActivity) this.activity,
                new ScanBannerListener(), true);
        }
    }

    @Override
    public void showGroupedResults(List<TrashInfo> clearList, HashMap<Integer, String> clearTips,
        long selectedSize) {

        Logger2.log("ScanRootView", "showClearDialog clearList：" + clearList.size() + ",clearTips："
            + clearTips.size() + ",selectedSize:" + selectedSize);
    }

    @Override
    public void showResults(List<TrashInfo> clearList,long selectedSize,long totalSize,int selectedCount) {
        Logger2.log("ScanRootView", "showClearingView clearList："+clearList.size()+",selectedSize："+selectedSize+",totalSize:"+totalSize);
         };


    @Override
    public void onItemCleaned(long itemSelectedSize,long sumSelectSize,String txtCheckedSize,long sumTotalSize,long sumSelectedCount){
        Logger2.log("ScanRootView", "showOneKeySize clearSize："+itemSelectedSize+",checkedSize："+sumSelectSize+", txtCheckedSize:"+txtCheckedSize+",totalSize:"+sumTotalSize+",selectedCount:"+sumSelectedCount);

        Logger2.log("kcc2","bbbbb:::"+sumSelectSize);
        // Passes the running count as well, so when the selected size is 0 but items are checked
        // the center shows "N items" rather than "0B".
        showCenterSummary(sumSelectSize,(int)sumSelectedCount);

        treeAdapter.refresh();

        // Nothing selected by size or count: the button is disabled and shows the finish text.
        if(sumSelectSize<=0&&sumSelectedCount<=0){
            clearButton.setEnabled(false);
            clearButton.setText(R.string.finish_clean);
        }else{
            clearButton.setEnabled(true);

            // A size label is preferred. For example, size 0 with 3 selected gives "3 items" and
            // exactly 1 gives "1 item", both put into the safe_to_clean_size template.
            if(sumSelectSize>0){

                clearButton.setText(getResources().getString(R.string.safe_to_clean_size,
                    FileSizeFormatter.format(sumSelectSize)));
            }else if(sumSelectedCount>0){
                String txtCount="";
                if(sumSelectedCount==1){
                    txtCount="1 item";
                }else{
                    txtCount=sumSelectedCount+" items";
                }
                clearButton.setText(getResources().getString(R.string.safe_to_clean_size,
                    txtCount));
            }

        }
    };

    @Override
    public void onSizes(long selectSize, long[] sizes){
        Logger2.log("ScanRootView",
            "showOneKeySize selectSize："+selectSize+",carefull_sizes："+sizes.length);

        // sizes must have at least one element. A non-positive first size removes the nodes
        // holding the adapter's current trash info.
        if (sizes[0] <= 0) {
            treeView.removeNodesByData(treeAdapter.getTrashInfo());
            // With only the list header present, a leaf left as the root's first child is removed
            // as well.
            if (treeView.getHeaderViewsCount() == 1) {
                TreeManager.Node root = treeView.getRootNode(false);
                if (root.hasChildren()) {
                    {
                        if (root.getChild(0).isLeaf()) {
                            TreeManager.Node node = root.getChild(0);
                            treeView.removeNode(node);
                        }
                    }
                }
            }
        }

        treeAdapter.refresh();

    };


    /**
     * Returns early when scanAnim is already set, so a repeated call does not make a second
     * adapter, tree manager or click listener.
     */
    public void initViews() {
        if (scanAnim != null) {
            return;
        }

        this.scanAnim = (ScanAnimNew) this.findViewById(R.id.main_clean_scan_anim);
        this.centerText = (TextView) this.findViewById(R.id.scan_text);
        this.scanGroup = (Group) this.findViewById(R.id.scan_group);

        treeAdapter = new TrashListAdapter(getContext().getApplicationContext(),
            0);
        treeAdapter.setSelectionListener(this);
        treeAdapter.setMode(0);
        treeManager = new TreeManager(getContext().getApplicationContext());
        endLayout = findViewById(R.id.scan_end_layout);
        treeView = findViewById(R.id.tree_view);
        scannedBg = findViewById(R.id.scanned_view_bg);
        // Each getListHeaderView call inflates a new view, so the header added here is a different
        // instance from the one the null check inflated.
        if (getListHeaderView() != null) {
            treeView.addHeaderView(getListHeaderView(), null, false);
        }

        treeManager.setTreeView(treeView);
        treeManager.setLevelCount(3);

        treeManager.setAdapter(treeAdapter);
        treeManager.setOnNodeCheckListener((TreeManager.OnNodeCheckListener) this);
        treeManager.setOnNodeClickListener((TreeManager.OnNodeClickListener) this);

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only pauses the scan through the presenter and logs an analytics event;
                // without a MainActivity context it does nothing.
                if (null != getScanLayoutManger()) {
                    getScanLayoutManger().pauseScan();
                    if (FirstRunFlags.firstClean) {
                        Analytics.logEvent(getContext(),
                            "first_clean_filelist_click_clean");
                    } else {
                        Analytics.logEvent(getContext(),
                            "clean_filelist_click_clean");
                    }

                }
            }
        });
        bannerLayout = findViewById(R.id.layout_banner_ad);
    }

    /**
     * Builds a reusable pinned category header. Its checkbox reads the node, state and type that
     * bindPinnedHeader last stored in the attached ViewHolder, so the header starts invisible
     * until it is bound.
     */
    @Override
    public View getPinnedHeader() {
        View pinnedHeader = new Level1View(getContext());
        TrashListAdapter.ViewHolder holder = new TrashListAdapter.ViewHolder();
        pinnedHeader.setTag(holder);

        pinnedHeader.setLayoutParams(
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        pinnedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        ((Level1View) pinnedHeader).setCheckBoxOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckBoxClick(holder.item, holder.checked, holder.viewType);
            }
        });
        pinnedHeader.setVisibility(View.INVISIBLE);
        return pinnedHeader;
    }

    public TextView getListHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        TextView headerView = (TextView) inflater.inflate(R.layout.scan_tree_top_view, null, false);
        return headerView;
    }

    @Override
    public void bindPinnedHeader(View pinnedChild, int position) {
        // -1 means no row to pin, and the header keeps its previous content.
        if (position == -1) {
            return;
        }

        TreeManager.Node visibleNode = (TreeManager.Node) treeAdapter
            .getNode(position);
        ((Level1View) pinnedChild).setBackgroundResource(R.drawable.bg_scan_pin_header);
        TrashCategory category = (TrashCategory) visibleNode.getData();
        if (visibleNode.isExpanded()) {
            ((Level1View) pinnedChild).setArrowUp();
        } else {
            ((Level1View) pinnedChild).setArrowDown();
        }
        ((Level1View) pinnedChild).setText(category.desc);
        TrashListAdapter.ViewHolder holder = (TrashListAdapter.ViewHolder) pinnedChild.getTag();
        // Keeps the holder matched to the category shown, so the header's checkbox click reports
        // this node with level-0 type.
        holder.checked = category.isSelectedAll;
        holder.item = visibleNode;
        holder.view = pinnedChild;
        holder.viewType = 0;
        ((Level1View) pinnedChild).setChecked(holder.checked);
        if (visibleNode.isExpanded()) {
            ((Level1View) pinnedChild).setArrowUp();
        } else {
            ((Level1View) pinnedChild).setArrowDown();
        }
        ((Level1View) pinnedChild).setText(category.desc);
        ((Level1View) pinnedChild).setChecked(category.isSelectedAll);
        ((Level1View) pinnedChild).setSelectInfo(category.selectedCount, category.count);
        // A category of size 0 hides the size label; any other size shows "selected / total"
        // formatted sizes.
        if (category!=null && category.size == 0) {
            ((Level1View) pinnedChild).setSizeVisibility(false);
        } else {
            ((Level1View) pinnedChild).setSizeVisibility(true);
            ((Level1View) pinnedChild).setSizeText(FileSizeFormatter.format(category.selectedSize),
                FileSizeFormatter.format(category.size));
        }
    }

    /**
     * Returns the presenter owned by the hosting MainActivity, or null in any other context.
     * Callers null-check the result before using it.
     */
    public ScanPresenter getScanLayoutManger() {
        if (getContext() instanceof MainActivity) {
            return ((MainActivity) getContext()).getScanLayoutManager();
        } else {
            return null;
        }
    }

    /**
     * Picks the center text. Size 0 with count 0 gives "0B". A positive size, or a count of 0 or
     * below, shows the formatted size (number and unit joined). Only size 0 with a positive count
     * shows items, e.g. 0 and 2 give "2 items".
     */
    public void showCenterSummary(long useTotalSize, int selectedCount) {
        if (useTotalSize == 0 && selectedCount == 0) {
            setCenterText("0B");
        }else if(useTotalSize>0||selectedCount<=0){
            String[] sizeStr = FileSizeFormatter.formatParts(useTotalSize);
            String centerText = sizeStr[0]+sizeStr[1];
            setCenterText(centerText);
        }else if(selectedCount>0){
            String text = "";
            if(selectedCount>0){
                if(selectedCount==1){
                    text="1 item";
                }else{
                    text=selectedCount+ " items";
                }
            }
            setCenterText(text);
        }
    }

    @Override
    public void onCheckBoxClick(TreeManager.Node node, boolean isChecked,
        int operateFrom) {
        Log.i("kcc", "onCheckBoxSelected::"+node.getLevel());

        // Level-1 nodes log the radio event and all other levels log the files event, each with a
        // first-clean variant.
        if(node.getLevel()==1){
            if (FirstRunFlags.firstClean) {
                Analytics.logEvent(getContext(),
                    "first_clean_filelist_click_radio");
            } else {
                Analytics.logEvent(getContext(),
                    "clean_filelist_click_radio");
            }
        }else{
            if (FirstRunFlags.firstClean) {
                Analytics.logEvent(getContext(),
                    "first_clean_filelist_click_files");
            } else {
                Analytics.logEvent(getContext(),
                    "clean_filelist_click_files");
            }
        }

        // operateFrom gives the node's depth. 0 is a category, which is toggled as a whole. 1 is a
        // trash item whose parent is its category. 2 is a sub-entry whose parent is the trash item
        // and whose grandparent is the category.
        if (operateFrom == 0) {
            TrashCategory category = (TrashCategory) node.getData();
            if (getScanLayoutManger() != null
                && getScanLayoutManger().cachePresenter != null) {

                getScanLayoutManger().cachePresenter.clearCategory(category);
            }
        } else if (operateFrom == 1) {
            TrashCategory category =
                (TrashCategory) node.getParent().getData();
            TrashInfo info = (TrashInfo) node.getData();
            if (getScanLayoutManger() != null
                && getScanLayoutManger().cachePresenter != null) {
                getScanLayoutManger().cachePresenter.handleTrash(info, category, null);
            }
        } else if (operateFrom == 2) {
            TrashCategory category =
                (TrashCategory) node.getParent().getParent().getData();
            TrashInfo infoLevel3 = (TrashInfo) node.getData();
            TrashInfo info = (TrashInfo) node.getParent().getData();
            if (getScanLayoutManger() != null
                && getScanLayoutManger().cachePresenter != null) {
                getScanLayoutManger().cachePresenter.handleTrash(infoLevel3, category, info);
            }
        }
    }

    @Override
    public void onTreeItemClick(View view, TreeManager.Node node, int viewType, boolean isExpanded) {

        // The expand event is logged only when a node with children is opened.
        if (isExpanded && node.hasChildren()) {

            if (FirstRunFlags.firstClean) {
                Analytics.logEvent(getContext(),
                        "first_clean_filelist_click_expand");
            } else {
                Analytics.logEvent(getContext(),
                        "clean_filelist_click_expand");
            }
        }

        // Only leaves open details, and the item the adapter is already tracking is skipped.
        if (node.hasChildren()) {
            return;
        }
        TrashInfo trashInfo = (TrashInfo) node
            .getData();
        if (trashInfo == treeAdapter.getTrashInfo()) {
            return;
        }
        if (getScanLayoutManger() != null
            && getScanLayoutManger().cachePresenter != null) {
            getScanLayoutManger().trashPresenter.onTrashInfoClick(trashInfo);
        }
    }

    /**
     * Adds every category under the root, each category's trash items under it, and the
     * Parcelables from each item's bundle "subList" under the item. This matches the three levels
     * set in initViews. The tree manager and adapter are refreshed once at the end.
     */
    public void fillTreeFromCategories() {
        TreeManager.Node root = treeManager
            .getRoot(true);
        for (int i = 0; categories != null && i < categories.size(); i++) {
            TrashCategory category = categories.get(i);
            boolean bInit = false;
            // bInit is false only for the first category when the list has just one header view;
            // every later category gets true.
            if ((treeManager.getTreeView().getHeaderViewsCount() > 1 || i != 0)) {
                bInit = true;
            }
            TreeManager.Node categoryNode =
                treeManager.addNode(category, root, bInit, false);
            ArrayList<TrashInfo> trashinfolist = category.trashInfoList;
            if (trashinfolist != null) {
                for (int j = 0; j < trashinfolist.size(); j++) {
                    TrashInfo trashinfo = trashinfolist.get(j);
                    TreeManager.Node trashinfonode =
                        treeManager.addNode(trashinfo, categoryNode, false, true);
                    ArrayList<Parcelable> packageinfolist = trashinfo.bundle
                        .getParcelableArrayList("subList");
                    if (packageinfolist != null) {
                        for (int k = 0; k < packageinfolist.size(); k++) {
                            Parcelable packageInfo = packageinfolist.get(k);
                            treeManager.addNode(packageInfo, trashinfonode, false, true);
                        }
                    }
                }
            }
        }
        treeManager.refresh();
        treeAdapter.refresh();
    }

    /**
     * Set by setActivity and cast to AppCompatActivity when the banner agent is created.
     */
    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static entry point that the inner banner listener uses to reach this view's showBannerAd.
     */
    public static boolean showBannerAdOn(ScanRootView vv, BaseAd ad, int priority) {
        return vv.showBannerAd(ad, priority);
    }

    /**
     * Places a banner by priority, where a lower number wins. A banner already in the container is
     * replaced only if its Integer tag is greater than the new priority. For example, an existing
     * 2 is replaced by a new 1, while an existing 1 blocks a new 1. An untagged banner always
     * blocks.
     */
    public final boolean showBannerAd(BaseAd ad, int priority) {
        Logger2.logFormat("ad-admobBanner", "showBannerAD : " + ad.getAdId() + " -- priority : " + priority,
            new Object[0]);
        FrameLayout bannerContainer = findViewById(R.id.banner_container);
        if (bannerContainer == null) {
            return false;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);

        View admobBanner = bannerContainer.findViewById(R.id.admobBannerRootView);
        if (admobBanner != null) {
            Object tag = admobBanner.getTag();
            if (!(tag instanceof Integer) || ((Integer) tag).intValue() <= priority) {
                return false;
            }
            bannerContainer.removeView(admobBanner);
        }

        View fanBanner = bannerContainer.findViewById(R.id.adxBannerRootView);
        if (fanBanner != null) {
            Object tag = fanBanner.getTag();
            if (!(tag instanceof Integer) || ((Integer) tag).intValue() <= priority) {
                return false;
            }
            bannerContainer.removeView(fanBanner);
        }

        Logger2.logFormat("ad-admobBanner", "showBannerAD : show -- " + ad.getAdId(), new Object[0]);
        if (ad instanceof AdmobBannerAd) {
            View vv = ((AdmobBannerAd) ad).getView();
            bannerContainer.addView(vv, lp);
            // The priority is stored as the view's tag so that later calls can compare against it.
            vv.setTag(priority);
            return true;
        } else if (ad instanceof AdxBannerAd) {
            View vv = ((AdxBannerAd) ad).getView();
            bannerContainer.addView(vv, lp);
            vv.setTag(priority);
            return true;
        }
        // An ad of any other type is not shown, even though a lower-ranked banner may already have
        // been removed above.
        return false;
    }

    public static ScanAnimNew getScanAnim(ScanRootView vv) {
        return vv.scanAnim;
    }

    public static Group getScanGroup(ScanRootView viewRoot) {
        return viewRoot.scanGroup;
    }

    /**
     * Banner callback for the scan-finish placement; it accepts every ad type and reveals the
     * banner area only after an ad has actually been placed.
     */
    public class ScanBannerListener implements BannerAdListener {

        @Override
        public boolean showAd(BaseAd ad, int priority) {
            boolean isSuc = showBannerAdOn(ScanRootView.this, ad, priority);
            if (isSuc) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
            return isSuc;
        }

        @Override
        public boolean isAdTypeEnabled(String type) {
            return true;
        }

        @Override
        public void onAdReady(BaseAd iAd) {

        }

        @Override
        public void onAllFailed() {

        }

        @Override
        public void onPreloadIds(HashMap<Integer, String> errors, boolean shouldReloadAd) {

        }

        @Override
        public String getPlacement() {
            return "banner_clean_scan_finish";
        }
    }
}
