/*
 * Finds an already running Caché Monitor window, checks for 64-bit Windows, and launches Caché
 * Studio or Caché Terminal. Tool paths are kept in MainController.preferences under "cache_studio"
 * and "cache_term", where "?" means not yet known. When a path is unknown, chooseCacheInstallation
 * picks a configuration name from the Wow6432Node registry key. The Directory value for that name
 * then gets "\bin\CStudio.exe" or "\bin\CTerm.exe" appended and is stored. Launch arguments come
 * from the server selected in the navigator, or from explicit parameters. Errors go to
 * ErrorReporter rather than being rethrown.
 */
package com.client.desktop.support.platform.integration;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinReg;
import com.sun.jna.platform.win32.WinUser;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.ixdb.cachemonitor.config.Server;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * This class contains a set of utility methods to handle Windows-specific tasks like
 * opening Cache Studio, or focussing an already running instance of Cache Monitor.
 */
public class WindowsArchitecture {

    /**
     * Resolved once, at class load, from the java.io.tmpdir system property.
     */
    public static final File tmpDir = new File(System.getProperty("java.io.tmpdir"));

    /**
     * This method tries to find a running instance of Caché Monitor. If another instance
     * is running, this instance is set to the foreground.
     *
     * @return <code>true</code> if another instance is running, <code>false</code> otherwise
     */
    public static boolean focusRunningInstance() {
        // Search for possibly running instance
        String[] windowTitle = new String[1];
        // The collector writes the first title starting with "Caché Monitor" into slot 0 and stops
        // enumerating; the slot stays null if no window matches.
        WindowTitleCollector callback = new WindowTitleCollector(windowTitle);
        // Blocks while the callback runs once per top-level window. The data pointer is NULL
        // because the callback ignores it.
        User32.INSTANCE.EnumWindows(callback, Pointer.NULL);
        WinDef.HWND hWnd = null;
        if (windowTitle[0] != null) {
            // Only an AWT/Swing frame ("SunAwtFrame") with exactly this title counts as a running
            // instance.
            hWnd = User32.INSTANCE.FindWindow("SunAwtFrame", windowTitle[0]);
        }

        // Null here covers both cases: no matching title, and a title whose frame FindWindow could
        // not find.
        if (hWnd == null) {
            // No other instance running
            System.out.println("Cach\u00e9 Monitor is starting, cause no other instance is running");
            return false;
        } else {
            // Another instance is already running; make it come to foreground
            System.out.println("Cach\u00e9 Monitor stops cause of another running instance [WindowTitle=" + windowTitle[0]);
            // Restoring first makes a minimized window visible again before it is raised;
            // SetForegroundWindow alone would leave it minimized.
            User32.INSTANCE.ShowWindow(hWnd, WinUser.SW_RESTORE);
            User32.INSTANCE.SetForegroundWindow(hWnd);
            return true;
        }
    }
    public static boolean isWindows() {
        String osName = System.getProperty("os.name");
        // Case-sensitive match; for example, "Windows 10" matches.
        return osName.contains("Windows");
    }

    public static boolean is64BitWindows() {
        String osName = System.getProperty("os.name");
        boolean is64bit = false;
        if (osName.contains("Windows")) {
            // 64-bit Windows defines the ProgramFiles(x86) environment variable, so this detects
            // the OS bitness even when the JVM itself is 32-bit.
            is64bit = (System.getenv("ProgramFiles(x86)") != null);
        } else {
            // Falls back to the JVM architecture, e.g. "amd64" or "x86_64".
            is64bit = (System.getProperty("os.arch").contains("64"));
        }
        return is64bit;
    }

