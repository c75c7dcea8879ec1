// Stand-in for com.intersys.classes.Dictionary.StorageDefinition (%Dictionary.StorageDefinition) of the InterSystems
// Caché Java binding (com.intersys renamed com.selberix): the storage of a table's class, named by its H2 storage
// type. H2 keeps no global locations: they stay empty unless set here, and there is nowhere to save them.
package com.selberix.classes.Dictionary;

public class StorageDefinition {

    private final String name;

    private String dataLocation;

    private String idLocation;

    private String indexLocation;

    private String streamLocation;

    StorageDefinition(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDataLocation() {
        return dataLocation;
    }

    public void setDataLocation(String dataLocation) {
        this.dataLocation = dataLocation;
    }

    public String getIdLocation() {
        return idLocation;
    }

    public void setIdLocation(String idLocation) {
        this.idLocation = idLocation;
    }

    public String getIndexLocation() {
        return indexLocation;
    }

    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }

    public String getStreamLocation() {
        return streamLocation;
    }

    public void setStreamLocation(String streamLocation) {
        this.streamLocation = streamLocation;
    }

    public void save() {
    }
}
