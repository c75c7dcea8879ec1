// Stand-in for SQL Workbench/J's workbench.gui.components.ExtensionFileFilter: accepts folders and files with one
// of the extensions.
package workbench.gui.components;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

    private final String description;
    private final List<String> extensions;
    private final boolean ignoreCase;

    public ExtensionFileFilter(String description, List<String> extensions, boolean ignoreCase) {
        this.description = description;
        this.extensions = extensions;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1);
        return name.contains(".") && extensions.stream().anyMatch(e -> ignoreCase ? e.equalsIgnoreCase(ext) : e.equals(ext));
    }

    @Override
    public String getDescription() {
        return description;
    }
}
