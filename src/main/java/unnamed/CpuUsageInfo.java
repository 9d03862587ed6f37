package unnamed;

/**
 * CPU use of running apps, as CoolingHelper measures it.
 */
public class CpuUsageInfo {

    /**
     * One process: the packages it runs and its share of the CPU, in percent, since the previous
     * measurement.
     */
    public static class Item {
        public String[] packages;
        public float cpu;
    }
}
