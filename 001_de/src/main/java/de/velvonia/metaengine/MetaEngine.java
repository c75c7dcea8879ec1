package de.velvonia.metaengine;

/**
 * Entry to the SQL analysis of the editor: hands out the queries that split a script into its
 * statements and find statements and names by caret position.
 */
public final class MetaEngine {

	private static MetaEngine instance;

	private MetaEngine() {
	}

	public static synchronized MetaEngine getInstance() {
		if (instance == null) {
			instance = new MetaEngine();
		}
		return instance;
	}

	/**
	 * A new query over an SQL text.
	 *
	 * @param splitOnly true where the statements are only to be run, false where they are to be
	 *                  looked into (see {@link StatementSplitter#StatementSplitter(boolean)})
	 */
	public SearchQuery createQuery(boolean splitOnly) {
		return new SearchQuery(splitOnly);
	}
}