    public static void openCacheStudio() {
        // The isWindows check is needed because is64BitWindows also returns true on 64-bit
        // non-Windows systems.
        if (!isWindows() || !is64BitWindows()) {
            StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
            return;
        }
        try {
            String studio = MainController.preferences.get("cache_studio", "?");
            if (studio.equalsIgnoreCase("?")) {
                String installation = chooseCacheInstallation();
                if (installation == null) {
                    return; // no installation selected
                }

                // Example: installation "CACHE" reads the default value (empty value name) of
                // ...\Configurations\CACHE\Directory. A value of C:\InterSys gives
                // C:\InterSys\bin\CStudio.exe.
                String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + installation + "\\Directory";
                String path = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, key, "");
                studio = path + "\\bin\\CStudio.exe";
                // Persisting the path lets later calls skip the registry lookup and the selection
                // dialog.
                MainController.preferences.put("cache_studio", studio);
            }
            ServerNode node = MainController.getInstance().navigator.getSelectedServerNode();
            if (node == null) {
                // Open Cache Studio without server
                String[] cmds = new String[]{studio};
                // The array form passes the executable path as one argument, even if it contains
                // spaces.
                Runtime.getRuntime().exec(cmds);
            } else {
                // Open Cache Studio with server
                String server = "/server=cn_iptcp:" + node.getServer().getIP() + "[" + node.getServer().getPort() + "]::";
                String[] cmds = new String[]{studio, server};
                Runtime.getRuntime().exec(cmds);
            }
        } catch (Exception ex) {
            // Any failure, including a registry read error or an IOException from exec, is
            // reported here and does not propagate.
            ErrorReporter.reportException(ex);
        }
    }

    public static void openStudioFile(Server server, String namespace, String file) {
        if (!isWindows() || !is64BitWindows()) {
            StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
            return;
        }
        try {
            String studio = MainController.preferences.get("cache_studio", "?");
            if (studio.equalsIgnoreCase("?")) {
                String installation = chooseCacheInstallation();
                if (installation == null) {
                    return; // no installation selected
                }

                String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + installation + "\\Directory";
                String path = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, key, "");
                studio = path + "\\bin\\CStudio.exe";
                MainController.preferences.put("cache_studio", studio);
            }

            // Open Cache Studio with server
            if (!file.endsWith(".cls")) {
                // A name that already ends in ".cls" is left unchanged; "Foo" becomes "Foo.cls".
                file = file + ".cls";
            }
            // Example: namespace USER and file Foo.cls give "...[1972]:USER: /files=Foo.cls",
            // passed as a single argument.
            String serverArg = "/server=cn_iptcp:" + server.getIP() + "[" + server.getPort() + "]:" + namespace + ": /files=" + file;
            String[] cmds = new String[]{studio, serverArg};
            Runtime.getRuntime().exec(cmds);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    public static void openCacheTerminal() {
        if (!isWindows() || !is64BitWindows()) {
            StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Cach\u00e9 Terminal works only on a 64Bit Windows system");
            return;
        }
        try {
            // The terminal path is cached separately from the Studio path, so each tool asks for
            // an installation on its own first use.
            String term = MainController.preferences.get("cache_term", "?");
            if (term.equalsIgnoreCase("?")) {
                String installation = chooseCacheInstallation();
                if (installation == null) {
                    return; // no installation selected
                }

                String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + installation + "\\Directory";
                String path = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, key, "");
                term = path + "\\bin\\CTerm.exe";
                MainController.preferences.put("cache_term", term);
            }
            ServerNode node = MainController.getInstance().navigator.getSelectedServerNode();
            if (node == null) {
                // Open Cache Terminal without server
                String[] cmds = new String[]{term};
                Runtime.getRuntime().exec(cmds);
            } else {
                // Open Cache Terminal with server
                String connectArg;
                // A reachable server is addressed by its logical name over cn_ap. Otherwise the
                // terminal connects by IP to fixed port 23 instead of the server's configured
                // port.
                if (MainController.getInstance().resourceLoader.isReachable(node.getServer())) {
                    connectArg = "/console=cn_ap:" + node.getServer().getLogicalName();
                } else {
                    connectArg = "/console=cn_iptcp:" + node.getServer().getIP() + "[23]";
                }
                String[] cmds = new String[]{term, connectArg};
                Runtime.getRuntime().exec(cmds);
            }
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * Forces a fresh installation choice for Studio by resetting the stored path and then
     * resolving and storing it again.
     */
    public static void locateCacheStudio() {
        if (!isWindows() || !is64BitWindows()) {
            StatusDisplay.showErrorDialog("No 64Bit Windows OS found", "Open Cach\u00e9 Studio works only on a 64Bit Windows system");
            return;
        }
        try {
            // Forget the stored location so that it is looked up again
            MainController.preferences.put("cache_studio", "?");
            if (!MainController.preferences.get("cache_studio", "?").equalsIgnoreCase("?")) {
                return;
            }

            String installation = chooseCacheInstallation();
            if (installation == null) {
                return; // no installation selected
            }

            String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations\\" + installation + "\\Directory";
            String path = Advapi32Util.registryGetStringValue(WinReg.HKEY_LOCAL_MACHINE, key, "");
            String studio = path + "\\bin\\CStudio.exe";
            MainController.preferences.put("cache_studio", studio);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
            return;
        }

    }

    private static String chooseCacheInstallation() {
        String key = "SOFTWARE\\Wow6432Node\\InterSystems\\Cache\\Configurations";
        // Each subkey name is one configured installation. Any exception from the registry read
        // propagates to the caller's catch block.
        String[] installations = Advapi32Util.registryGetKeys(WinReg.HKEY_LOCAL_MACHINE, key);
        if (installations == null || installations.length == 0) {
            StatusDisplay.showErrorDialog("Nothing found", "No local Cach\u00e9 client installation found. Can't use Cach\u00e9 tools like Terminal and Cach\u00e9 Studio");
            return null;
        }
        // A single installation is used without asking.
        if (installations.length > 1) {
            // Modal dialog owned by the main window with the first installation preselected; it
            // returns null when cancelled.
            Object selectedValue = JOptionPane.showInputDialog(MainController.getInstance().getWindow(), "Select a local Cach\u00e9 installation", "Select Cach\u00e9", JOptionPane.QUESTION_MESSAGE, null, installations, installations[0]);
            if (selectedValue == null) {
                return null;
            }
            return selectedValue.toString();
        }
        return installations[0];
    }

}
