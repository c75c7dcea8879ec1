// Stand-in for com.intersys.objects.ObjectServerInfo of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): what the server says about itself (see Database.getServerInfo()).
package com.selberix.objects;

public class ObjectServerInfo {

    public String cacheSystemVersion;

    public String cacheObjectVersion;

    public int protocolServerVersion;

    public int protocolClientVersion;

    public int processNumber;

    public boolean isUnicode;

    public boolean clientVersionSupported;

    public String connectionInfo;

    public String webURL;

    public String namespace;
}
