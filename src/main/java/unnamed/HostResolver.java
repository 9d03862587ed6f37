package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public interface HostResolver {
    
    /**
     * Defaults to SystemHostLookup.lookup through a method reference.
     */
    public static final HostResolver DEFAULT = SystemHostLookup::lookup;

    /**
     * Returns the IP addresses of {@code hostname}.
     */
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
