package de.velvonia;

import java.util.HashMap;
import java.util.Map;

/**
 * The stored procedures of the Cach&eacute; SQL manager that CacheMgr calls, by the name it asks for.
 */
final class APIDictionary {

	private final Map<String, APICall> calls = new HashMap<>();

	APIDictionary() {
		calls.put("VIEWS", new APICall("%SQL_Manager.ViewInfo", 2));
		calls.put("TABLEFIELDS", new APICall("%SQL_Manager.Fields", 2));
		calls.put("TABLEDETAILS", new APICall("%SQL_Manager.TablesOnly", 3));
		calls.put("INDEXES", new APICall("%SQL_Manager.Indices", 2));
		calls.put("FIELDCURRENTSELECTIVITY", new APICall("%SQL_Manager.FieldCurrentSelectivity", 2));
		calls.put("FIELDCALCSELECTIVITY", new APICall("%SQL_Manager.FieldCalcSelectivity", 2));
	}

	APICall getAPICall(String name) {
		return calls.get(name);
	}
}
