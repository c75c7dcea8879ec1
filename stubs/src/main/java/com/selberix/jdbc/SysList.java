// Stand-in for com.intersys.jdbc.SysList of the InterSystems Caché JDBC driver (com.intersys renamed com.selberix):
// a $LIST value, kept in the $LIST codec of the served intersystems-jdbc library.
package com.selberix.jdbc;

import com.intersystems.jdbc.IRISList;

public class SysList {

    IRISList items = new IRISList();
}
