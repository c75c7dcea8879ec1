/*
 * Reads the fixed version resource of a Windows file through JNA and returns its major.minor file
 * version, or null when the file has no version resource or any lookup step fails.
 */
package de.velvonia.gui;

import com.sun.jna.Memory;
import com.sun.jna.platform.win32.VerRsrc;
import com.sun.jna.platform.win32.Version;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * This class will read the version info of a dll or file on Windows
 */
public class FileVersionReader {

    public static String getFileVersion(String path) {
        IntByReference dwDummy = new IntByReference();
        
        dwDummy.setValue(0);

        // A size of zero means there is no readable version resource.
        int versionLength = Version.INSTANCE.GetFileVersionInfoSize(path, dwDummy);
        if (versionLength == 0) {
            return null;
        }

        byte[] bufferarray = new byte[versionLength];
        Memory lpData = new Memory(bufferarray.length);

        PointerByReference lplpBuffer = new PointerByReference();
        IntByReference puLen = new IntByReference();


        if (!Version.INSTANCE.GetFileVersionInfo(path, 0, versionLength, lpData)) {
            return null;
        }


        // The root block "\\" yields the VS_FIXEDFILEINFO structure.
        if (!Version.INSTANCE.VerQueryValue(lpData, "\\", lplpBuffer, puLen) || lplpBuffer.getValue() == null) {
            return null;
        }


        VerRsrc.VS_FIXEDFILEINFO lplpBufStructure = new VerRsrc.VS_FIXEDFILEINFO(lplpBuffer.getValue());
        lplpBufStructure.read();

        // The high and low 16 bits of each version word give the four parts; for example,
        // dwFileVersionMS 0x00050002 gives 5 and 2.
        int v1 = (lplpBufStructure.dwFileVersionMS.intValue() >> 16);
        int v2 = (lplpBufStructure.dwFileVersionMS.intValue() & 0xffff);
        int v3 = (lplpBufStructure.dwFileVersionLS.intValue() >> 16);
        int v4 = (lplpBufStructure.dwFileVersionLS.intValue() & 0xffff);

        System.out.println(String.valueOf(v1) + "." + String.valueOf(v2) + "." + String.valueOf(v3) + "." + String.valueOf(v4));
        // All four parts are printed, but only the first two are returned.
        return String.valueOf(v1) + "." + String.valueOf(v2);
   }

}
