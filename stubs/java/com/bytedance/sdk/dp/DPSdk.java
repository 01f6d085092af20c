package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Stand-in for the short-drama (DP) SDK: no content service is reached. start succeeds after an
 * init with a settings file name once the Pangle SDK has started; its widgets (the drama home and
 * the watch history) are plain placeholder fragments.
 */
public final class DPSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    public interface IDPWidgetFactory {
        IDPWidget createDramaHome();

        IDPWidget createDramaHistory();
    }

    private static String settingFile;

    private DPSdk() {
    }

    public static void init(Context context, String settingFile, DPSdkConfig config) {
        DPSdk.settingFile = settingFile;
    }

    public static void start(StartListener listener) {
        if (TextUtils.isEmpty(settingFile)) {
            listener.onStartComplete(false, "init with a settings file first");
        } else if (!TTAdSdk.isSdkReady()) {
            listener.onStartComplete(false, "the Pangle SDK has not started");
        } else {
            listener.onStartComplete(true, "started with " + settingFile);
        }
    }

    public static IDPWidgetFactory factory() {
        return new IDPWidgetFactory() {
            @Override
            public IDPWidget createDramaHome() {
                return () -> Placeholder.of("短剧首页");
            }

            @Override
            public IDPWidget createDramaHistory() {
                return () -> Placeholder.of("观看历史");
            }
        };
    }

    /** A widget's placeholder: its name in the middle of the page. */
    public static final class Placeholder extends Fragment {
        static Placeholder of(String name) {
            Placeholder fragment = new Placeholder();
            Bundle arguments = new Bundle();
            arguments.putString("name", name);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setText(requireArguments().getString("name"));
            view.setTextSize(22);
            view.setTextColor(0xFF212121);
            view.setGravity(Gravity.CENTER);
            return view;
        }
    }
}
