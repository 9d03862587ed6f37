/*
 * Reads memory figures from /proc/meminfo in the units that file lists. Each method opens the file
 * afresh and scans lines for the keys it needs. It takes the second space-separated token of each
 * matching line as a long and returns -1 on any exception.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemInfoReader {
    /**
     * Returns MemFree + Buffers + Cached. Scanning ends once three matching lines are counted or
     * the file ends. If one key never appears its string stays null, Long.valueOf throws, and the
     * result is -1.
     */
    public static long getFreeAndCachedMemory() {
        long result;
        BufferedReader br = null;
        int count = 0;
        String rawMemFreeStr = null;
        String rawBufStr = null;
        String rawCacheStr = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"));
            while(true){
                String s = br.readLine();
                if(s != null) {
                    // For a line such as "MemFree:   123456 kB", splitting on runs of spaces gives
                    // ["MemFree:", "123456", "kB"], so index 1 is the number.
                    if (s.startsWith("MemFree")) {
                        ++count;
                        rawMemFreeStr = s.split(" +")[1]; // 去除s字符串中的多个空格
                        if(count >= 3) {
                            break;
                        }
                    } else if (s.startsWith("Buffers")) {
                        ++count;
                        rawBufStr = s.split(" +")[1];
                        if(count >= 3) {
                            break;
                        }
                    } else if (s.startsWith("Cached")) {
                        ++count;
                        rawCacheStr = s.split(" +")[1];
                        if(count >= 3) {
                            break;
                        }
                    }
                }else{
                    break;
                }
            }
            long memFree = Long.valueOf(rawMemFreeStr);
            long bufferSize = Long.valueOf(rawBufStr);
            long cacheSize = Long.valueOf(rawCacheStr);
            result = memFree + bufferSize + cacheSize;
        } catch (Exception ioe) {
            result = -1;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the figure on the first line starting with "MemTotal:", or -1 when no such line
     * exists or reading fails.
     */
    public static long getTotalMemory() {
        String rawMemTotalStr = null;
        BufferedReader br = null;
        long result;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"));
            while (true) {
                String s = br.readLine();
                if (s != null) {
                    if (s.startsWith("MemTotal:")) {
                        rawMemTotalStr = s.split(" +")[1];
                        break;
                    }
                } else {
                    break;
                }
            }
            long memTotalSize = Long.valueOf(rawMemTotalStr);
            result = memTotalSize;
        } catch (Exception ioe) {
            result = -1;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {

                }
            }
        }
        return result;
    }
}
