package com.client.desktop.support.platform.integration;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

/**
 * Callback class, needed for accessing a running Cache Monitor instance. Stores
 * the title of a matching window while enumerating all open windows.
 */
final class WindowTitleCollector implements WinUser.WNDENUMPROC {

    final String[] titles;

    WindowTitleCollector(String[] titles) {
        this.titles = titles;
    }

    @Override
    public boolean callback(WinDef.HWND hWnd, Pointer data) {
        int length = User32.INSTANCE.GetWindowTextLength(hWnd);
        // One extra char leaves room for the terminating NUL that GetWindowText writes;
        // Native.toString cuts the string there.
        char[] buffer = new char[length + 1];
        User32.INSTANCE.GetWindowText(hWnd, buffer, buffer.length);
        String title = Native.toString(buffer);
        if (title.startsWith("Cach\u00e9 Monitor")) {
            // The caller reads the result from slot 0 of the shared array.
            titles[0] = title;
            // stop enumerating once a matching window is found
            return false;
        }
        return true;
    }

}
