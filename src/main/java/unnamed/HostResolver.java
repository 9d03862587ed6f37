package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public interface HostResolver {
    
    /**
     * Defaults to okhttp's Dns.SYSTEM lookup through a method reference.
     */
    public static final HostResolver DEFAULT = Dns.SYSTEM::lookup;

    /**
     * Returns the IP addresses of {@code hostname}.
     */
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
