/*
 * Loads the installed and cleanable app lists, enriches them with preinstall data, usage and
 * recommendation groups, and publishes the result as an AppScanResult. Every step is driven by a
 * message handler: loaders, a bound remote service and a broadcast receiver report in as messages
 * or flag bits. A polling loop waits until the required bits in a lock-guarded flag word are set,
 * then runs the merge on a worker thread. The worker posts the finished result back to the
 * handler. State moves from 0 to 1 in startScan, to 3 after the first result, to 2 on cancel and
 * to 4 in destroy; later reloads run only in state 3.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dravotor.appmgr.model.RecAppItem;
import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;
import com.dravotor.appmgr.model.aidl.PackageTrafficInfo;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class AppManagerModel implements RequestHolder {
   /**
    * Orders user apps before system apps, then by higher usage level, then by descending time, and
    * finally by label using the default locale's collator.
    */
   public static final Comparator<AppInfo> BY_PRIORITY = new Comparator<AppInfo>() {
      public final Collator collator = Collator.getInstance();

      @Override
      public int compare(AppInfo first, AppInfo second) {
         // user apps come before system apps
         int firstUser = first.isSystemApp ? 0 : 1;
         int secondUser = !second.isSystemApp ? 1 : 0;
         if(firstUser == secondUser) {
            // Within the same user/system group, the app with the higher usage level sorts first.
            // For example, levels 3 and 1 give -1, so the first app leads.
            int firstLevel = FileSizeUtils.getUsageLevel(first.lastUsedTime);
            int secondLevel = FileSizeUtils.getUsageLevel(second.lastUsedTime);
            if(firstLevel == secondLevel) {
               // A larger time sorts earlier, so this compares in descending order.
               long firstTime = first.time;
               long secondTime = second.time;
               if(firstTime < secondTime) {
                  return 1;
               }

               if(firstTime > secondTime) {
                  return -1;
               }

               return this.collator.compare(first.label, second.label);
            }

            return firstLevel >= secondLevel ? -1 : 1;
         }

         return firstUser >= secondUser ? -1 : 1;
      }
   };
   /**
    * Orders by descending time field, not by lastUsedTime, with ties broken by collated label. It
    * is used for recommendation groups and for the leftover cleanable list.
    */
   public static final Comparator<AppInfo> BY_LAST_USED_TIME = new Comparator<AppInfo>() {
      public final Collator collator = Collator.getInstance();

      @Override
      public int compare(AppInfo first, AppInfo second) {
         long firstTime = first.time;
         long secondTime = second.time;
         if(firstTime < secondTime) {
            return 1;
         }

         if(firstTime > secondTime) {
            return -1;
         }

         return this.collator.compare(first.label, second.label);
      }
   };
   /**
    * Every loader, the stats observer, the poll loop and the worker's completion message come back
    * through this handler, so dispatchMessage runs them in sequence on its looper.
    */
   public ScanHandler handler;
   /**
    * Read and written only under lock through getState and setState; the volatile modifier alone
    * does not cover the compound updates.
    */
   public volatile int state = 0;
   /**
    * Progress bits OR-ed in by addFlag. pollProgress waits for mask 58, which is bits 2, 8, 16 and
    * 32.
    */
   public volatile int flags = 0;
   public Context context = null;
   public AppLoader appLoader = null;
   public AppLoader otherAppLoader = null;
   public PackageListLoader trafficLoader = null;
   public TrafficService service = null;
   public ServiceConnection serviceConnection = null;
   /**
    * Filled by the preinstall broadcast and copied into each scan's items list when startLoad
    * runs.
    */
   public List<AppInfo> preinstallInfos = new ArrayList<>();
   /**
    * Holds the last scan that finished without error. A failed scan leaves the previous value in
    * place.
    */
   public AppScanResult result = null;
   /**
    * Kept as a final list whose contents the service callback replaces. startLoad copies it, so
    * the worker's removals do not touch this list.
    */
   public final List<NotOftenUsedAppInfo> notOftenUsedApps = new ArrayList<>();
   public StatsManager statsManager = null;
   public PackageChangeObserver statsListener = null;
   public List<RecAppItem> recommendApps = new ArrayList<>();
   public ScanSession session = null;
   public Callback callback = null;
   public final ReentrantLock lock = new ReentrantLock();
   /**
    * Set by startLoad and cleared only in onScanDone. While it is true, further startLoad calls
    * are dropped rather than queued.
    */
   public boolean busy = false;
   /**
    * Handed to each scan result as its whitelist by reference, not copied.
    */
   public Set<String> selectedPackages = new HashSet<>();
   /**
    * On the matching broadcast, marks bit 4 as reported and, when the extras carry a byte array,
    * replaces preinstallInfos with the parsed list. addFlag only takes effect while the state is
    * 1.
    */
   public final BroadcastReceiver preinstallReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if(intent == null) {
            return;
         }

         if("".equals(intent.getAction())) {
            if(!AppManagerModel.this.hasFlag(4)) {
               AppManagerModel.this.addFlag(4);
            }

            Bundle extras = intent.getExtras();
            if(extras == null) {
               return;
            }

            byte[] data = extras.getByteArray("preinstall.data");
            if(data != null) {
               AppManagerModel.this.preinstallInfos = AppInfo.parseList(data);
            }
         }
      }
   };
   /**
    * Receives the remote service's not-often-used list. An empty or null list keeps the previous
    * contents.
    */
   public final TrafficCallback listener = new TrafficCallback.PreinstallStubImpl() {
      @Override
      public int onNotOftenUsedApps(List<NotOftenUsedAppInfo> apps, int type) throws RemoteException {
         if(!FileSizeUtils.isEmpty(apps)) {
            AppManagerModel.this.notOftenUsedApps.clear();
            AppManagerModel.this.notOftenUsedApps.addAll(apps);
         }

         // During the first scan, this only reports bit 8. Otherwise it posts 131075, which
         // reloads with reason 2 if the model is in state 3.
         if(AppManagerModel.this.getState() == 1) {
            AppManagerModel.this.addFlag(8);
         } else {
            AppManagerModel.this.handler.sendEmptyMessage(131075);
         }

         return 0;
      }

      @Override
      public int onTrafficInfo(List<PackageTrafficInfo> infos, int type) throws RemoteException {
         return 0;
      }
   };

   public AppManagerModel(Context context) {
      this.initialize(context);
   }

   /**
    * Raises each app's time to at least its install timestamp, so an app with no later time still
    * sorts by when it was installed. The context and cleanable arguments do not affect the result.
    */
   public static void computeInstallTimes(Context context, List<AppInfo> apps, boolean cleanable) {
      new ArrayList<>();
      if(!FileSizeUtils.isEmpty(apps)) {
         for(AppInfo app : apps) {
            long installTime = PackageStatsUtil.toTimestamp(app.installTime);
            if(app.time < installTime) {
               app.time = installTime;
            }

            long time = app.time;
         }
      }
   }

   /**
    * Runs in two passes. The first drops apps whose package is no longer installed, iterating
    * backwards so removal does not shift unvisited indices. The second overlays the first matching
    * preinstall entry's description, label, priority and install flag. The map filled earlier in
    * the worker may still hold dropped apps.
    */
   public static void applyPreinstallData(Context context, List<AppInfo> apps, List<AppInfo> preinstallInfos) {
      if(FileSizeUtils.isEmpty(apps)) {
         return;
      }

      for(int i = apps.size() - 1; i >= 0; --i) {
         if(!IntentUtils.isAppInstalled(context, apps.get(i).packageInfo.packageName)) {
            apps.remove(i);
         }
      }

      if(FileSizeUtils.isEmpty(preinstallInfos)) {
         return;
      }

      for(AppInfo app : apps) {
         for(AppInfo item : preinstallInfos) {
            if(item.packageName.equals(app.packageInfo.packageName)) {
               if(!TextUtils.isEmpty(item.description)) {
                  app.description = item.description;
               }

               if(!TextUtils.isEmpty(item.label)) {
                  app.label = item.label;
               }

               // Maps the preinstall code to a priority: "0" gives 10, "1" gives 0 and "2" gives
               // 40. Any other code leaves the existing priority unchanged. Priority 40 counts as
               // low, so such a system app is later skipped by assignLastUsed.
               if("0".equals(item.priorityCode)) {
                  app.priority = 10;
               } else if("1".equals(item.priorityCode)) {
                  app.priority = 0;
               } else if("2".equals(item.priorityCode)) {
                  app.priority = 40;
               }

               // Stop at the first matching preinstall entry; later duplicates for the same
               // package are ignored.
               app.installFlag = item.flag;
               break;
            }
         }
      }
   }

   /**
    * For each not-often-used entry, finds the first eligible app with the same package, copies its
    * lastUsedTime and adds the app to selectedApps. The entry is then removed so a later call on
    * another list cannot match it again. Entries with no match stay in the list.
    */
   public static void assignLastUsed(List<AppInfo> apps, List<NotOftenUsedAppInfo> notOftenUsedApps, List<AppInfo> selectedApps) {
      if(!FileSizeUtils.isEmpty(apps) && !FileSizeUtils.isEmpty(notOftenUsedApps) && selectedApps != null) {
         Iterator<NotOftenUsedAppInfo> iterator = notOftenUsedApps.iterator();

         while(iterator.hasNext()) {
            NotOftenUsedAppInfo info = iterator.next();
            if(info == null) {
               continue;
            }

            for(AppInfo app : apps) {
               // A system app that is low priority or in category 2 is skipped; matching goes on
               // with the apps after it.
               if(app.isSystemApp && isLowPriority(app.priority) || app.isSystemApp && app.category == 2) {
                  continue;
               }

               if(app.packageInfo.packageName.equals(info.packageName)) {
                  app.lastUsedTime = info.lastUsedTime;
                  selectedApps.add(app);
                  iterator.remove();
                  break;
               }
            }
         }
      }
   }

   /**
    * Sets bits only while scanning (state 1) and returns false otherwise. The combined word is
    * reported to the session listener after the lock is released, so the listener runs without
    * holding it. session must already be set by addStateListener.
    */
   public final boolean addFlag(int flag) {
      if(this.getState() != 1) {
         return false;
      }

      this.lock.lock();
      this.flags = flag | this.flags;
      int current = this.flags;
      this.lock.unlock();
      ProgressListener progressListener = this.session.listener;
      if(progressListener != null) {
         progressListener.onProgress(current);
      }

      return true;
   }

   /**
    * Builds one group per recommendation item. Each app whose package appears in an enabled item
    * goes into the first group with that item's groupId and is removed from apps. Each group, and
    * the remaining apps, are then sorted by BY_LAST_USED_TIME. If any input is empty or groups is
    * null, nothing changes, including any stale groups.
    */
   public static void buildRecommendations(List<AppInfo> apps, List<RecAppItem> recommendApps, List<SortItem> groups) {
      if(!FileSizeUtils.isEmpty(apps) && !FileSizeUtils.isEmpty(recommendApps) && groups != null) {
         groups.clear();
         for(RecAppItem recommendApp : recommendApps) {
            SortItem group = new SortItem();
            group.typeName = recommendApp.name;
            group.type = recommendApp.groupId;
            group.pageId = recommendApp.pageId;
            group.title = recommendApp.title;
            group.summary = recommendApp.summary;
            group.iconUrl = recommendApp.iconUrl;
            group.typePkgs = recommendApp.packageNames;
            groups.add(group);
         }

         Iterator<AppInfo> iterator = apps.iterator();
         while(iterator.hasNext()) {
            AppInfo app = iterator.next();
            if(app != null && app.packageInfo != null) {
               int size = recommendApps.size();
               for(int i = 0; i < size; i++) {
                  RecAppItem recommendApp;
                  // A failure while reading a recommendation item only skips that item for this
                  // app.
                  try {
                     recommendApp = recommendApps.get(i);
                     if(!recommendApp.enabled) {
                        continue;
                     }

                     List<String> packageNames = recommendApp.packageNames;
                     if(packageNames == null) {
                        continue;
                     }

                     if(!packageNames.contains(app.packageInfo.packageName)) {
                        continue;
                     }
                  } catch (Throwable e) {
                     continue;
                  }

                  try {
                     for(SortItem group : groups) {
                        if(group.type == recommendApp.groupId) {
                           group.items.add(app);
                           break;
                        }
                     }

                     // Once an app is placed in a group it is removed from the flat list, and no
                     // other recommendation is checked for it.
                     iterator.remove();
                     break;
                  } catch (Throwable e) {
                     break;
                  }
               }
            }
         }

         for(SortItem group : groups) {
            sortByLastUsed(group.items);
         }

         Collections.sort(apps, BY_LAST_USED_TIME);
      }
   }

   /**
    * Keys apps by package name. A later call with the same package overwrites the entry, so in the
    * worker the cleanable entry wins over the installed one.
    */
   public static void fillPackageMap(List<AppInfo> apps, Map<String, AppInfo> appsByPackage) {
      if(!FileSizeUtils.isEmpty(apps) && appsByPackage != null) {
         for(AppInfo app : apps) {
            appsByPackage.put(app.packageInfo.packageName, app);
         }
      }
   }

   /**
    * Returns the item only if the local preference (default true) allows it and the remote
    * "recommend" value equals "true". With the key absent, the default "top" makes this return
    * null.
    */
   public static SortItem filterRecommend(Context context, SortItem item) {
      if(!PrefUtils.getBoolean(context, "share_uninstall_recommend_show", true)) {
         return null;
      }

      if(!"true".equals(StatsManager.getRemoteConfig(context).getString("recommend", "top"))) {
         return null;
      }

      return item;
   }

   public final boolean hasFlag(int flag) {
      this.lock.lock();
      // All bits of the mask must be set. For example, flags 26 against mask 58 gives 26 & 58 =
      // 26, not 58, so this is false until bit 32 arrives.
      boolean result = (this.flags & flag) == flag;
      this.lock.unlock();
      return result;
   }

   /**
    * Sets up the handler before the loaders, because each loader is registered with it and a code.
    * The installed loader reports 65538, the other loader 65542 and the traffic loader 65539, so
    * dispatchMessage can tell them apart.
    */
   public final void initialize(Context context) {
      this.context = context;
      this.setState(0);
      this.handler = new ScanHandler(this);
      this.appLoader = new AppLoader(this.context);
      this.appLoader.addHandler(this.handler, 65538);
      this.appLoader.setCalcEnabled(false);
      this.otherAppLoader = new AppLoader(this.context);
      this.otherAppLoader.addHandler(this.handler, 65542);
      this.otherAppLoader.setCalcEnabled(false);
      this.trafficLoader = new PackageListLoader(this.context);
      this.trafficLoader.addListener(this.handler, 65539);
      this.trafficLoader.setDeferLoad(false);
      this.statsListener = new PackageChangeObserver(this.handler);
      this.statsManager = StatsManager.getInstance(this.context);
      this.statsManager.addListener(this.statsListener);
      this.registerPreinstall();
   }

   /**
    * Priorities 20, 30 and 40 count as low. These apps are excluded from last-used matching when
    * they are system apps.
    */
   public static boolean isLowPriority(int priority) {
      return priority == 40 || priority == 30 || priority == 20;
   }

   public static void sortByLastUsed(List<AppInfo> apps) {
      Collections.sort(apps, BY_LAST_USED_TIME);
   }

   public static void sortByPriority(List<AppInfo> apps) {
      if(FileSizeUtils.isEmpty(apps)) {
         return;
      }

      Collections.sort(apps, BY_PRIORITY);
   }

   /**
    * Snapshots the loader lists and copies the preinstall, not-often-used and recommendation lists
    * on the calling thread. The worker thread then mutates only its own AppScanResult. The outcome
    * is posted as 131076, with the reason in arg1 and the error in arg2.
    */
   public final void startLoad(final int reason) {
      if(this.busy) {
         return;
      }

      final AppScanResult scanResult = new AppScanResult();
      scanResult.apps = this.appLoader.getUserApps();
      if(scanResult.apps == null) {
         scanResult.apps = new ArrayList<>();
      }

      scanResult.cleanableApps = this.trafficLoader.getApps();
      if(scanResult.cleanableApps == null) {
         scanResult.cleanableApps = new ArrayList<>();
      }

      scanResult.groups = new ArrayList<>();
      scanResult.selectedApps = new ArrayList<>();
      scanResult.appsByPackage = new HashMap<>();
      if(this.preinstallInfos != null) {
         scanResult.items = new ArrayList<>(this.preinstallInfos);
      } else {
         scanResult.items = new ArrayList<>();
      }

      scanResult.notOftenUsedApps = new ArrayList<>(this.notOftenUsedApps);
      scanResult.recommendedApps = new ArrayList<>(this.recommendApps);
      scanResult.whitelist = this.selectedPackages;
      final SortItem topItem = new SortItem();
      topItem.pageId = this.statsManager.getPageId();
      topItem.title = this.statsManager.title;
      topItem.summary = this.statsManager.summary;
      topItem.iconUrl = this.statsManager.iconUrl;
      // Marked busy before the thread starts so a second trigger in the meantime is ignored.
      // onScanDone clears it.
      this.busy = true;
      final Context appContext = this.context;
      (new Thread(new Runnable() {
         @Override
         public void run() {
            int error = 0;

            try {
               scanResult.currentGroup = AppManagerModel.filterRecommend(appContext, topItem);
               AppManagerModel.computeInstallTimes(AppManagerModel.this.context, scanResult.apps, false);
               AppManagerModel.computeInstallTimes(AppManagerModel.this.context, scanResult.cleanableApps, true);
               AppManagerModel.fillPackageMap(scanResult.apps, scanResult.appsByPackage);
               AppManagerModel.fillPackageMap(scanResult.cleanableApps, scanResult.appsByPackage);
               AppManagerModel.applyPreinstallData(appContext, scanResult.apps, scanResult.items);
               // Cleanable apps are matched first. Each matched not-often-used entry is removed
               // from the copy, so the same package is not selected again from the installed list.
               AppManagerModel.assignLastUsed(scanResult.cleanableApps, scanResult.notOftenUsedApps, scanResult.selectedApps);
               AppManagerModel.assignLastUsed(scanResult.apps, scanResult.notOftenUsedApps, scanResult.selectedApps);
               AppManagerModel.sortByPriority(scanResult.selectedApps);
               AppManagerModel.buildRecommendations(scanResult.cleanableApps, scanResult.recommendedApps, scanResult.groups);
            } catch (Throwable e) {
               error = 1;
            }

            Message message = AppManagerModel.this.handler.obtainMessage(131076, reason, error, scanResult);
            AppManagerModel.this.handler.sendMessage(message);
         }
      })).start();
   }

   /**
    * Reloads recommendation items from StatsManager, substituting an empty list for null. Bit 16
    * only sticks during the first scan, since addFlag ignores other states. The force argument is
    * unused.
    */
   public final void loadUsageStats(boolean force) {
      this.recommendApps = this.statsManager.getRecommendApps();
      if(this.recommendApps == null) {
         this.recommendApps = new ArrayList<>();
      }

      if(!this.hasFlag(16)) {
         this.addFlag(16);
      }
   }

   /**
    * Loader status 1 clears bit 1 and status 4 sets it. Other statuses are ignored. Bit 1 is not
    * part of the mask pollProgress waits on.
    */
   public final void onInstalledLoaded(Message message) {
      int status = message.arg1;
      if(status != 1) {
         if(status == 4) {
            this.addFlag(1);
         }
      } else {
         this.clearFlag(1);
      }
   }

   /**
    * Acts only after the first scan has finished (state 3). It drops the first not-often-used
    * entry for the removed package, then rescans with reason 1 even when nothing matched.
    */
   public final void onPackageRemoved(Message message) {
      if(3 != this.getState()) {
         return;
      }

      Object obj = message.obj;
      if(obj != null && obj instanceof String && !FileSizeUtils.isEmpty(this.notOftenUsedApps)) {
         String packageName = (String) message.obj;

         // Removing inside the index loop is safe here only because the loop breaks right after
         // the removal.
         for(int i = 0; i < this.notOftenUsedApps.size(); ++i) {
            NotOftenUsedAppInfo info = this.notOftenUsedApps.get(i);
            if(packageName.equals(info.packageName)) {
               info.lastUsedTime = System.currentTimeMillis();
               this.notOftenUsedApps.remove(info);
               break;
            }
         }
      }

      this.startLoad(1);
   }

   public final void onReloaded(Message message) {
      if(3 != this.getState()) {
         return;
      }

      this.startLoad(2);
   }

   /**
    * Message arg1 of 1 restarts the secondary loader, whose completion arrives as 65542 and
    * triggers reason 4. Any other arg1 rescans directly with reason 3.
    */
   public final void onRecheck(Message message) {
      if(this.getState() != 3) {
         return;
      }

      boolean reloadOthers = message.arg1 == 1;
      if(reloadOthers) {
         this.otherAppLoader.stopScan();
         this.otherAppLoader.startScan();
      } else {
         this.startLoad(3);
      }
   }

   /**
    * Clears busy before the state check, so a result arriving after destroy still unblocks
    * startLoad but is otherwise dropped. Only reason 0 during state 1 finishes the session and
    * moves to state 3. Reasons 1 to 4 just notify the callback.
    */
   public final void onScanDone(Message message) {
      boolean success = false;
      this.busy = false;
      int reason = message.arg1;
      int error = message.arg2;
      AppScanResult scanResult = (AppScanResult) message.obj;
      int currentState = this.getState();
      if(currentState != 1 && currentState != 3) {
         return;
      }

      if(error == 0) {
         this.result = scanResult;
      }

      if(error == 0) {
         success = true;
      }

      if(reason == 0) {
         if(currentState == 1) {
            this.session.lastProgressTime = System.currentTimeMillis();
            this.setState(3);
            ProgressListener progressListener = this.session.listener;
            if(progressListener != null) {
               progressListener.onFinish(reason, success);
            }
         }
      } else if(reason == 1) {
         if(this.callback != null) {
            this.callback.onResult(reason, success);
         }
      } else if(reason == 2) {
         if(this.callback != null) {
            this.callback.onResult(reason, success);
         }
      } else if(reason == 3) {
         if(this.callback != null) {
            this.callback.onResult(reason, success);
         }
      } else if(reason == 4) {
         if(this.callback != null) {
            this.callback.onResult(reason, success);
         }
      }
   }

   /**
    * Traffic loader status 1 clears bit 2 and status 4 sets it. Status 3 in state 3 forwards the
    * message object as a package-removed message (131074).
    */
   public final void onTrafficLoaded(Message message) {
      int status = message.arg1;
      if(status != 1) {
         if(status != 3) {
            if(status == 4) {
               this.addFlag(2);
            }
         } else if(3 == this.getState()) {
            Message removed = this.handler.obtainMessage(131074, message.obj);
            this.handler.sendMessage(removed);
         }
      } else {
         this.clearFlag(2);
      }
   }

   /**
    * Only status 4 from the secondary loader triggers a rescan, and only in state 3.
    */
   public final void onUpdatedLoaded(Message message) {
      if(message.arg1 == 4) {
         if(this.getState() != 3) {
            return;
         }

         this.startLoad(4);
      }
   }

   /**
    * Runs every 200 ms during the first scan, and removes any queued duplicate poll first. The
    * loop ends once all bits in 58 are set, starting the load with the reason carried in arg1.
    * After 5000 ms, missing bits 32 and 4 are forced. For example, at 6000 ms with bit 4 unset, it
    * is added and the next poll is posted with no delay.
    */
   public final void pollProgress(Message message) {
      this.handler.removeMessages(131073);
      int currentState = this.getState();
      ProgressListener progressListener = this.session.listener;
      // A cancel reported by the listener moves to state 2, unless the model has already been
      // destroyed.
      if(progressListener != null && progressListener.isCancelled() && currentState != 4) {
         this.setState(2);
      }

      if(currentState != 1) {
         return;
      }

      long delay = 200L;
      // all loading steps have reported in
      if(this.hasFlag(58)) {
         this.startLoad(message.arg1);
         return;
      }

      long elapsed = Math.abs(System.currentTimeMillis() - this.session.startTime);
      boolean trafficDone = this.hasFlag(32);
      long nextDelay = 0L;
      // give up waiting after five seconds
      if(!trafficDone && elapsed > 5000L) {
         this.addFlag(32);
         delay = 0L;
      }

      if(!this.hasFlag(4) && elapsed > 5000L) {
         this.addFlag(4);
      } else {
         nextDelay = delay;
      }

      // arg1 is carried forward unchanged. The first poll posted by startScan uses 0, so the
      // eventual load runs with reason 0.
      Message next = this.handler.obtainMessage(131073, message.arg1, 0);
      this.handler.sendMessageDelayed(next, nextDelay);
   }

   public final void registerPreinstall() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("");
      this.context.registerReceiver(this.preinstallReceiver, filter);
   }

   /**
    * Every state change goes through the same lock as the flags, so getState never sees a
    * half-updated pair.
    */
   public final void setState(int state) {
      this.lock.lock();
      this.state = state;
      this.lock.unlock();
   }

   public final void clearFlag(int flag) {
      this.lock.lock();
      this.flags = ~flag & this.flags;
      this.lock.unlock();
   }

   /**
    * Runs on the handler after addStateListener posts 65537. If the listener has already
    * cancelled, the state goes to 2 and nothing is started.
    */
   public final void startScan() {
      ProgressListener progressListener = this.session.listener;
      if(progressListener != null && progressListener.isCancelled()) {
         this.setState(2);
         return;
      }

      this.setState(1);
      ProgressListener startListener = this.session.listener;
      if(startListener != null) {
         startListener.onStart();
      }

      // Bits 32 and 8 are set up front, so the poll loop does not wait on them.
      this.addFlag(32);
      this.addFlag(8);
      this.trafficLoader.getApps();
      this.serviceConnection = new PreinstallServiceConnection();
      // Binding is asynchronous. The not-often-used list arrives later through listener, and the
      // bind result is not checked.
      this.context.bindService(new Intent("com.quanenia.mobilesafe.service.QUERY_UNINSTALL_DATA").setClassName(this.context, "com.dravotor.impl.service.ResidentService"), this.serviceConnection, Context.BIND_AUTO_CREATE);
      this.loadUsageStats(false);
      // The first progress poll is delayed 500 ms, and its arg1 of 0 makes the eventual scan
      // reason 0.
      Message message = this.handler.obtainMessage(131073, 0, 0);
      this.handler.sendMessageDelayed(message, 500L);
   }

   public final void unregisterPreinstall() {
      this.context.unregisterReceiver(this.preinstallReceiver);
   }

   /**
    * Asks the system to uninstall the package through an ACTION_DELETE intent with a package: URI.
    * The result comes back to the activity under requestCode. Failures to start the activity are
    * swallowed.
    */
   public static void startUninstall(String packageName, Activity activity, int requestCode) {
      Uri uri = Uri.parse("package:" + packageName);
      Intent intent = new Intent("android.intent.action.DELETE", uri);
      intent.addFlags(268435456);
      try {
         activity.startActivityForResult(intent, requestCode);
      } catch (Throwable e) {
      }
   }

   @Override
   public void setCallback(Callback callback) {
      this.callback = callback;
   }

   /**
    * Sets state 4 first, so messages or callbacks still in flight see the model as destroyed and
    * return early. It then detaches the service callback, unbinds, releases each loader, removes
    * the stats listener, drops the session listener and clears every queued message code.
    */
   @Override
   public void destroy() {
      this.setState(4);

      // Unregistering throws if the receiver was never registered. The failure is ignored so the
      // rest of the teardown still runs.
      try {
         this.unregisterPreinstall();
      } catch (Throwable e) {
      }

      if(this.serviceConnection != null) {
         try {
            if(this.service != null) {
               this.service.unregisterCallback(this.listener);
            }
         } catch (Throwable e) {
         }

         FileSizeUtils.unbindService("AppMgrModelImpl", this.context, this.serviceConnection);
      }

      if(this.appLoader != null) {
         this.appLoader.removeHandler(this.handler);
         this.appLoader.release();
      }

      if(this.otherAppLoader != null) {
         this.otherAppLoader.removeHandler(this.handler);
         this.otherAppLoader.release();
      }

      if(this.trafficLoader != null) {
         this.trafficLoader.removeListener(this.handler);
         this.trafficLoader.stop();
      }

      this.statsManager.removeListener(this.statsListener);
      if(this.session != null) {
         this.session.listener = null;
      }

      this.handler.removeAllMessages();
   }

   /**
    * Routes each message code to its step. Codes 65537 to 65542 come from the session start and
    * loaders, and 131073 to 131076 come from the model's own polling, reload and result messages.
    * Unknown codes are ignored.
    */
   public final void dispatchMessage(Message message) {
      switch(message.what) {
      case 65537:
         this.startScan();
         break;
      case 65538:
         this.onInstalledLoaded(message);
         break;
      case 65539:
         this.onTrafficLoaded(message);
         break;
      case 65540:
         this.loadUsageStats(true);
         break;
      case 65541:
         this.onRecheck(message);
         break;
      case 65542:
         this.onUpdatedLoaded(message);
         break;
      case 131073:
         this.pollProgress(message);
         break;
      case 131074:
         this.onPackageRemoved(message);
         break;
      case 131075:
         this.onReloaded(message);
         break;
      case 131076:
         this.onScanDone(message);
         break;
      default:
         break;
      }
   }

   /**
    * Each call starts a fresh session whose start time sets the five-second timeouts in
    * pollProgress, then posts 65537 so startScan runs on the handler.
    */
   @Override
   public void addStateListener(ProgressListener progressListener) {
      this.session = new ScanSession();
      this.session.listener = progressListener;
      this.session.startTime = System.currentTimeMillis();
      this.session.lastStartTime = this.session.startTime;
      this.session.lastProgressTime = 0L;
      this.handler.sendEmptyMessage(65537);
   }

   @Override
   public AppScanResult getRequest() {
      return this.result;
   }

   public int getState() {
      this.lock.lock();
      int current = this.state;
      this.lock.unlock();
      return current;
   }

   public static class PackageChangeObserver implements StatsManager.StatsListener {
      public PackageChangeObserver(Handler handler) {
      }
   }

   /**
    * On connect, registers listener with the remote service and asks it to push traffic data and
    * check for not-often-used apps. Remote failures are swallowed, so the poll timeouts still let
    * the scan finish.
    */
   public class PreinstallServiceConnection implements ServiceConnection {
      public PreinstallServiceConnection() {
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
         try {
            AppManagerModel.this.service = TrafficService.RemoteServiceStub.asInterface(binder);
            AppManagerModel.this.service.registerCallback(AppManagerModel.this.listener);
            AppManagerModel.this.service.pushTraffic();
            AppManagerModel.this.service.checkNotOftenUsed(7);
         } catch (RemoteException e) {
         }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
      }
   }

   /**
    * Holds the model through a weak reference, so queued messages do not keep the model alive.
    * Messages that arrive after the model has been collected are dropped.
    */
   public static class ScanHandler extends Handler {
      public final WeakReference<AppManagerModel> ownerRef;

      public ScanHandler(AppManagerModel owner) {
         this.ownerRef = new WeakReference<>(owner);
      }

      /**
       * Clears all ten message codes that dispatchMessage handles, including pending delayed
       * polls.
       */
      public void removeAllMessages() {
         this.removeMessages(65537);
         this.removeMessages(65538);
         this.removeMessages(65539);
         this.removeMessages(65540);
         this.removeMessages(65541);
         this.removeMessages(65542);
         this.removeMessages(131073);
         this.removeMessages(131074);
         this.removeMessages(131075);
         this.removeMessages(131076);
      }

      @Override
      public void handleMessage(Message message) {
         AppManagerModel owner = this.ownerRef.get();
         if(owner == null) {
            return;
         }

         owner.dispatchMessage(message);
      }
   }

   /**
    * Per-session timing and listener. startTime sets the poll timeouts, and lastProgressTime is
    * stamped when the first scan finishes.
    */
   public static class ScanSession {
      public long lastProgressTime;
      public long lastStartTime;
      public ProgressListener listener;
      public long startTime;

      public ScanSession() {
      }
   }
}
