/*
 * Runs the phone-cooling flow as a series of layouts swapped into one activity: a scan screen, a
 * result list, a clearing animation and an end screen. A static entry point opens it only when
 * usage-stats access is granted; otherwise it shows a dialog that leads to the permission page.
 * The trash-scan callback fills shared state (trashList with CPU figures, then temperatures), and
 * later steps run through CoolingHandler messages and delayed runnables, each timed against the
 * previous animation. A cleaning time stored in preferences makes a reopen within the cooldown
 * skip straight to the clearing page. The end screen offers a deeper clean that needs storage
 * permission and passes the freed size back to the caller.
 */
package com.dravotor.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.dialog.PermissionDenyDlg;
import com.dravotor.dialog.SpeedUpPermissionDlg;
import com.dravotor.ui.CoolAppAdapter;
import com.dravotor.view.BoldFontTextView;
import com.dravotor.view.FontTextView;
import com.dravotor.view.LoadMoreRecyclerView;
import com.dravotor.view.scan.ProgressView;

import free.clean.phone.turbo.cleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BoostManager;
import unnamed.CoolingHelper;
import unnamed.CpuUsageInfo;
import unnamed.LoadMoreFootView;
import unnamed.DimensionUtils;
import unnamed.Analytics;
import unnamed.PermissionChecker;
import unnamed.PrefUtils;
import unnamed.SpeedUpPermissionHelper;
import unnamed.StatusBarHelper;
import unnamed.TrashComparator;
import unnamed.TrashCleaner;
import unnamed.TrashScanHelper;

/**
 * 手机降温 主界面
 */
public class CoolingActivity extends BaseActivityNew {
    public static final String EXTRA_TRASH_LIST = "extra_trash_list";
    /**
     * Key under which initData stores each matching app's CPU figure in that entry's TrashInfo
     * bundle.
     */
    public static final String EXTRA_BUNDLE_CPU = "extra_bundle_cpu";
    public static final String EXTRA_TEMPERATURE_LIST = "extra_temperature_list";
    /**
     * Preference key holding the epoch milliseconds of the last cool-down; startCoolDown writes it
     * and onCreate reads it to decide whether to skip the scan.
     */
    public static final String SP_COOLING_CLEAR_TIME = "sp_cooling_clear_time";

    public static int REQUEST_COOL_CLEAN = 100;
    /**
     * Request code for the MainActivity deep-clean launch; onActivityResult forwards the freed
     * size only for this code.
     */
    public static int REQUEST_COOL_CLEAN_MAIN = 102;
    public Context context;
    public View rootView;
    public BoldFontTextView tempTextView;
    public ImageView topCoolImg;
    public ImageView scanBarImg;
    public ImageView scanBgImg;
    public ProgressView scanProgressView;
    public CoolingHelper coolingHelper;
    /**
     * Scan results copied from the scanner callback and then sorted; the result list, the adapter
     * and cleanTrash all use this one list.
     */
    public ArrayList<TrashInfo> trashList;
    public List<CpuUsageInfo.Item> coolAppInfos;
    /**
     * Readings from CoolingHelper; index 0 is the value that is displayed, classified and logged
     * everywhere in this class.
     */
    public float[] temperatures;
    /**
     * Every delayed step of the flow goes through this handler's queue; onDestroy clears it.
     */
    public final CoolingHandler handler = new CoolingHandler(this);
    /**
     * Temperature bands in degrees: below 36, 36 to 50 inclusive, and above 50. The result page
     * truncates the reading to int before comparing.
     */
    public static final float COOLING_TEMPEARTURE_HIGH = 50;
    public static final float COOLING_TEMPEARTURE_MIDDLE = 36;

