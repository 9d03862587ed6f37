/*
 * Loads a cleaning profile from an encrypted asset chosen by locale and splits its
 * semicolon-separated lines into three in-memory lists of apps, rules and entries. load reads the
 * lines through readLines, which falls back across asset names, then sorts each line by its first
 * field, "0", "1" or "2". Lines with any other tag are ignored, and a malformed line is dropped by
 * the per-line catch without stopping the rest. The lists are only ever appended to, so each load
 * call adds to what earlier calls collected; the getters and findRule then read those lists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dratetor.cleansdk.professionalclear.ProfessionalApp;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProfessionalProfileLoader {
    // 类型，类型说明，规则ID
    public static class ProfileRule {
        public int type;
        public String typeDesc;
        public int ruleId = 0;
    }

    public static class ProfileKeyword {
        // 关键字以"<"开头时为true, 以">"结尾时为false
        public boolean isPrefix;
        public String text;
    }

    /**
     * One "2" line of the profile; load always sets kind to 1, and durationSeconds holds the
     * optional day count converted to seconds, or 0 when it is absent.
     */
    public static class ProfileEntry {
        public int kind;
        public int category;
        public int level;
        public int type;
        public String description;
        public boolean selected;
        public String path;
        public List<ProfileKeyword> keywords;
        public int mode;
        public long durationSeconds;
        public int ruleId = 0;
    }

    public final Context context;
    public final List<ProfessionalApp> profileApps = new ArrayList<ProfessionalApp>();
    public final List<ProfileRule> rules = new ArrayList<ProfileRule>();
    public final List<ProfileEntry> entries = new ArrayList<ProfileEntry>();

    public ProfessionalProfileLoader(Context ctx) {
        context = ctx;
    }

    public List<ProfessionalApp> getApps() {
        return profileApps;
    }

    /**
     * Returns a new list, possibly empty, of the entries whose category equals cat, in load order.
     */
    public List<ProfileEntry> getEntriesByCategory(int cat) {
        List<ProfileEntry> xRet = new ArrayList<ProfileEntry>();
        if (entries.size() > 0) {
            for (ProfileEntry item : entries) {
                if (item.category == cat) {
                    xRet.add(item);
                }
            }
        }
        return xRet;
    }

    /**
     * Matches on type, not ruleId, and returns the first such rule or null.
     */
    public ProfileRule findRule(int id) {
        for (ProfileRule item : rules) {
            if (item.type == id) {
                return item;
            }
        }
        return null;
    }

    public static String defaultProfileName() {
        String lang = LocaleUtils.getFallbackLanguage();
        return profileNameForLocale(lang);
    }

    /**
     * Null, empty or "zh_CN" map to the base asset name; any other code is appended to it, e.g.
     * "en" gives "o_c_prfl.dat.en".
     */
    public static String profileNameForLocale(String lang) {
        String path = null;
        if (TextUtils.isEmpty(lang) || "zh_CN".equals(lang)) {
            path = "o_c_prfl.dat";
        } else {
            path = "o_c_prfl.dat." + lang;
        }
        return path;
    }

    public void load(Set<Integer> rulesIds) {
        List<String> lines = new ArrayList<String>();
        String lang = LocaleUtils.getLanguage();
        String path = profileNameForLocale(lang);
        lines = readLines(context, path);
        if (lines != null) {
            for (String line : lines) {
                try {
                    if (!TextUtils.isEmpty(line)) {
                        String[] parts = line.split(";");
                        if (parts != null && parts.length >= 2) {
                            // App line: 0;appID;desc;packageName. With fewer than four fields the
                            // index access throws and the line is skipped.
                            if (parts[0].equals("0")) // 是否是app
                            {
                                ProfessionalApp profileApp = new ProfessionalApp();
                                profileApp.appID = Integer.parseInt(parts[1]);
                                profileApp.desc = parts[2];
                                profileApp.packageName = parts[3];
                                profileApps.add(profileApp);
                            } else if (parts[0].equals("1")) { // 是否是Rule
                                ProfileRule profileRule = new ProfileRule();
                                profileRule.type = Integer.parseInt(parts[1]);
                                profileRule.typeDesc = parts[2];
                                if (parts.length >= 4) {
                                    profileRule.ruleId = Integer.parseInt(parts[3]);
                                }
                                rules.add(profileRule);
                                // When a set is passed, every rule and entry adds its ruleId,
                                // including the default 0 for a rule line that has only three
                                // fields.
                                if (rulesIds != null) {
                                    rulesIds.add(profileRule.ruleId);
                                }
                            } else if (parts[0].equals("2")) {   // 是否是Item
                                // Entry fields in order: category, level, type, description,
                                // selected, path, ruleId, keywords, mode and an optional day
                                // count. For example "2;5;3;1;Cache;1;/x;9;*;0;7" gives level 2
                                // after clamping, selected true, no keywords and 604800 seconds.
                                ProfileEntry profileEntry = new ProfileEntry();
                                profileEntry.kind = 1;
                                profileEntry.category = Integer.parseInt(parts[1]);
                                profileEntry.level = Integer.parseInt(parts[2]);
                                if (profileEntry.level > 2) profileEntry.level = 2;
                                profileEntry.type = Integer.parseInt(parts[3]);
                                profileEntry.description = parts[4];
                                profileEntry.selected = (Integer.parseInt(parts[5]) == 1);
                                profileEntry.path = parts[6];
                                profileEntry.ruleId = Integer.parseInt(parts[7]);
                                // "*" leaves keywords null; otherwise the field is split on "|",
                                // which is escaped because split takes a regex. "<cache|log>"
                                // yields "cache" as a prefix keyword and "log" as a non-prefix
                                // one, while a piece with neither marker keeps a null text and
                                // isPrefix false.
                                if (!parts[8].equals("*")) {
                                    String[] list = parts[8].split("\\|");
                                    if (list.length > 0) {
                                        profileEntry.keywords = new ArrayList<ProfileKeyword>(5);

                                        for (String kw : list) {
                                            ProfileKeyword keyword = new ProfileKeyword();
                                            if (kw.startsWith("<")) {
                                                keyword.text = kw.substring(1);
                                                keyword.isPrefix = true;
                                            } else if (kw.endsWith(">")) {
                                                keyword.text = kw.substring(0, kw.length() - 1);
                                                keyword.isPrefix = false;
                                            }
                                            profileEntry.keywords.add(keyword);
                                        }
                                    }
                                }
                                profileEntry.mode = Integer.parseInt(parts[9]);
                                // The day count is optional, and a missing field or "*" gives 0;
                                // multiplying by 86400L keeps the product in long, so large day
                                // counts do not wrap as int.
                                if (parts.length >= 11 && !parts[10].equals("*")) {
                                    // 天数换算为秒
                                    long seconds = Integer.parseInt(parts[10]) * 86400L;
                                    profileEntry.durationSeconds = seconds;
                                } else {
                                    profileEntry.durationSeconds = 0;
                                }
                                entries.add(profileEntry);
                                if (rulesIds != null) {
                                    rulesIds.add(profileEntry.ruleId);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Tries the requested asset, then the name for the fallback language, then the base name, and
     * stops at the first that opens. The stream is decrypted with the context's key and read as
     * lines, and null comes back when nothing opens or decryption yields null.
     */
    public static List<String> readLines(Context ctx, String path) {
        InputStream fileStream = AssetStreams.open(ctx, path);

        if (fileStream == null) {
            fileStream = AssetStreams.open(ctx, defaultProfileName());
        }

        // Skipped when path already names the base asset, compared without regard to case.
        if (fileStream == null && !"o_c_prfl.dat".equalsIgnoreCase(path)) {
            fileStream = AssetStreams.open(ctx, "o_c_prfl.dat");
        }
        if (fileStream == null)
            return null;
        InputStream sourstr = ServiceLocator.decryptStream(fileStream, CryptoKeys.getKey(ctx));
        if (sourstr == null) return null;
        return ServiceLocator.readLines(new InputStreamReader(sourstr));
    }
}
