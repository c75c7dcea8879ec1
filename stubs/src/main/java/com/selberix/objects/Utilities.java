// Stand-in for the server utilities that Database.utilities() returns in the InterSystems Caché Java binding
// (com.intersys renamed com.selberix): class export and import as the DDL of the class's table, and the server's files.
package com.selberix.objects;

import com.selberix.jdbc.CacheServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    private static final Pattern CREATE_TABLE = Pattern.compile("CREATE [\\w ]*TABLE \"([^\"]+)\"\\.\"([^\"]+)\"");

    private final Connection connection;

    public Utilities(Connection connection) {
        this.connection = connection;
    }

    /** Writes the text of a class (name or name.CLS) to a file. */
    public void exportClass(String name, String file, String qspec, boolean ignoreErrors) throws CacheException {
        try {
            Files.writeString(Path.of(file), CacheServer.script(connection, name.replaceFirst("(?i)\\.cls$", "")));
        } catch (SQLException | IOException e) {
            throw new CacheException(e);
        }
    }

    /** Runs a class file that exportClass wrote; returns the classes it defines. */
    public String[] importClass(String file, String qspec) throws CacheException {
        try {
            CacheServer.exec(connection, "RUNSCRIPT FROM '" + file.replace("'", "''") + "' CHARSET 'UTF-8'");
            Matcher m = CREATE_TABLE.matcher(Files.readString(Path.of(file)));
            List<String> classes = new ArrayList<>();
            while (m.find()) {
                classes.add(m.group(1) + "." + m.group(2));
            }
            return classes.toArray(new String[0]);
        } catch (SQLException | IOException e) {
            throw new CacheException(e);
        }
    }

    /** A table's class needs no compiling: H2 uses its definition as it stands. */
    public void compileCacheClass(String classes, String qspec) {
    }

    /** A class is its table: deleting the class drops the table. */
    public void deleteClassDefintion(String name) throws CacheException {
        try {
            CacheServer.exec(connection, "DROP TABLE " + CacheServer.tableName(connection, name));
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    /** No web server serves class schemas here. */
    public String getClassSchemaURL(String className) {
        return null;
    }

    /**
     * A file of the server; its configuration (*.cpf), unless such a file exists, lists its databases and namespaces;
     * a log file (*.log) that this server has not written is empty.
     */
    public InputStream readRemoteFile(String path) throws CacheException {
        try {
            if (!new File(path).exists() && path.toLowerCase(Locale.ROOT).endsWith(".log")) {
                return new ByteArrayInputStream(new byte[0]);
            }
            if (new File(path).exists() || !path.toLowerCase(Locale.ROOT).endsWith(".cpf")) {
                return new FileInputStream(path);
            }
            List<String> namespaces = CacheServer.namespaces(connection);
            StringBuilder cpf = new StringBuilder("[Databases]\n");
            for (String ns : namespaces) {
                cpf.append(ns).append('=').append(new File(CacheServer.folder(connection), ns)).append('\n');
            }
            cpf.append("\n[Namespaces]\n");
            for (String ns : namespaces) {
                cpf.append(ns).append('=').append(ns).append('\n');
            }
            return new ByteArrayInputStream(cpf.toString().getBytes(StandardCharsets.UTF_8));
        } catch (SQLException | IOException e) {
            throw new CacheException(e);
        }
    }

    public String getInstallDirectory() throws CacheException {
        try {
            return CacheServer.folder(connection).getPath();
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public char remoteFileSeparatorChar() {
        return File.separatorChar;
    }
}
