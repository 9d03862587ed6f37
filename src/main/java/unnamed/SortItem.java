/*
 * Holds one group of apps with its text, icon URL, type, page id, three counters and package
 * names. toString prints the type fields, summary, page id, counters and typePkgs, and writes
 * "null" where a string or the list is missing. It leaves out items, title and iconUrl.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SortItem {

    public List<AppInfo> items = new ArrayList();
    public int pageId = 0;
    public int statics;
    public int statics2;
    public int statics3;
    public String title;
    public String summary;
    public String iconUrl;
    public String typeName;
    public List<String> typePkgs;
    public int type = 0;

    @Override
    public String toString() {
        return "SortItem: [" + "typename=(" + (typeName == null ? "null" : typeName) + ") " + "type=(" + type + ") "
                + "summary=(" + (summary != null ? summary : "null") + ") "
                + "pageid=(" + pageId + ") "
                + "statics=(" + statics + ") "
                + "statics2=(" + statics2 + ") "
                + "statics3=(" + statics3 + ") "
                + "typePkgs={" + (typePkgs == null ? "null" : typePkgs.toString()) + "}]";
    }
}
