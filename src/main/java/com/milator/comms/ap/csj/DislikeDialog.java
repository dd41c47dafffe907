/*
 * Builds a dialog whose content is a vertical list of text rows: one row per filter word of the
 * given DislikeInfo, then a last row for its personalization prompt when there is one. Tapping a
 * row dismisses the dialog and then passes the matching FilterWord or PersonalizationPrompt to the
 * listener set through the setters. The click handlers read the listener fields at tap time, so
 * the setters may be called after construction, and with no listener set a tap only closes the
 * dialog.
 */
package com.milator.comms.ap.csj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * 自定义不喜欢弹窗: 列出过滤词,点击回报该词
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    private OnDislikeItemClick onDislikeItemClick;
    private OnPersonalizationPromptClick onPersonalizationPromptClick;

    public DislikeDialog(Activity activity, final DislikeInfo dislikeInfo) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows follow the order of getFilterWords(); an empty list leaves only the prompt row, or
        // no rows at all.
        for (final FilterWord word : dislikeInfo.getFilterWords()) {
            addItem(list, word.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss runs before the callback, so the listener always sees the dialog
                    // already closed.
                    dismiss();
                    if (onDislikeItemClick != null) onDislikeItemClick.onItemClick(word);
                }
            });
        }
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            addItem(list, prompt.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (onPersonalizationPromptClick != null) onPersonalizationPromptClick.onClick(prompt);
                }
            });
        }
        setContentView(list);
    }

    private void addItem(LinearLayout list, String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        // Padding is given in raw pixels, not dp, so rows look smaller on denser screens.
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(listener);
        list.addView(item);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        this.onPersonalizationPromptClick = onPersonalizationPromptClick;
    }
}
