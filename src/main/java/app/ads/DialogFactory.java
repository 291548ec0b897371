/*
 * Builds and shows two-button confirmation dialogs from a shared layout. showDefaultDialog fills
 * the button labels from the yes/no string resources and then delegates to showTwoButtonDialog.
 * Each button dismisses the dialog first and reports the choice to the optional callback after a
 * short delay.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvelio.callshow.R;

/**
 * 弹出框工厂
 */
public class DialogFactory {

    /**
     * Receives the button that was pressed; neither method runs when the dialog is dismissed by
     * touching outside it, because only the two button listeners call it.
     */
    public interface DialogCallback {
        void confirm();

        void cancel();
    }

    public static Dialog showTwoButtonDialog(final Activity activity, String title, String content, String cancelBtn,
                                             String confirmBtn, boolean titleCentre, boolean contentCentre, DialogCallback callback) {

        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCanceledOnTouchOutside(true);

        View layout = LayoutInflater.from(activity).inflate(R.layout.base_dialogs_two_btn,
                null);
        Button btConfirm = layout.findViewById(R.id.btn_confirm);
        Button btCancel = layout.findViewById(R.id.btn_cancel);
        TextView tvContent = layout.findViewById(R.id.tv_content);
        TextView tvTitle = layout.findViewById(R.id.tv_title);

        // The centring flags only change gravity when true; false leaves the layout's own gravity
        // in place.
        if (contentCentre) {
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        btConfirm.setText(confirmBtn);
        btCancel.setText(cancelBtn);
        tvTitle.setText(title);

        if (titleCentre) {
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Null or empty content hides the text view entirely, so the dialog shows only the title
        // and the buttons.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        dialog.setContentView(layout);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The callback is posted 200 ms later on a Handler bound to the clicking thread's
                // looper, so it runs after the dismiss has started rather than inside the click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.cancel();
                        }
                    }
                }, 200);
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.confirm();
                        }
                    }
                }, 200);
            }
        });
        dialog.show();
        // The dialog is returned already shown, so the caller can dismiss it early.
        return dialog;
    }

    public static Dialog showDefaultDialog(Activity activity, String title, String content,
                                           boolean titleCentre, boolean contentCentre, DialogCallback callback) {
        String cancelBtn = activity.getString(R.string.no);
        String confirmBtn = activity.getString(R.string.yes);
        return showTwoButtonDialog(activity, title, content,
                cancelBtn,
                confirmBtn,
                titleCentre, contentCentre, callback);
    }
}
