package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds four separate RequestItem lists, for pending, running, completed and failed requests, each
 * starting empty.
 */
public class RequestLists {
    public List<RequestItem> pendingRequests = new ArrayList();
    public List<RequestItem> runningRequests = new ArrayList();
    public List<RequestItem> completedRequests = new ArrayList();
    public List<RequestItem> failedRequests = new ArrayList();

}
