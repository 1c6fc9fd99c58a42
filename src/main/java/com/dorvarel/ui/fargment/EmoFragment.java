/*
 * Subclass that only passes its list to the message package's emoji page and adds nothing else.
 */
package com.dorvarel.ui.fargment;

import java.util.List;

/**
 * 表情面板的一页（FaceFragment用），与消息模块的表情页相同
 */
public class EmoFragment extends com.dorvarel.ui.fargment.message.EmoFragment {

    public EmoFragment() {
    }

    public EmoFragment(List<String> list) {
        super(list);
    }
}
