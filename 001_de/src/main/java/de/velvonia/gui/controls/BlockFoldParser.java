/*
 * Builds code-folding regions for an RSyntaxTextArea by walking each line's token list once, from
 * the first line to the last. Multi-line comments become COMMENT folds, either top-level or as
 * children of the open code fold. Any other paintable token opens a CODE fold when none is open,
 * and a token whose text is "GO" closes it. The open fold, the in-comment flag and the comment
 * start offset carry over from line to line. A BadLocationException stops the scan, and the folds
 * found so far are returned.
 */
package de.velvonia.gui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.Token;
import org.fife.ui.rsyntaxtextarea.folding.Fold;
import org.fife.ui.rsyntaxtextarea.folding.FoldParser;
import org.fife.ui.rsyntaxtextarea.folding.FoldType;

/**
 * Fold Parser
 * 
 * 
 */
class BlockFoldParser implements FoldParser {

    /**
     * A comment token ending with these characters closes a multi-line comment.
     */
    private final char[] commentEndChars = "*/".toCharArray();
    /**
     * Matched against a whole token's text, so only a token that is exactly GO ends a code fold.
     */
    private final char[] batchSeparatorChars = "GO".toCharArray();


    /**
     * {@inheritDoc}
     */
    @Override
    public List getFolds(RSyntaxTextArea textArea) {

        List folds = new ArrayList();

        // The open CODE fold, which tokens after it belong to; null means the next non-comment
        // token opens a new top-level fold.
        Fold currentFold = null;
        int lineCount = textArea.getLineCount();

        boolean inMultiLineComment;
        inMultiLineComment = false;
        int commentStartOffset = 0;

        try {
            for (int line = 0; line < lineCount; line++) {
                Token t = textArea.getTokenListForLine(line);
                // Only paintable tokens are read, so the scan of a line stops at its end-of-line
                // marker.
                while (t != null && t.isPaintable()) {

                    // Is this a multi-line comment?
                    if (t.isComment()) {
                        if (!inMultiLineComment) {
                            // End-of-line comments, and block comments already closed in the same
                            // token, make no fold; only a comment token left open starts one.
                            if (t.getType() != Token.COMMENT_EOL && !t.endsWith(commentEndChars)) {
                                inMultiLineComment = true;
                                commentStartOffset = t.getOffset();
                            }
                        } else {
                            // We're already in a multi-line comment; does this end it?
                            if (t.endsWith(commentEndChars)) {
                                int endOffs = t.getEndOffset() - 1;
                                // With no open code fold the comment becomes its own top-level
                                // fold.
                                if (currentFold == null) {
                                    currentFold = new Fold(FoldType.COMMENT, textArea, commentStartOffset);
                                    currentFold.setEndOffset(endOffs);
                                    folds.add(currentFold);
                                    currentFold = null;
                                } else {
                                    // The comment is attached under the open code fold, and moving
                                    // back to the parent keeps that code fold current for the
                                    // tokens that follow.
                                    currentFold = currentFold.createChild(FoldType.COMMENT, commentStartOffset);
                                    currentFold.setEndOffset(endOffs);
                                    currentFold = currentFold.getParent();
                                }
                                inMultiLineComment = false;
                                commentStartOffset = 0;
                            }
                        }
                    } else if (t.is(batchSeparatorChars)) {
                        // A batch separator closes the current code fold
                        if (currentFold != null) {
                            // The code fold ends at the first character of the separator.
                            currentFold.setEndOffset(t.getOffset());
                            Fold parent = currentFold.getParent();
                            // A fold that starts and ends on one line is dropped. A top-level fold
                            // has no parent to be removed from, and it is the last entry in folds,
                            // because nothing else is added there while it is open.
                            if (currentFold.isOnSingleLine()) {
                                boolean removed = currentFold.removeFromParent();
                                if (!removed) {
                                    folds.remove(folds.size() - 1);
                                }
                            }
                            // Code folds are only created at top level, so this is null and the
                            // next non-comment token opens a fresh fold.
                            currentFold = parent;
                        }
                    } else if (currentFold == null) {
                        currentFold = new Fold(FoldType.CODE, textArea, t.getOffset());
                        folds.add(currentFold);
                    }

                    t = t.getNextToken();
                }
            }
        } catch (BadLocationException ble) {
            // The exception is printed and the loop is left.
            ble.printStackTrace();
        }

        return folds;
    }
}
