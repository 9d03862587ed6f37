/*
 * Loads config.ini from the app's assets into an IniLoader once, in the constructor, and answers
 * string lookups from it. Failures to open the asset and I/O errors while loading are swallowed,
 * so lookups then run against whatever the loader holds.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class ConfigReader {

    public final IniLoader parser;
    public final Context context;

    public ConfigReader(Context context) {
        parser = new IniLoader();
        this.context = context;
        InputStream is = null;
        try {
            is = AssetStreams.open(context, "config.ini");
        } catch (Exception e) {
        }
        if (is != null) {
            try {
                parser.load(is);
            } catch (IOException e) {
            } finally {
                // Runs after a successful or failed load, so the asset stream is closed either
                // way.
                IOUtils.closeQuietly(is);
            }
        }
    }

    public String getString(String section, String defaultValue) {
        return parser.getValue(section, defaultValue);
    }

}
