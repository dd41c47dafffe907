// Stand-in for the Pangle (CSJ) ad SDK, com.bytedance.sdk.openadsdk, which no registry here serves.
// Plain: ads "load" at once on the main thread and render as a plain coloured view; nothing is fetched.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dislikeDialog;
    private Dialog shownDialog;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always reports INTERACTION_TYPE_BROWSER, whereas the real SDK reports the loaded
     * ad's own interaction type.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * This stub ignores the listener, so no download callbacks ever fire; the real SDK reports
     * download progress for download ads through it.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo();
    }

    public void setDislikeDialog(Dialog dialog) {
        this.dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** Builds the ad's view: its code on an amber bar and a close mark that runs the dislike flow. */
    public void render() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.rgb(0xFF, 0xB3, 0x00));
        TextView text = new TextView(context);
        text.setText("广告 " + slot.getCodeId());
        text.setTextColor(Color.BLACK);
        text.setPadding(24, 24, 24, 24);
        bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setPadding(24, 24, 24, 24);
        bar.addView(close);
        view = bar;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(view, getInteractionType());
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shownDialog != null) shownDialog.dismiss();
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                } else if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
            }
        });
        // This stub reports success synchronously inside render() and never calls onRenderFail,
        // whereas the real SDK renders asynchronously and can fail.
        if (listener != null) {
            listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
        }
    }

    /** Shows the rendered view as an interstitial: a plain dialog. */
    public void showInteractionExpressAd(Activity activity) {
        shownDialog = new Dialog(activity);
        shownDialog.setContentView(view);
        shownDialog.show();
        if (listener != null) listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        if (shownDialog != null) shownDialog.dismiss();
    }
}
