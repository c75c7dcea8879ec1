// Stand-in for SQL Workbench/J's ExtensionFileFilter under its obfuscated name workbench.gui.components.P.
package workbench.gui.components;

import java.util.List;

public class P extends ExtensionFileFilter {

    public P(String description, List<String> extensions, boolean ignoreCase) {
        super(description, extensions, ignoreCase);
    }
}
