/*
 * View contract for a message list: new adapter, note text visibility and progress bar.
 */
package com.dorvarel.ui.fargment;

import com.dorvarel.ui.adapter.MessageAdapter;

public interface IMessageFView {
    public void refreshList(MessageAdapter adapter);
    public void setTvNoteVisibility(boolean isNote);
    public void setProgressBar(int visibility);
}
