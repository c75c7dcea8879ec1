package de.velvonia.metaengine.schema;

/**
 * A table trigger: its definition as the trigger editor shows and edits it, and the
 * CREATE TRIGGER statement made from it.
 */
public class DBTrigger {

	private String triggerName;
	private String tableSchema;
	private String tableName;
	/** Order among triggers of the same table, time and event. */
	private Integer order = 0;
	/** BEFORE or AFTER. */
	private String event_type;
	/** INSERT, UPDATE or DELETE. */
	private String event;
	private String referenceOldRowAs;
	private String referenceNewRowAs;
	private String whenCondition;
	private boolean forEachRow = true;
	/** "LANGUAGE SQL" or "LANGUAGE COS". */
	private String languageIs;
	private String trigger_code;

	public void setTriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	public void setTableSchema(String tableSchema) {
		this.tableSchema = tableSchema;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setReferenceOldRowAs(String referenceOldRowAs) {
		this.referenceOldRowAs = referenceOldRowAs;
	}

	public void setReferenceNewRowAs(String referenceNewRowAs) {
		this.referenceNewRowAs = referenceNewRowAs;
	}

	public void setWhenCondition(String whenCondition) {
		this.whenCondition = whenCondition;
	}

	public void setForEachRow(boolean forEachRow) {
		this.forEachRow = forEachRow;
	}

	public String getLanguageIs() {
		return languageIs;
	}

	public void setLanguageIs(String languageIs) {
		this.languageIs = languageIs;
	}

	public String getTrigger_code() {
		return trigger_code;
	}

	public void setTrigger_code(String trigger_code) {
		this.trigger_code = trigger_code;
	}

	/** The table name with its schema. */
	public String getCompleteTableName() {
		// An empty schema counts as none, so no leading dot is written.
		if (tableSchema == null || tableSchema.isEmpty()) {
			return tableName;
		}
		return tableSchema + "." + tableName;
	}

	/** The trigger name with the table's schema, unless it already names one; null while unnamed. */
	public String getCompleteTriggerName() {
		// For example, trigger "t1" with schema "s" gives "s.t1", while "x.t1" is kept as it is.
		if (triggerName == null || triggerName.contains(".") || tableSchema == null || tableSchema.isEmpty()) {
			return triggerName;
		}
		return tableSchema + "." + triggerName;
	}

	/** The CREATE TRIGGER statement for this trigger. */
	public String getCREATEText() {
		// Any value other than exactly "LANGUAGE SQL", null included, gives a COS body in braces.
		boolean sql = "LANGUAGE SQL".equals(languageIs);
		// Example: trigger t1, schema s, table orders, AFTER INSERT, order 0, SQL and code c give
		// the lines "CREATE TRIGGER s.t1 AFTER INSERT ORDER 0 ON s.orders", "FOR EACH ROW",
		// "LANGUAGE SQL", "BEGIN", "c" and "END".
		StringBuilder sb = new StringBuilder("CREATE TRIGGER ");
		sb.append(getCompleteTriggerName());
		sb.append(' ').append(event_type).append(' ').append(event);
		// order starts at 0, so ORDER is written unless it was set to null.
		if (order != null) {
			sb.append(" ORDER ").append(order);
		}
		sb.append(" ON ").append(getCompleteTableName());
		// REFERENCING is written only if at least one alias is set. Both aliases go on the same
		// line.
		if (referenceOldRowAs != null || referenceNewRowAs != null) {
			sb.append("\nREFERENCING");
			if (referenceOldRowAs != null) {
				sb.append(" OLD ROW AS ").append(referenceOldRowAs);
			}
			if (referenceNewRowAs != null) {
				sb.append(" NEW ROW AS ").append(referenceNewRowAs);
			}
		}
		sb.append(forEachRow ? "\nFOR EACH ROW" : "\nFOR EACH STATEMENT");
		if (whenCondition != null) {
			sb.append("\nWHEN (").append(whenCondition).append(')');
		}
		sb.append('\n').append(sql ? "LANGUAGE SQL" : "LANGUAGE COS");
		sb.append(sql ? "\nBEGIN\n" : "\n{\n");
		if (trigger_code != null) {
			sb.append(trigger_code);
		}
		sb.append(sql ? "\nEND" : "\n}");
		return sb.toString();
	}
}
