package unnamed;

/**
 * Switches of the process cleaner. "kill_process_by_flag" is set through setOption.
 */
public class ProcessConfig {
    public boolean killByFlag;

    public boolean useKillFlag() {
        return killByFlag;
    }

    /**
     * Pids are ended with Process.killProcess.
     */
    public boolean needKill() {
        return true;
    }
}
