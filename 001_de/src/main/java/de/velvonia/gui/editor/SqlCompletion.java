/*
 * Base class for SQL autocompletion entries. It keeps its own replacement text, short description,
 * summary and upper-cased name instead of relying on the copies held by BasicCompletion. Each
 * constructor stores replacementText and derives upperName from it, and the overridden getters and
 * setters read and write these fields, so subclasses may assign them directly. toString combines
 * the subclass's input text with the short description.
 */
package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.CompletionProvider;

abstract class SqlCompletion extends BasicCompletion {
    /**
     * getReplacementText reads this field; a subclass that reassigns it must also refresh
     * upperName itself.
     */
    protected String replacementText;
    protected String shortDescription;
    protected String summary;
    /**
     * Upper-cased replacement text, set once in each constructor; it does not follow later changes
     * to replacementText.
     */
    protected String upperName;

    public SqlCompletion(CompletionProvider provider, String replacementText) {
        super(provider, replacementText);
        this.upperName = replacementText.toUpperCase();
        this.replacementText = replacementText;
    }

    public SqlCompletion(CompletionProvider provider, String replacementText,
            String shortDescription) {
        super(provider, replacementText);
        this.upperName = replacementText.toUpperCase();
        this.replacementText = replacementText;
        this.shortDescription = shortDescription;
    }

    public SqlCompletion(CompletionProvider provider, String replacementText,
            String shortDescription, String summary) {
        super(provider, replacementText);
        this.upperName = replacementText.toUpperCase();
        this.replacementText = replacementText;
        this.shortDescription = shortDescription;
        this.summary = summary;
    }

    /**
     * Builds link to SQL reference documentation.
     * 
     * @param type
     *            the given type.
     * @return the build link to documentation.
     */
    protected String buildDocLink(String type) {
        // The anchor key is the type with percent signs and spaces removed and then lower-cased,
        // so "INSERT OR UPDATE" becomes "insertorupdate". The link text shows the type unchanged,
        // and the result is raw HTML markup.
        StringBuilder link = new StringBuilder();
        link.append("<a href=").append("\"");
        String action = type.replace("%", "").replace(" ", "").toLowerCase();
        link.append("http://docs.intersystems.com/ens20152/csp/docbook/DocBook.UI.Page.cls?KEY=RSQL_");
        link.append(action);
        link.append("\">Cach\u00e9 SQL Reference for ").append(type).append("</a>");
        return link.toString();
    }

    String getUpperName() {
        return this.upperName;
    }

    @Override
    public String getReplacementText() {
        return replacementText;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void setShortDescription(String shortDesc) {
        this.shortDescription = shortDesc;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        // Without a short description only the input text is shown; otherwise the text is the
        // input text, " - ", and the description.
        if (shortDescription == null) {
            return getInputText();
        } else {
            return getInputText() + " - " + shortDescription;
        }
    }
}
