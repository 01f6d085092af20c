/*
 * Consent dialog that cannot be cancelled. Clickable spans on the first 《服务协议》 and 《隐私政策》 in the
 * content open AppConfig's protocol or privacy URL. The cancel button only reports 0 and leaves
 * the dialog up, while agree dismisses it and reports 1.
 */
package com.zenrezo.dramaad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.other.AppConfig;

/**
 *    desc   : 隐私政策弹窗：不可取消，拒绝时保留，同意时关闭；文中的《服务协议》《隐私政策》可点击打开
 */
public final class PrivateDialog extends Dialog {

    public interface onDialogClickListener {
        /**
         * @param position      0 为不同意，1 为同意
         */
        void onclickIntBack(int position);
    }

    public PrivateDialog(Context context, String content, onDialogClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_private);
        // Back presses and outside touches do nothing, so only the two buttons act.
        setCancelable(false);

        SpannableString text = new SpannableString(content);
        link(text, "《服务协议》", true);
        link(text, "《隐私政策》", false);
        TextView contentView = findViewById(R.id.tv_content);
        contentView.setText(text);
        // Without LinkMovementMethod, the TextView does not pass touches to ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onclickIntBack(0));
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dismiss();
            listener.onclickIntBack(1);
        });
    }

    /**
     * 让文中的协议名可点击，点击时打开当时取得的协议地址
     */
    private void link(SpannableString text, String name, boolean protocol) {
        // Links only the first occurrence and skips a name the text lacks; in "阅读《服务协议》", start is
        // 2 and the span covers 2 to 8.
        int start = text.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Read at click time, so a URL fetched after the dialog was built is still used;
                // while the URL is null, a tap does nothing.
                String url = protocol ? AppConfig.PROTOCOL_URL : AppConfig.PRIVATE_URL;
                if (url != null) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