    public ObjectAnimator scanAnimator = null;
    private CountDownTimer endTimer;
    /**
     * Analytics label for how long the end-screen countdown ran. The CountDownTimer sets it, and
     * it is sent on the clean click and on destroy.
     */
    public String clearTime;
    /**
     * Analytics label for the temperature band, such as below_36, set in showResultPage.
     */
    public String tempLevel;
    public TrashCleaner trashCleaner;
    public PackageManager packageManager;
    /**
     * True when the last cool-down is less than cooldownMinutes old. Such a visit goes straight to
     * the clearing page and end screen without scanning.
     */
    public boolean recentlyCleared = false;
    public int cooldownMinutes = 15;
    public static int REQUEST_COOL_HOME = 101;
    /**
     * Count of checked rows in the result list. It starts at the list size in fillResultList,
     * moves with each checkbox toggle, and the cool-down button is disabled when it reaches zero.
     */
    public int selectedCount = 0;

    /**
     * Starts the activity for REQUEST_COOL_HOME only when usage-stats access is granted. Otherwise
     * it shows a dialog whose confirm opens the permission page through BoostManager; in that case
     * this call does not start the activity.
     */
    public static void startCoolingActivity(@NonNull final Activity fragment) {
        if (SpeedUpPermissionHelper.isUsageStatsAllowed(fragment)) {
            fragment.startActivityForResult(new Intent(fragment, CoolingActivity.class), REQUEST_COOL_HOME);
        } else {
            SpeedUpPermissionDlg mDlg = new SpeedUpPermissionDlg(fragment);
            mDlg.setIcon(R.drawable.ic_cooler_dlg);
            mDlg.setContentText(R.string.permission_cooler_content);
            mDlg.setListener(new SpeedUpPermissionDlg.SpeedUpResultListener() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == SpeedUpPermissionDlg.RESULT_CONFIRM) {
                        BoostManager.getInstance().openPermissionPage(fragment, 22);
                    }
                }
            });
            mDlg.show();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The default of 0 makes a device that was never cleaned look cleared long ago, so the
        // scan runs.
        long clearTime = PrefUtils.getLong(this, SP_COOLING_CLEAR_TIME, 0);
        // Seconds since the last clean. With cooldownMinutes at 15 the cutoff is 900, so a clean
        // 10 minutes ago (600 s) sets recentlyCleared and skips the scan.
        long clearInterval = (System.currentTimeMillis() - clearTime) / 1000;
        recentlyCleared = clearInterval < cooldownMinutes * 60;
        if (!recentlyCleared) {
            // Kept in rootView so that showResult can hide the scan layout later.
            rootView = getLayoutInflater().inflate(R.layout.cooling_scan, null);
            setContentView(rootView);
            initView();
            initData();
        } else {
            // This path never calls initData, so temperatures and trashCleaner stay unset. The
            // recentlyCleared branch of showEndPage does not read them.
            showClearPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the recently-cleared path skipped initData.
        if (coolingHelper != null) {
            coolingHelper.release();
        }
        // Drops pending messages and delayed steps so none of them runs after destroy.
        handler.removeCallbacksAndMessages(null);
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (endTimer != null) {
            endTimer.cancel();
        }
        // Logs the end-screen labels. clearTime is set only on the end page and tempLevel only on
        // the result page, so either may still be null here.
        Map<String, String> param = new HashMap<>();
        param.put("time", clearTime);
        param.put("temp", tempLevel);
        Analytics.logEvent(context, "cooling_finished_show", param);
    }

    /**
     * 初始化view
     */
    public void initView() {
        // Kept for the adapter created later in showResultPage.
        packageManager = getPackageManager();
        tempTextView = (BoldFontTextView) findViewById(R.id.temp_tv);
        topBgView = (View) findViewById(R.id.top_bg);
        topCoolImg = (ImageView) findViewById(R.id.top_cool_img);
        scanBarImg = (ImageView) findViewById(R.id.cooling_scan_bar);
        scanBgImg = (ImageView) findViewById(R.id.cooling_scan_bg);
        scanProgressView = (ProgressView) findViewById(R.id.scan_progress_view);
        // The bar animation needs measured view sizes, so startScanBarAnim posts it instead of
        // starting it immediately.
        startScanBarAnim();
    }

    public final void initCoolingHelper() {
        // Must run before showTemperature and showResultPage, because both read temperatures[0].
        coolingHelper = new CoolingHelper(context);
        coolingHelper.init();
        temperatures = coolingHelper.getTemperatures();
    }

    /**
     * 初始化降温数据，进行垃圾扫描
     */
    public void initData() {
        initCoolingHelper();
        coolingHelper.getCpuInfos();
        // startCoolDown later hands this same cleaner the sorted list.
        trashCleaner = new TrashCleaner(this, "ui");
        // The callback runs once the scan completes, and every later step is scheduled from inside
        // it.
        TrashScanHelper.startScan(this, trashCleaner, list -> {
            trashList = new ArrayList<>(list);
            coolAppInfos = coolingHelper.getCpuInfos();
            // For each trash entry, checks the package names of every CPU item; on a match, that
            // item's cpu value is copied into the entry's bundle. The break ends only the package
            // loop, so a later item listing the same package overwrites the value.
            for (TrashInfo trash : trashList) {
                if (coolAppInfos != null && !coolAppInfos.isEmpty()) {
                    for (CpuUsageInfo.Item item : coolAppInfos) {
                        if (item.packages != null && item.packages.length > 0) {
                            for (String pkg : item.packages) {
                                if (trash.packageName.equals(pkg)) {
                                    if (trash.bundle != null) {
                                        trash.bundle.putFloat(EXTRA_BUNDLE_CPU, item.cpu);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // The comparator receives the list size before sorting; its ordering is defined in
            // TrashComparator.
            trashComparator = new TrashComparator(this);
            trashComparator.setSize(trashList.size());
            Collections.sort(trashList, trashComparator);
            // Message 0 shows the temperature at once. Message 1, one second later, starts the
            // 2-second wait in stopScanAnim, so the result page appears about 3 seconds after the
            // scan returns.
            handler.sendEmptyMessageDelayed(1, 1000);
            handler.sendEmptyMessage(0);
        });

    }

    public final void onScanFinished() {
        stopScanAnim();
    }

    public FontTextView heatText;
    public LoadMoreRecyclerView recyclerView;
    public CoolAppAdapter appAdapter;

    public View clearView;
    public BoldFontTextView coolCleanButton;
    public FontTextView coolingEndText;
    public ImageView snowEndImg;
    public View endView;
    public View clearEndBottom;

    /**
     * 点击立即降温后，执行清理操作
     */

    public final void startCoolDown() {
        // Drops a temperature step that may still be queued, since its code touches scan-layout
        // views that the next layout replaces.
        handler.removeMessages(0);
        // Saved before cleaning starts, so a reopen within 15 minutes skips the scan even while
        // cleaning is still running.
        PrefUtils.putLong(context, SP_COOLING_CLEAR_TIME, System.currentTimeMillis());
        showClearPage();
        // Cleaning runs alongside the clearing animation. The end page is timed by message 2, not
        // by the moment cleaning completes.
        trashCleaner.cleanTrash(trashList);
    }

    /**
     * 垃圾清理页面
     */
    public final void showClearPage() {
        // Reached from startCoolDown, or directly from onCreate on a recent visit.
        clearView = getLayoutInflater().inflate(R.layout.cooling_clear, null);
        setContentView(clearView);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        heatText = (FontTextView) findViewById(R.id.heat_tv);

        // At 1.5 s the background changes and the heat text appears, halfway through the 3-second
        // wait before message 2 opens the end page.
        clearView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearView.setBackgroundColor(getResources().getColor(R.color.cooling_clear_color_bg));
                heatText.setVisibility(View.VISIBLE);
            }
        }, 1500);
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottie_anim);
        lottieAnimationView.playAnimation();
        // Message 2 runs showEndPage, whose fade starts from this clearView.
        handler.sendEmptyMessageDelayed(2, 3000);
    }

    public BoldFontTextView versionText;
    public BoldFontTextView coolDownButton;

    /**
     * 结果页面
     */
    public final void showResultPage() {
        resultView = getLayoutInflater().inflate(R.layout.cooling_scan_result, null);
        setContentView(resultView);
        resultBottomView = findViewById(R.id.resultbottom);

        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        // The bottom panel starts at screen height minus 50 dp and slides to its laid-out position
        // over 1.5 s.
        ObjectAnimator resultBottomAnim = ObjectAnimator.ofFloat(resultBottomView, "translationY",
                new float[]{DimensionUtils.getScreenHeight(context) - DimensionUtils.dpToPx(50), 0});
        resultBottomAnim.setDuration(1500);
        resultBottomAnim.start();

        versionText = (BoldFontTextView) findViewById(R.id.textViewVersion);
        coolDownButton = findViewById(R.id.cool_down_btn);
        coolDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the listener makes the button work once, so a second tap cannot start a
                // second cleaning.
                view.setOnClickListener(null);
                slideOutItems();
                // The 1.5 s delay lets the row slide-out from slideOutItems play before the layout
                // is replaced.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCoolDown();
                        Analytics.logEvent(context, "cooler_temperature_click", "temp", tempLevel);
                    }
                }, 1500);
            }
        });

        // Starts empty; fillResultList, called right after this method, supplies trashList.
        appAdapter = new CoolAppAdapter(R.layout.cooling_app_items, new ArrayList<TrashInfo>(), packageManager);
        recyclerView.setAdapter(appAdapter);
        LoadMoreFootView footView = new LoadMoreFootView();
        footView.init((Activity) context);
        recyclerView.setFootView(footView);
        appAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the row's select control toggles anything, and the flag is stored on the
                // TrashInfo object itself.
                if (view.getId() == R.id.select) {
                    TrashInfo info = (TrashInfo) baseQuickAdapter.getItem(i);
                    boolean selected = !info.isSelected;
                    info.isSelected = selected;
                    if (info.isSelected) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    // Example: with three rows, unchecking all three brings the count to 0 and
                    // disables the button, and checking one again re-enables it.
                    if (selectedCount == 0) {
                        coolDownButton.setEnabled(false);
                        coolDownButton.setClickable(false);
                    } else {
                        coolDownButton.setEnabled(true);
                        coolDownButton.setClickable(true);
                    }
                    // Passing info as the payload lets the adapter rebind only that row.
                    baseQuickAdapter.notifyItemChanged(i, info);
                }
            }
        });
        resultTempText = (BoldFontTextView) findViewById(R.id.temp_tv);
        resultTempDesc = (FontTextView) findViewById(R.id.temresult_tv);

        resultImg = (ImageView) findViewById(R.id.cool_result_img);
        // Shows whole degrees after truncation, so 42.8 is displayed as 42. The same truncated
        // value picks the description text and, above 50, the hot background and sun image.
        resultTempText.setText(String.valueOf((int) temperatures[0]));
        //温度分类处理
        if ((int) temperatures[0] < COOLING_TEMPEARTURE_MIDDLE) {
            resultTempDesc.setText(getResources().getText(R.string.cooling_scanresult_text1));
        } else if ((int) temperatures[0] >= COOLING_TEMPEARTURE_MIDDLE && (int) temperatures[0] <= COOLING_TEMPEARTURE_HIGH) {
            resultTempDesc.setText(getResources().getText(R.string.cooling_scanresult_text2));
        } else if ((int) temperatures[0] > COOLING_TEMPEARTURE_HIGH) {
            resultView.setBackground(getResources().getDrawable(R.drawable.cooling_scanresult_h_bg));
            resultTempDesc.setText(getResources().getText(R.string.cooling_scanresult_text3));
            resultImg.setImageResource(R.drawable.cooling_sun);
        }

        // Turns the same bands into analytics labels. For example, 50.7 truncates to 50 and gives
        // between_36_50, while 51.2 gives above_50.
        if ((int) temperatures[0] < COOLING_TEMPEARTURE_MIDDLE) {
            tempLevel = "below_" + (int) COOLING_TEMPEARTURE_MIDDLE;
        } else if ((int) temperatures[0] >= COOLING_TEMPEARTURE_MIDDLE && (int) temperatures[0] <= COOLING_TEMPEARTURE_HIGH) {
            tempLevel = "between_" + (int) COOLING_TEMPEARTURE_MIDDLE + "_" + (int) COOLING_TEMPEARTURE_HIGH;
        } else if ((int) temperatures[0] > COOLING_TEMPEARTURE_HIGH) {
            tempLevel = "above_" + (int) COOLING_TEMPEARTURE_HIGH;
        }
        Analytics.logEvent(context, "cooler_temperature_show", "temp", tempLevel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the freed size from MainActivity as this activity's own result with code 0. A
        // missing extra becomes 0.
        if (requestCode == REQUEST_COOL_CLEAN_MAIN && resultCode == 0 && data != null) {
            long totalSize = data.getLongExtra("totalSize", 0);
            Intent intent = new Intent();
            intent.putExtra("totalSize", totalSize);
            setResult(0, intent);
        }
    }

    public final void showEndPage() {
        // Fades the clearing layout to half opacity over 1 s. When the fade ends, it swaps in the
        // end layout and starts its bottom-panel slide-up.
        StatusBarHelper.refreshStatusBar(this);
        ObjectAnimator clearViewAnim = ObjectAnimator.ofFloat(clearView, "alpha", new float[]{1, 0.5f});
        clearViewAnim.setDuration(1000);
        clearViewAnim.start();
        clearViewAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                clearView.setVisibility(View.GONE);
                endView = getLayoutInflater().inflate(R.layout.cooling_end, null);
                setContentView(endView);
                clearEndBottom = findViewById(R.id.clearend_bottom);
                coolCleanButton = (BoldFontTextView) findViewById(R.id.cool_clean_btn);
                coolingEndText = (FontTextView) findViewById(R.id.coolingend_tv);
                snowEndImg = (ImageView) findViewById(R.id.snow_end);
                // The end panel starts at screen height minus 100 dp and rises to its laid-out
                // position.
                ObjectAnimator bottomViewAnim = ObjectAnimator.ofFloat(clearEndBottom, "translationY",
                        new float[]{DimensionUtils.getScreenHeight(context) - DimensionUtils.dpToPx(100), 0});
                bottomViewAnim.setDuration(1500);
                bottomViewAnim.start();
                // A recent visit shows the already-cooled text with no countdown.
                if (recentlyCleared) {
                    coolingEndText.setText(getResources().getString(R.string.cooling_end_text3));
                    snowEndImg.setVisibility(View.VISIBLE);
                } else {
                    Analytics.logEvent(context, "cooling_page_show", "temp", tempLevel);
                    // Above 36 degrees (after truncation), a 60-second countdown runs with a snow
                    // animation and is stored in endTimer so onDestroy can cancel it. At 36 or
                    // below, the cooled state shows at once with clearTime set to t_0.
                    if ((int) temperatures[0] > COOLING_TEMPEARTURE_MIDDLE) {
                        LottieAnimationView lottieAnimationView = findViewById(R.id.snow_iv);
                        lottieAnimationView.playAnimation();
                        endTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long l) {
                                // onTick receives the milliseconds left, so m counts down from
                                // about 59. Example: l = 42000 gives m = 42 and the t_10_30
                                // bucket. Below 10 no branch matches, so clearTime keeps t_30_59
                                // until onFinish sets t_60.
                                int m = (int) (l / 1000);
                                String s = String.valueOf(m);

                                if (m >= 50) {
                                    clearTime = "t_1_10";
                                } else if (m >= 30 && m < 50) {
                                    clearTime = "t_10_30";
                                } else if (m >= 10 && m < 30) {
                                    clearTime = "t_30_59";
                                }
                                coolingEndText.setText(String.format(getResources().getString(R.string.cooling_end_text), s));
                            }

                            @Override
                            public void onFinish() {
                                coolingEndText.setText(getResources().getString(R.string.cooling_end_text2));
                                lottieAnimationView.setVisibility(View.GONE);
                                snowEndImg.setVisibility(View.VISIBLE);
                                clearTime = "t_60";
                            }
                        }.start();
                    } else {
                        clearTime = "t_0";
                        coolingEndText.setText(getResources().getString(R.string.cooling_end_text2));
                        snowEndImg.setVisibility(View.VISIBLE);

                    }
                }

                coolCleanButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // false marks a user tap, so a missing permission leads to a system
                        // request or to the settings dialog.
                        requestPermissionAndStartDetail(false);
                        Map<String, String> param = new HashMap<>();
                        param.put("time", clearTime);
                        param.put("temp", tempLevel);
                        Analytics.logEvent(context, "cooling_page_clean_click", param);
                    }
                });
            }
        });
    }

    public BoldFontTextView resultTempText;
    public FontTextView resultTempDesc;
    public ImageView resultImg;
    public View topBgView;
    public View resultBottomView;
    public View resultView;
    public TrashComparator trashComparator;

    // 空实现，对应消息 4
    public final void onReservedMessage() {}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores requestCode and the result arrays and rechecks the permission directly. Passing
        // true logs the outcome and opens MainActivity when the permission is granted.
        requestPermissionAndStartDetail(true);

    }

    /**
     * Opens MainActivity for REQUEST_COOL_CLEAN_MAIN when storage permission is held. Without it,
     * autoSelect true (after a prompt) shows an explanation dialog only when the rationale flag is
     * set, and its confirm re-enters with false to ask again. autoSelect false asks the system, or
     * offers the app settings page when permission was requested before and the rationale flag is
     * false.
     */
    public void requestPermissionAndStartDetail(boolean autoSelect) {
        boolean hasPermission = PermissionChecker.hasStoragePermission(this);
        if(autoSelect){
            Analytics.logEvent(this, hasPermission ? "storage_auth_allow" : "storage_auth_deny");
        }
        if (hasPermission) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("is_from_cool", true);
            startActivityForResult(intent, REQUEST_COOL_CLEAN_MAIN);
            PrefUtils.putBoolean(this, "first_enter_scan", true);
        } else {
            boolean showRational = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (autoSelect) {
                if (showRational) {
                    PermissionDenyDlg mDenyDlg = new PermissionDenyDlg(this);
                    mDenyDlg.setOkText(R.string.ok);
                    mDenyDlg.setContentText(R.string.permission_ok_content);
                    mDenyDlg.setListener(new PermissionDenyDlg.PermissionDenyListener() {
                        @Override
                        public void onConfirm() {
                            requestPermissionAndStartDetail(false);
                        }
                    });
                    mDenyDlg.show();
                }
            } else {
                ArrayList<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                String[] storagePermission = permissions.toArray(new String[permissions.size()]);
                // Becomes true once the system prompt has been shown from here.
                boolean isFirst = PrefUtils.getBoolean((Activity) context, "sdcard_first_permission", false);
                // Having asked before while the rationale flag is false is how Android signals
                // that its prompt will not appear again. The dialog therefore sends the user to
                // this app's details screen instead.
                if (isFirst && !showRational) {
                    PermissionDenyDlg mDenyDlg = new PermissionDenyDlg(this);
                    mDenyDlg.setListener(new PermissionDenyDlg.PermissionDenyListener() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:free.clean.phone.turbo.cleaner"));
                            startActivity(intent);
                        }
                    });
                    mDenyDlg.show();
                } else {
                    // Request code 1001 is not checked in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, storagePermission, 1001);
                    PrefUtils.putBoolean((Activity) context, "sdcard_first_permission", true);
                    Analytics.logEvent(this, "storage_auth_show");
                }
            }
        }
    }

    /**
     * Reloads temperatures from CoolingHelper and animates the number linearly from 0 up to the
     * truncated index-0 reading over 1.5 s, setting the text on each frame.
     */
    public final void showTemperature() {
        //温度
        ValueAnimator temperatureAnim = ValueAnimator.ofInt(0, (int) (temperatures = coolingHelper.getTemperatures())[0]);
        temperatureAnim.setDuration(1500);
        temperatureAnim.setInterpolator(new LinearInterpolator());
        temperatureAnim.setRepeatCount(0);
        temperatureAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tempTextView.setText(animation.getAnimatedValue().toString());
            }
        });
        temperatureAnim.start();
        //圆形进度条
        scanProgressView.setColor(getResources().getColor(R.color.white));
        scanProgressView.setRadius(100);
        // The circular progress target is ten times the reading, so 42.0 gives 420.
        scanProgressView.setProgress(10f * temperatures[0]);
        scanProgressView.setDuration(1500);
        scanProgressView.startAnimation();

        // The hot top background applies only when exactly two readings exist, the scan found
        // entries, and the untruncated reading exceeds 50, so 50.4 does not qualify.
        if (temperatures != null && temperatures.length == 2 && trashList != null && !trashList.isEmpty()) {
            if (temperatures[0] > COOLING_TEMPEARTURE_HIGH) {
                topBgView.setBackground(getResources().getDrawable(R.drawable.cooling_top_htemp_bg));
                topCoolImg.setImageResource(R.drawable.cooling_sun);
            }
        }
    }

    /**
     * A list of one uses the singular text, longer lists put the count into the format string, and
     * a null or empty list shows the nothing-found text. selectedCount restarts at the full size.
     */
    public final void fillResultList() {
        if (trashList != null && !trashList.isEmpty()) {
            appAdapter.setNewData(trashList);
            selectedCount = trashList.size();
            if (trashList.size() == 1) {
                versionText.setText(getResources().getString(R.string.cooling_scanresult_top2));
            } else {
                versionText.setText(String.format(getResources().getString(R.string.cooling_scanresult_top), String.valueOf(trashList.size())));
            }
        } else {
            versionText.setText(getResources().getString(R.string.cooling_scanresult_top3));
        }
    }

    /**
     * Posted so that both images are measured. The bar then moves from the top of the background
     * to its bottom edge and back, repeating until showResult or onDestroy cancels it. Example: a
     * 600 px background with a 40 px bar moves from 0 to 560 px.
     */
    public final void startScanBarAnim() {
        scanBarImg.post(new Runnable() {
            @Override
            public void run() {
                scanAnimator = ObjectAnimator.ofFloat(scanBarImg, "translationY", new float[]{0f, scanBgImg.getMeasuredHeight() - scanBarImg.getMeasuredHeight()});
                scanAnimator.setDuration(1500);
                scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
                scanAnimator.start();
            }
        });
    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a finished
     * activity alive, and messages that arrive after destroy are dropped. Message codes: 0
     * temperature, 1 scan finished, 2 end page, 4 no-op.
     */
    public static class CoolingHandler extends Handler {
        public final WeakReference<CoolingActivity> activityRef;

        public CoolingHandler(CoolingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoolingActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.showTemperature();
                    break;
                case 1:
                    activity.onScanFinished();
                    break;
                case 2:
                    activity.showEndPage();
                    break;
                case 4:
                    activity.onReservedMessage();
                    break;
            }
        }
    }

    /**
     * Stops the endless scan bar and hides the scan layout, then builds the result page before
     * filling it, since fillResultList needs the adapter and versionText created there.
     */
    public final void showResult() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        showResultPage();
        fillResultList();
    }

    /**
     * Adds 2 s to the 1 s delay of message 1 before the result page replaces the scan screen.
     */
    public void stopScanAnim() {
        //延迟后切换到结果页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showResult();
            }
        }, 2000);
    }

    /**
     * Moves only the row views currently attached. Each slides left by the screen width, staggered
     * by 100 ms per index: index 4 takes 900 ms, and index 10 ends exactly at the 1.5 s delay
     * before the clearing page.
     */
    public final void slideOutItems() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childItem = recyclerView.getChildAt(i);
            ObjectAnimator viewAnim = ObjectAnimator.ofFloat(childItem, "translationX", new float[]{0, -DimensionUtils.getScreenWidth(context)});
            viewAnim.setDuration(500 + i * 100);
            viewAnim.start();
        }
    }

}
