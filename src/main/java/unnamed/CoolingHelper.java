package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cooler's readings: the battery temperature, the CPU's where a thermal zone can be read, and
 * each running process's share of the CPU from /proc.
 */
public class CoolingHelper {
    public final Context context;
    public BroadcastReceiver batteryReceiver;
    public float batteryTemperature;
    /**
     * The CPU's total time and each pid's time, in clock ticks, at the previous measurement.
     */
    public long lastTotalTime;
    public Map<Integer, Long> lastProcessTimes = new HashMap<>();

    public CoolingHelper(Context context) {
        this.context = context;
    }

    /**
     * Follows the battery's temperature until release.
     */
    public void init() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                readBattery(intent);
            }
        };
        Intent battery = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            readBattery(battery);
        }
    }

    public final void readBattery(Intent intent) {
        // The battery reports tenths of a degree Celsius.
        batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /**
     * The battery's temperature first, then the CPU's when it can be read, in degrees Celsius.
     */
    public float[] getTemperatures() {
        long cpu = readLong("/sys/class/thermal/thermal_zone0/temp", 0);
        if (cpu <= 0) {
            return new float[]{batteryTemperature};
        }
        // Thermal zones report millidegrees.
        return new float[]{batteryTemperature, cpu >= 1000 ? cpu / 1000f : cpu};
    }

    /**
     * One item per running process whose /proc/[pid]/stat can be read. The first call only takes
     * the baseline, so its items carry 0.
     */
    public List<CpuUsageInfo.Item> getCpuInfos() {
        List<CpuUsageInfo.Item> items = new ArrayList<>();
        Map<Integer, Long> times = new HashMap<>();
        long total = readTotalTime();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                long time = readProcessTime(process.pid);
                if (time < 0) {
                    continue;
                }
                times.put(process.pid, time);
                CpuUsageInfo.Item item = new CpuUsageInfo.Item();
                item.packages = process.pkgList;
                Long last = lastProcessTimes.get(process.pid);
                if (last != null && total > lastTotalTime) {
                    item.cpu = (time - last) * 100f / (total - lastTotalTime);
                }
                items.add(item);
            }
        }
        lastProcessTimes = times;
        lastTotalTime = total;
        return items;
    }

    public void release() {
        if (batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * utime + stime of /proc/[pid]/stat (fields 14 and 15), or -1 when it can't be read.
     */
    public static long readProcessTime(int pid) {
        String stat = readLine("/proc/" + pid + "/stat");
        if (stat == null || stat.lastIndexOf(')') < 0) {
            return -1;
        }
        // The name in parentheses may hold spaces, so fields are counted after it, from field 3.
        String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
        try {
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The sum of the "cpu" line of /proc/stat, or 0 when it can't be read.
     */
    public static long readTotalTime() {
        String line = readLine("/proc/stat");
        long total = 0;
        if (line != null && line.startsWith("cpu ")) {
            for (String field : line.substring(4).trim().split(" +")) {
                total += Long.parseLong(field);
            }
        }
        return total;
    }

    public static long readLong(String path, long defValue) {
        String line = readLine(path);
        try {
            return line == null ? defValue : Long.parseLong(line.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }
}
