/*
 * Dialog fragment that asks for a star rating through RateImeDialog and acts on the result. Zero
 * stars shows a toast and leaves the dialog open. Five stars opens the store page for a fixed
 * package. Any other count opens an email chooser for feedback, and both of those paths dismiss
 * the dialog. Back on release and cancel also dismiss it, allowing state loss. Window setup in the
 * lifecycle methods is wrapped in try/catch, so failures there only print a stack trace.
 */
package app.ads;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brivezo.R;
import com.brivezo.RateImeDialog;

public class RateDialogFragment extends BaseDialogFragment {

    public RateDialogFragment() {
    }

    /**
     * Any exception while showing is printed and swallowed, so callers get no signal that the
     * dialog did not appear.
     */
    public static void show(FragmentManager manager) {
        try {
            RateDialogFragment fragment = new RateDialogFragment();
            fragment.show(manager, "");
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A transparent window background means only the dialog's own content is drawn, with
            // no default frame behind it.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        RateImeDialog dialog = RateImeDialog.create(getContext(), new RateImeDialog.RateListener() {
            @Override
            public void onRate(int ratingStar) {
                // only a 5 star rating leads to the store
                if (ratingStar ==0){
                    // In this branch the dialog is not dismissed, so the user can choose again
                    // after the toast.
                    ToastUtil.showToast(getContext().getResources().getString(R.string.rate_dialog_rate_toast));
                }else if(ratingStar==5){
                    NetworkUtils.openMarket("com.beautiful.callflash",getContext());
                    // Dismissing with state loss allowed avoids an exception when the tap arrives
                    // after the host has saved its state.
                    RateDialogFragment.this.dismissAllowingStateLoss();
                }else{
                    // otherwise, let user give u some feedback
                    gotoFeedback();
                    RateDialogFragment.this.dismissAllowingStateLoss();
                }



            }
        });

        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            boolean handled = false;
                // Acting only on ACTION_UP makes one back press dismiss the dialog once, not once
                // on key down and again on key up.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction()==KeyEvent.ACTION_UP) {
                    RateDialogFragment.this.dismissAllowingStateLoss();
                    // onCancel is called by hand alongside the dismissal. Returning true marks the
                    // key as handled.
                    onCancel(dialogInterface);
                    handled =  true;
                }

            return handled;
        });
        // A cancel from outside the key handler also removes the fragment, not just the dialog.
        dialog.setOnCancelListener(dialog1 -> RateDialogFragment.this.dismissAllowingStateLoss());
        return dialog;
    }

    public void gotoFeedback(){
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "feedback");
            i.putExtra(Intent.EXTRA_TEXT, "");
            // The message/rfc822 type steers the chooser toward email apps.
            i.setType("message/rfc822");
            // Any failure to build or start the chooser is printed and swallowed.
            getContext().startActivity(Intent.createChooser(i, "Choose an Email client :"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // The title bar is removed before super builds the view, because window features must
            // be requested before content is added.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
