package de.velvonia.gui.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;

class SqlFoldParser implements FoldParser {
	private final char[] batchTerminator;
	private final char[] commentEnd;
	final SqlConsolePanel owner;
	
	SqlFoldParser(SqlConsolePanel sqlConsolePanel) {
		this.owner = sqlConsolePanel;
		this.commentEnd = "*/".toCharArray();
		this.batchTerminator = "GO".toCharArray();
	}

	/**
	 * see org.fife.ui.rsyntaxtextarea.folding.FoldParser#getFolds(RSyntaxTextArea)
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public List getFolds(RSyntaxTextArea textArea) {
		List folds = new ArrayList();
		Fold current = null;
		int lineCount = textArea.getLineCount();
		// inComment and tmp, the offset where the open comment starts, persist across lines so a
		// comment can span many lines.
		boolean inComment = false;
		int tmp = 0;

		try {
			for (int line = 0; line < lineCount; ++line) {
				// The loop stops at the first non-paintable token, which ends each line's list.
				for (Token t = textArea.getTokenListForLine(line); t != null && t.isPaintable(); t = t.getNextToken()) {
					if (t.isComment()) {
						// a multi-line comment becomes a fold from its start up to the closing "*/"
						if (!inComment) {
							if (t.getType() != 1 && !t.endsWith(this.commentEnd)) {
								inComment = true;
								tmp = t.getOffset();
							}
						} else if (t.endsWith(this.commentEnd)) {
							// The fold ends on the comment's last character, one before the
							// token's end offset.
							int lastOffset = t.getEndOffset() - 1;
							Fold tmpFold;
							if (current == null) {
								tmpFold = new Fold(1, textArea, tmp);
								tmpFold.setEndOffset(lastOffset);
								folds.add(tmpFold);
								current = null;
							} else {
								tmpFold = current.createChild(1, tmp);
								tmpFold.setEndOffset(lastOffset);
								current = tmpFold.getParent();
							}

							inComment = false;
							tmp = 0;
						}
					} else if (t.is(this.batchTerminator)) {
						// "GO" closes the current batch fold
						if (current != null) {
							current.setEndOffset(t.getOffset());
							Fold batch = current.getParent();
							// A one-line batch is dropped; removeFromParent returns false for a
							// top-level fold, so it is removed from the list instead, as it is the
							// last one added.
							if (current.isOnSingleLine() && !current.removeFromParent()) {
								folds.remove(folds.size() - 1);
							}

							// For a top-level batch this resets current to null, so the next
							// ordinary token starts a new batch.
							current = batch;
						}
					} else if (current == null) {
						current = new Fold(0, textArea, t.getOffset());
						folds.add(current);
					}
				}
			}
		} catch (BadLocationException e) {
			// On a bad offset the folds found so far are still returned.
			e.printStackTrace();
		}

		return folds;
	}
}
