package com.dorvarel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.dorvarel.R;

/**
 * 聊天表情表
 * <p>
 * Three parallel arrays, one entry per emoji: face holds the image (R.mipmap.ee_1 ...), face_name
 * the code written into the message text, such as "[微笑]", and face_name_ the plain name, such
 * as "微笑". None of the strings contains "-". getSmiledText shows the codes in a text as their
 * images.
 */
public class EmoUtils {

    /**
     * 表情图片
     */
    public static int[] face = new int[]{
            R.mipmap.ee_1, R.mipmap.ee_2, R.mipmap.ee_3, R.mipmap.ee_4, R.mipmap.ee_5,
            R.mipmap.ee_6, R.mipmap.ee_7, R.mipmap.ee_8, R.mipmap.ee_9, R.mipmap.ee_10,
            R.mipmap.ee_11, R.mipmap.ee_12, R.mipmap.ee_13, R.mipmap.ee_14, R.mipmap.ee_15,
            R.mipmap.ee_16, R.mipmap.ee_17, R.mipmap.ee_18, R.mipmap.ee_19, R.mipmap.ee_20,
            R.mipmap.ee_21, R.mipmap.ee_22, R.mipmap.ee_23, R.mipmap.ee_24, R.mipmap.ee_25,
            R.mipmap.ee_26, R.mipmap.ee_27, R.mipmap.ee_28, R.mipmap.ee_29, R.mipmap.ee_30
    };

    /**
     * 表情在消息文本中的代码
     */
    public static String[] face_name = new String[]{
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]",
            "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]",
            "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[愉快]", "[白眼]", "[傲慢]", "[饥饿]",
            "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[悠闲]"
    };

    /**
     * 表情名称
     */
    public static String[] face_name_ = new String[]{
            "微笑", "撇嘴", "色", "发呆", "得意",
            "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶",
            "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "愉快", "白眼", "傲慢", "饥饿",
            "困", "惊恐", "流汗", "憨笑", "悠闲"
    };

    /**
     * Size of an emoji image in the text, in dp.
     */
    private static final int FACE_SIZE_DP = 20;

    /**
     * 将文本中的表情代码替换为表情图片
     * <p>
     * Each code found in the text (for example "[微笑]") gets an ImageSpan of its image; the
     * rest of the text is unchanged. A null text gives an empty result.
     */
    public static Spannable getSmiledText(Context context, String text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        String source = spannable.toString();
        int size = (int) (FACE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < face_name.length; i++) {
            String code = face_name[i];
            int start = source.indexOf(code);
            while (start >= 0) {
                int end = start + code.length();
                Drawable drawable = context.getResources().getDrawable(face[i]);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = source.indexOf(code, end);
            }
        }
        return spannable;
    }
}
