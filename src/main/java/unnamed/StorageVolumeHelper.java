/*
 * Lists mounted, removable SD-card volumes by calling StorageManager and StorageVolume methods
 * through reflection. initReflection resolves the classes and methods into static fields once,
 * guarded by initState; isSupported triggers it, and getExternalVolumes uses those fields to read
 * each volume's path, state, UUID and flags. A volume is kept only if it is mounted, non-primary,
 * removable and not emulated, has a UUID, and does not look like USB storage by its path or
 * description. The methods that touch the reflection state are synchronized on the class, so the
 * lookups and the reads never interleave.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StorageVolumeHelper {
    /**
     * <p>封装的存储卷
     */
    public static class VolumeItem {
        public String path;
        public String lowerPath; // 以小写字母集展示路径
        public String uuid; // 分区UUID
        public String description;
        public Boolean isEmulated; // 是否是模拟的
        public Boolean isPrimary; // 是否是主存储
        public Boolean isRemovable; // 是否可移除

        @Override
        public String toString() {
            StringBuilder info = new StringBuilder();
            info.append("StorageVolumeItem ").append('[');
            info.append("mPath=(").append(path).append(')');
            info.append(" mDescription=(").append(description).append(')');
            info.append(" mUuid=(").append(uuid).append(')');
            info.append(" mIsEmulated=(").append(isEmulated).append(')');
            info.append(" mIsPrimary=(").append(isPrimary).append(')');
            info.append(" mIsRemovable=(").append(isRemovable).append(')');
            info.append(" ]");
            return info.toString();
        }
    }

    // 0: 未初始化, 1: 初始化失败, 2: 初始化成功
    public static int initState = 0;

    /**
     * android.os.storage.StorageManager 的部分方法映射.
     */
    public static volatile Class<?> storageManagerClass = null;

    /**
     * Resolved once by initReflection and used by getExternalVolumes only after isSupported
     * returns true.
     */
    public static volatile Method getVolumeListMethod = null;
    public static volatile Method getVolumeStateMethod = null;

    /**
     * android.os.storage.StorageVolume 的部分方法映射.
     */
    public static volatile Class<?> storageVolumeClass = null;
    public static volatile Method getUuidMethod = null;
    public static volatile Method getPathMethod = null;
    public static volatile Method isEmulatedMethod = null;
    public static volatile Method isPrimaryMethod = null;
    public static volatile Method isRemovableMethod = null;
    public static volatile Method getDescriptionMethod = null;

    /**
     * 初始化反射对象
     */
    public synchronized static boolean initReflection(Context context) {
        // initState moves to 1 before any lookup, so a failed or pre-KitKat attempt is never
        // retried; only reaching the end of the block sets it to 2.
        if (initState == 0) {
            initState = 1;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return false;
            }
            // The do-while(false) block lets each failed lookup break straight to the return while
            // initState is still 1.
            do {
                storageVolumeClass = ReflectUtils.findClass("android.os.storage.StorageVolume");
                if (storageVolumeClass == null) {
                    break;
                }

                getUuidMethod = ReflectUtils.findMethod(storageVolumeClass, "getUuid", (Class<?>[]) null);
                if (getUuidMethod == null) {
                    break;
                }

                getPathMethod = ReflectUtils.findMethod(storageVolumeClass, "getPath", (Class<?>[]) null);
                if (getPathMethod == null) {
                    break;
                }

                isEmulatedMethod = ReflectUtils.findMethod(storageVolumeClass, "isEmulated", (Class<?>[]) null);
                if (isEmulatedMethod == null) {
                    break;
                }

                isPrimaryMethod = ReflectUtils.findMethod(storageVolumeClass, "isPrimary", (Class<?>[]) null);
                if (isPrimaryMethod == null) {
                    break;
                }

                isRemovableMethod = ReflectUtils.findMethod(storageVolumeClass, "isRemovable", (Class<?>[]) null);
                if (isRemovableMethod == null) {
                    break;
                }

                // getDescription 可能不存在, 此时不视为初始化失败
                getDescriptionMethod = ReflectUtils.findMethod(storageVolumeClass, "getDescription", Context.class);

                storageManagerClass = ReflectUtils.findClass("android.os.storage.StorageManager");
                if (storageManagerClass == null) {
                    break;
                }

                getVolumeListMethod = ReflectUtils.findMethod(storageManagerClass, "getVolumeList", (Class<?>[]) null);
                if (getVolumeListMethod == null) {
                    break;
                }

                getVolumeStateMethod = ReflectUtils.findMethod(storageManagerClass, "getVolumeState", String.class);
                if (getVolumeStateMethod == null) {
                    break;
                }

                initState = 2;
            } while (false);
        }
        return initState == 2;
    }

    /**
     * <br>
     * 功能简述: 是否支持该功能,第一次调用此函数后, 将会初始化相关反射对象
     * <br>功能详细描述:
     * <br>注意: 如果不可用那么 将无法返回外置SD卡.
     * @return true 可用, false不可用.
     */
    public synchronized static boolean isSupported(Context context) {
        return initReflection(context);
    }

    /**
     * <br>功能简述: 判断路径或描述是否包含USB/OTG存储的关键字(不区分大小写)
     * <br>功能详细描述:
     * @param path 存储路径
     * @param desc 存储分区描述符
     * @return 是否为USB存储
     */
    public static boolean isUsbVolume(String path, String desc) {
        // An empty path returns false even when desc mentions USB.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Lowercasing with Locale.US keeps matching independent of the device locale, where, for
        // example, Turkish maps "I" differently.
        path = path.toLowerCase(Locale.US);
        String[] group = new String[] { "udisk", "usbotg", "disk1", "disk2", "disk3", "disk4", "usbdrivea",
                "usbdriveb", "usbdrivec", "usbdrived", "otg/", "usba", "usbdisk" };
        int cnt = group.length;
        // A plain substring match: "/storage/usbotg1" matches "usbotg", and "/mnt/disk10" also
        // matches "disk1".
        for (int i = 0; i < cnt; ++i) {
            if (path.indexOf(group[i]) != -1) {
                return true;
            }
        }

        // Checked only after the path keywords miss; e.g. a description of "USB Drive" lowercases
        // to "usb drive" and returns true.
        if (desc != null) {
            desc = desc.toLowerCase(Locale.US);
            if (desc.indexOf("usb") != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * <br>
     * 功能简述: 获取外部SD卡路径信息<br>
     * <br>
     * 功能详细描述: 返回所有已挂载的可移除外部存储卷信息(见VolumeItem), 未挂载的存储卷和USB存储会被排除<br>
     * <br>
     * 注意: 返回的列表中不会带主存储信息.<br>
     * @return VolumeItem列表 或为空，***此为可用的存储介质列表***
     */
    public synchronized static List<VolumeItem> getExternalVolumes(Context context) {
        // Always returns a list, never null; it is empty when reflection is unsupported, the
        // service is missing, there are no volumes, or anything throws.
        List<VolumeItem> xRet = new ArrayList<VolumeItem>();
        Object storageManager = null;
        String path = null;
        if (!isSupported(context))
            return xRet;
        try {
            do {
                storageManager = ServiceLocator.getSystemService(context, Context.STORAGE_SERVICE);
                if (storageManager == null)
                    break;
                storageManager.getClass().equals(storageManagerClass);
                Object ret = ReflectUtils.invoke(getVolumeListMethod, storageManager, (Object[]) null);
                // A result that is not an Object array throws ClassCastException, which the outer
                // catch handles.
                Object[] vols = (Object[]) ret;
                if (vols == null) {
                    break;
                }
                if (vols.length <= 0) {
                    break;
                }
                for (Object volume : vols) {
                    path = (String) ReflectUtils.invoke(getPathMethod, volume, (Object[]) null);
                    if (!TextUtils.isEmpty(path)) {
                        // 是否可用
                        String sPathState = (String) ReflectUtils.invoke(
                                getVolumeStateMethod, storageManager, path);
                        // A volume whose state is not MEDIA_MOUNTED, including a null state, is
                        // skipped before any flag is read from it.
                        if (!Environment.MEDIA_MOUNTED.equals(sPathState)) {
                            continue;
                        }

                        VolumeItem volumeItem = new VolumeItem();
                        volumeItem.path = path;
                        volumeItem.lowerPath = path.toLowerCase(Locale.US);

                        volumeItem.uuid = (String) ReflectUtils.invoke(getUuidMethod, volume, (Object[]) null);
                        volumeItem.isEmulated = (Boolean) ReflectUtils.invoke(isEmulatedMethod, volume, (Object[]) null);
                        volumeItem.isPrimary = (Boolean) ReflectUtils.invoke(isPrimaryMethod, volume, (Object[]) null);
                        volumeItem.isRemovable = (Boolean) ReflectUtils.invoke(isRemovableMethod, volume, (Object[]) null);
                        // A null from any flag getter drops the volume; the booleanValue calls
                        // below depend on this check.
                        if (volumeItem.isEmulated == null || volumeItem.isPrimary == null
                                || volumeItem.isRemovable == null) {
                            continue;
                        }

                        if (TextUtils.isEmpty(volumeItem.uuid)) {
                            continue;
                        }

                        // Built-in primary storage stops here; a removable, non-emulated card with
                        // a UUID goes on to the USB check.
                        if (volumeItem.isPrimary.booleanValue()) {
                            continue;
                        }
                        if (!volumeItem.isRemovable.booleanValue()) {
                            continue;
                        }

                        if (volumeItem.isEmulated.booleanValue()) {
                            continue;
                        }

                        // The description is fetched, with the context as its argument, only for
                        // volumes that passed every flag check. Without the method it stays null
                        // and only the path is tested for USB.
                        if (getDescriptionMethod != null) {
                            volumeItem.description = (String) ReflectUtils.invoke(getDescriptionMethod, volume, context);
                        }

                        if (isUsbVolume(volumeItem.path, volumeItem.description)) {
                            continue;
                        }

                        xRet.add(volumeItem);
                    }
                }
            } while (false);
        } catch (Throwable ex) {
            // Any Throwable, including a bad cast, discards the volumes collected so far, so
            // callers get either the full filtered list or an empty one.
            xRet.clear();
            return xRet;
        }
        return xRet;
    }
}
