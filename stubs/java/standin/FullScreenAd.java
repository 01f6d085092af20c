package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shared by the ad stand-ins: the text of a placeholder ad, and a full-screen placeholder ad. It starts when shown,
 * reports a tap as a click, ends as skipped when it is backed out of and as completed when it has
 * played for {@link #DURATION_MS}.
 */
public final class FullScreenAd {
    public static final long DURATION_MS = 5000;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onStart();

        void onClick();

        void onEnd(boolean completed);
    }

    private FullScreenAd() {
    }

    /** A stand-in's ad text: white, centred, on a solid colour. */
    public static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static void show(Activity activity, String placementId, Listener listener) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = label(activity, "AD · " + placementId, 0xFF3949AB);
        view.setOnClickListener(v -> listener.onClick());
        dialog.setContentView(view);
        dialog.setOnCancelListener(d -> listener.onEnd(false));
        dialog.show();
        listener.onStart();
        MAIN.postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
                listener.onEnd(true);
            }
        }, DURATION_MS);
    }
}
