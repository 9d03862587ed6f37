package unnamed;

/**
 * ProcessKiller logs under this class's name.
 */
public class ProcessClearActivity {
}
