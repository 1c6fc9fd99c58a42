/*
 * An empty default handler for submitted reply text; subclasses override onCommitComment.
 */
package com.dorvarel.ui.activity.personal;

public class InputCommentListener {
    /**
     * commit reply comments
     */
    public void onCommitComment(String content) {}
}
