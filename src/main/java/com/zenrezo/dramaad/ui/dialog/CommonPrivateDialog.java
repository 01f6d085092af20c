/*
 * Title-less confirmation dialog that sets a title and content, hiding the content view when it is
 * empty, and labels two buttons. Either button dismisses the dialog, then reports 1 for the ok
 * button or 0 for the no button.
 */
package com.zenrezo.dramaad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrezo.dramaad.R;

/**
 *    desc   : 拒绝隐私政策后的确认弹窗：点任一按钮关闭；最后一个按钮为拒绝（0），另一个为 1
 */
public final class CommonPrivateDialog extends Dialog {

    public interface onDialogClickListener {
        /**
         * @param position      0 为拒绝，1 为另一个按钮
         */
        void onclickIntBack(int position);
    }

    public CommonPrivateDialog(Context context, onDialogClickListener listener, String title, String content, String okText, String noText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);

        ((TextView) findViewById(R.id.tv_head)).setText(title);
        TextView contentView = findViewById(R.id.tv_content);
        // TextUtils.isEmpty covers both null and an empty string, so either one hides the content
        // line entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);
        }

        TextView okView = findViewById(R.id.cancle_ok);
        okView.setText(okText);
        okView.setOnClickListener(v -> {
            // Dismissed before the callback, so the listener can open another dialog or finish the
            // activity without this one still on screen.
            dismiss();
            listener.onclickIntBack(1);
        });
        TextView noView = findViewById(R.id.cancle_no);
        noView.setText(noText);
        noView.setOnClickListener(v -> {
            dismiss();
            listener.onclickIntBack(0);
        });
    }
}
