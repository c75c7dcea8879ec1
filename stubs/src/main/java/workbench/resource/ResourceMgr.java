// Stand-in for SQL Workbench/J's workbench.resource.ResourceMgr: the texts for the keys the program uses
// (workbench/resource/wbstrings.properties); an unknown key stands for itself.
package workbench.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Properties;

public final class ResourceMgr {

    private static final Properties TEXTS = new Properties();

    static {
        try (InputStream in = ResourceMgr.class.getResourceAsStream("wbstrings.properties")) {
            if (in != null) {
                TEXTS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ResourceMgr() {
    }

    public static String b(String key) {
        return TEXTS.getProperty(key, key);
    }

    public static String getString(String key) {
        return b(key);
    }

    /** The text for the key with {0}, {1}... replaced by the arguments. */
    public static String a(String key, Object[] args) {
        return MessageFormat.format(b(key), args);
    }
}
