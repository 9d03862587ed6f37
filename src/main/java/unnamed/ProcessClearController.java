/*
 * Drives a process-cleaning engine got from ClearSDKUtils. init obtains the cleaner. scanProcesses
 * runs a scan whose callback picks pids and packages to clear, using stored per-package choices
 * from ProcessChoiceStore and the app's own default, while it tallies memory. clearProcesses kills
 * the given pids and packages and reports through a ClearListener. The static clearing flag,
 * together with scanning and clearingPackages, stops a second run from starting while one is under
 * way. reset clears the tallies, lists, flags and both listeners after a clear ends.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.processclear.AppPackageInfo;
import com.dratetor.cleansdk.processclear.ICallbackClear;
import com.dratetor.cleansdk.processclear.ICallbackScan;
import com.dratetor.cleansdk.processclear.IProcessCleaner;
import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

public class ProcessClearController {
   /**
    * Static, so every instance shares it; while it is true, clearProcesses starts nothing and
    * reports onFinished(1, 0, 0) to the current listener.
    */
   public static boolean clearing = false;
   /**
    * Set while a package clear runs, so that when pids and packages are cleared together only the
    * package callback finishes and resets.
    */
   public boolean clearingPackages = false;
   public Context context = null;
   public IProcessCleaner cleaner;
   /**
    * clearedCount and clearedMemory tally the items the scan picked; listeners receive them as the
    * selectable totals.
    */
   public int clearedCount = 0;
   public int clearedMemory = 0;
   public boolean scanning = false;
   public int totalClearable = 0;
   /**
    * Flags of the latest scan; the value 4 makes isSelected also reject the protected packages.
    */
   public int scanFlags;
   public int totalUsedMemory = 0;
   public ScanListener scanListener = null;
   public ClearListener clearListener = null;
   /**
    * Memory reported by the cleaner's progress callbacks during the current clear; zeroed at the
    * start of each clearProcesses call.
    */
   public int pendingMemory = 0;
   /**
    * Counts progress callbacks across pid and package clears; only reset zeroes it.
    */
   public int progress = 0;
   public final List<String> selectedPackages = new ArrayList<>();
   public final List<String> selectedPids = new ArrayList<>();
   public final ICallbackScan scanCallback = new ICallbackScan() {
      // current and total keep the last onProgress values, so onItemFound can pass them on.
      public int current = 0;
      public int total = 0;

      @Override
      public void onFinished(int result) {
         if(ProcessClearController.this.scanListener != null) {
            ProcessClearController.this.scanListener.onFinished(ProcessClearController.this.clearedCount, ProcessClearController.this.totalUsedMemory, ProcessClearController.this.clearedMemory);
         }

         ProcessClearController.this.scanning = false;
      }

      @Override
      public void onFoundItem(AppPackageInfo info) {
         String packageName = info.packageName;
         boolean selected = false;
         boolean pidsAdded;
         // With clearable pids, every pid is queued unless the stored scene-1 choice is explicitly
         // false, and the app then counts once more with clearMemory. Separately, unless flag is
         // 1, isSelected may queue the package and count usedMemory. So one app can count twice:
         // usedMemory 50 and clearMemory 20 add 70 to clearedMemory and 2 to clearedCount.
         if(info != null && info.clearablePids != null) {
            Boolean choice = ProcessChoiceStore.getInstance(ProcessClearController.this.context).getChoice(packageName, 1);
            if(choice != null && !choice) {
               pidsAdded = false;
            } else {
               pidsAdded = false;
               for(int pid : info.clearablePids) {
                  ProcessClearController.this.selectedPids.add(String.valueOf(pid));
                  pidsAdded = true;
               }
            }

            if(info.flag != 1) {
               selected = ProcessClearController.this.isSelected(info, 2);
            }
         } else {
            // Without pids, the package is considered only when the stored scene-1 choice is
            // absent or true.
            Boolean choice = ProcessChoiceStore.getInstance(ProcessClearController.this.context).getChoice(info.packageName, 1);
            if(choice == null || choice) {
               selected = ProcessClearController.this.isSelected(info, 2);
            }

            pidsAdded = false;
         }

         if(selected) {
            ProcessClearController.this.clearedMemory += info.usedMemory;
            ProcessClearController.this.clearedCount++;
         }

         if(pidsAdded) {
            ProcessClearController.this.clearedMemory += info.clearMemory;
            ProcessClearController.this.clearedCount++;
         }

         // Each found app adds to the total used memory, whether it was picked or not.
         ProcessClearController.this.totalUsedMemory += info.usedMemory;
         if(ProcessClearController.this.scanListener != null) {
            ProcessClearController.this.scanListener.onItemFound(info, this.current, this.total);
         }
      }

      @Override
      public void onProgress(int current, int total, String name) {
         this.total = total;
         this.current = current;
      }

      @Override
      public void onStart() {
      }
   };
   public final ICallbackClear pkgClearCallback = new ICallbackClear() {
      // Reports clearedMemory from the scan rather than pendingMemory, then resets everything,
      // listeners included.
      @Override
      public void onFinished(int result) {
         if(ProcessClearController.this.clearListener != null) {
            ProcessClearController.this.clearListener.onFinished(result, ProcessClearController.this.totalUsedMemory, ProcessClearController.this.clearedMemory);
         }

         ProcessClearController.this.reset();
      }

      @Override
      public void onProgress(int current, int total, String name, int memory, String extra) {
         if(ProcessClearController.this.clearListener != null) {
            // Progress kind 1 marks package clearing; the total shown is totalClearable.
            ProcessClearController.this.clearListener.onProgress(1, name, memory, ProcessClearController.this.progress, ProcessClearController.this.totalClearable);
         }

         ProcessClearController.this.pendingMemory += memory;
         ++ProcessClearController.this.progress;
      }

      @Override
      public void onStart() {
      }
   };
   public final ICallbackClear pidClearCallback = new ICallbackClear() {
      @Override
      public void onFinished(int result) {
         // Drops the static flag. It finishes and resets only when no package clear is running,
         // and reports pendingMemory in that case.
         ProcessClearController.clearing = false;
         if(!ProcessClearController.this.clearingPackages) {
            if(ProcessClearController.this.clearListener != null) {
               ProcessClearController.this.clearListener.onFinished(result, ProcessClearController.this.totalUsedMemory, ProcessClearController.this.pendingMemory);
            }

            ProcessClearController.this.reset();
         }
      }

      @Override
      public void onProgress(int current, int total, String name, int memory, String extra) {
         if(ProcessClearController.this.clearListener != null) {
            // Progress kind 0 marks pid clearing; the total shown is the scan's clearedCount.
            ProcessClearController.this.clearListener.onProgress(0, name, memory, ProcessClearController.this.progress, ProcessClearController.this.clearedCount);
         }

         ProcessClearController.this.pendingMemory += memory;
         ++ProcessClearController.this.progress;
      }

      @Override
      public void onStart() {
      }
   };

   /**
    * Called at the start of each scan and from reset.
    */
   public final void clearLists() {
      this.selectedPids.clear();
      this.selectedPackages.clear();
      this.clearedCount = 0;
      this.totalUsedMemory = 0;
      this.clearedMemory = 0;
   }

   public final boolean isProtectedPackage(String packageName) {
      return packageName.equals("com.quanenia.mobilesafe") || packageName.equals("com.qihoo.antivirus");
   }

   /**
    * Returns whether the package should be cleared and, as a side effect, appends it to
    * selectedPackages; a null info returns false and changes nothing.
    */
   public final boolean isSelected(AppPackageInfo info, int scene) {
      boolean selected = false;
      if(info != null) {
         Boolean choice = ProcessChoiceStore.getInstance(this.context).getChoice(info.packageName, scene);
         // A stored choice for this scene decides first: false rejects, true accepts unless flag
         // is 1 or 6, or the package is protected under scan flags 4.
         if(choice != null) {
            if(!choice) {
               return selected;
            }

            int flag = info.flag;
            if(flag == 1 || flag == 6 || this.scanFlags == 4 && this.isProtectedPackage(info.packageName)) {
               return selected;
            }

            this.selectedPackages.add(info.packageName);
         } else if(info != null && info.isDefaultChoosen == 1) {
            if(info.flag == 1 || this.scanFlags == 4 && this.isProtectedPackage(info.packageName)) {
               return selected;
            }

            this.selectedPackages.add(info.packageName);
         } else {
            // Otherwise only scene 2 falls back to the stored scene-0 choice, and accepts only
            // when that choice is true.
            if(scene != 2) {
               return selected;
            }

            Boolean defaultChoice = ProcessChoiceStore.getInstance(this.context).getChoice(info.packageName, 0);
            if(defaultChoice == null || !defaultChoice || info.flag == 1 || this.scanFlags == 4 && this.isProtectedPackage(info.packageName)) {
               return selected;
            }

            this.selectedPackages.add(info.packageName);
         }

         selected = true;
      }

      return selected;
   }

   /**
    * Drops both listeners, so each scan or clear must be given its listener again.
    */
   public final void reset() {
      this.clearLists();
      this.scanning = false;
      clearing = false;
      this.clearingPackages = false;
      this.scanListener = null;
      this.clearListener = null;
      this.progress = 0;
   }

   /**
    * Applies the same stored-choice-then-default rules as isSelected, without the
    * protected-package check, the scene-0 fallback or the side effect on the list. With no stored
    * choice, isDefaultChoosen 1 and flag 6, this returns true.
    */
   public static boolean shouldSelect(Context context, AppPackageInfo info, int scene) {
      Boolean choice = ProcessChoiceStore.getInstance(context).getChoice(info.packageName, scene);
      if(choice != null) {
         if(choice) {
            int flag = info.flag;
            if(flag != 1 && flag != 6) {
               return true;
            }
         }
      } else if(info.isDefaultChoosen == 1 && info.flag != 1) {
         return true;
      }

      return false;
   }

   /**
    * Returns 1 when flag is 1 or type is 101, and 0 otherwise, including for a null info.
    */
   public static int getProtectState(AppPackageInfo info) {
      if(info != null) {
         if(info.flag == 1) {
            return 1;
         }

         if(info.type == 101) {
            return 1;
         }
      }

      return 0;
   }

   public void clearProcesses(int type, List<String> pids, List<String> packages, ClearListener listener, boolean skipRecord) {
      this.totalClearable = 0;
      this.pendingMemory = 0;
      if(packages != null) {
         // totalClearable is the package count plus the pid count; package progress reports use it
         // as the total.
         this.totalClearable = packages.size() + 0;
      }

      if(pids != null) {
         this.totalClearable += pids.size();
      }

      if(!clearing) {
         clearing = true;
         if(listener != this.clearListener) {
            this.clearListener = listener;
         }

         if(this.cleaner != null) {
            if(this.clearListener != null) {
               this.clearListener.onStart();
            }

            boolean hasPackages;
            if(packages != null && packages.size() > 0) {
               hasPackages = true;
            } else {
               hasPackages = false;
            }

            if(pids != null && pids.size() > 0) {
               // After the pid clear is started, with no packages and skipRecord true, the
               // listener is told onFinished(0, 0, 0) right away and the state is reset; in every
               // other case the static flag is dropped here.
               this.cleaner.clearByPid(pids, type, this.pidClearCallback);
               ClearListener currentListener = this.clearListener;
               if(currentListener != null && !hasPackages) {
                  if(skipRecord) {
                     currentListener.onFinished(0, 0, 0);
                     this.reset();
                  } else {
                     clearing = false;
                  }
               } else {
                  clearing = false;
               }
            }

            if(hasPackages) {
               // clearingPackages is set before clearByPkg, so the pid callback leaves the finish
               // and reset to the package callback.
               this.clearingPackages = true;
               this.cleaner.clearByPkg(packages, type, this.pkgClearCallback);
            } else {
               clearing = false;
            }

            // Stores the time of the last clear unless skipRecord is set.
            if(this.context != null && !skipRecord) {
               PrefUtils.putLong(this.context, "clear_memoryclear_last_time", System.currentTimeMillis());
            }
         } else {
            // Without a cleaner, the flag is dropped and the listener is never called.
            clearing = false;
         }
      } else if(this.clearListener != null) {
         this.clearListener.onFinished(1, 0, 0);
      }
   }

   public void destroy() {
      // The reference is kept after destroy, so a later init will not create a new cleaner.
      IProcessCleaner processCleaner = this.cleaner;
      if(processCleaner != null) {
         processCleaner.destroy();
      }
   }

   /**
    * Keeps the application context. A cleaner is created only once, on the first call that has a
    * context and gets a non-null implementation, and only that call returns true.
    */
   public boolean init(Context context, String name) {
      if(context != null) {
         this.context = context.getApplicationContext();
      }

      if(this.cleaner == null && this.context != null) {
         this.cleaner = ClearSDKUtils.getProcessCleanerImpl(this.context);
         if(this.cleaner != null) {
            this.cleaner.init(context);
            this.cleaner.setOption("kill_process_by_flag", "on");
            return true;
         }
      }

      return false;
   }

   public boolean isClearing() {
      return this.scanning;
   }

   public void scanProcesses(int flags, ScanListener listener) {
      // Ignored while a scan runs; scanning is cleared again in the scan callback's onFinished.
      if(!this.scanning) {
         this.scanning = true;
         if(listener != this.scanListener) {
            this.scanListener = listener;
         }

         if(this.cleaner != null) {
            this.clearLists();
            this.scanFlags = flags;
            this.cleaner.scan(flags, this.scanCallback);
            // onStart fires only after the scan has been started.
            if(this.scanListener != null) {
               this.scanListener.onStart();
            }
         } else {
            // Without a cleaner, the flag is dropped and the listener gets no callback.
            this.scanning = false;
         }
      }
   }

   public void setOption(String key, String value) {
      // Does nothing until init has produced a cleaner.
      if(this.cleaner != null) {
         this.cleaner.setOption(key, value);
      }
   }

   /**
    * Each base method throws NullPointerException, so a listener passed in must override every
    * method the controller calls.
    */
   public static class ClearListener {
      public void onStart() {
         throw null;
      }

      public void onFinished(int result, int totalMemory, int clearedMemory) {
         throw null;
      }

      public void onProgress(int kind, String name, int memory, int progress, int total) {
         throw null;
      }
   }

   /**
    * As with ClearListener, each base method throws, so all three must be overridden.
    */
   public static class ScanListener {
      public void onStart() {
         throw null;
      }

      public void onFinished(int count, int totalMemory, int selectedMemory) {
         throw null;
      }

      public void onItemFound(AppPackageInfo info, int current, int total) {
         throw null;
      }
   }
}
