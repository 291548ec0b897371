/*
 * Shows a five-star rating dialog: touching the star row picks a rating from the finger's
 * position, and tapping the rate text reports it. create() inflates the layout, stores the
 * listener and binds the views. initViews() looks views up in the content set by setContentView,
 * so it must run after it, as create() arranges. The touch handler updates both the star images
 * and the rating field, and the click handler passes that field to the listener.
 */
package com.brivezo;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * State lasts for the dialog instance: nothing resets the rating, the star images or a disabled
 * rate text when the dialog is shown again.
 */
public class RateImeDialog extends Dialog {

    private LinearLayout starLayout;
    private TextView rateText;
    private TextView star1;
    private TextView star2;
    private TextView star3;
    private TextView star4;
    private TextView star5;
    /**
     * Set from MotionEvent.getX(), which is in the star layout's own coordinates. The stars'
     * getX() values are in the same coordinates, so the two compare directly.
     */
    private float touchX;
    /**
     * Package-private field, set by create(). The click handler checks it for null before calling
     * it.
     */
    RateListener listener;
    /**
     * 0 means no star chosen yet; the touch handler only ever sets 1 to 5.
     */
    private int rating = 0;
    public RateImeDialog(@NonNull Context context) {
        super(context);
    }

    public RateImeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Uses the dialog style and attaches both handlers before returning, so callers get a ready
     * dialog.
     */
    public static RateImeDialog create(Context context,RateListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RateImeDialog dialog = new RateImeDialog(context, R.style.dialog);
        // Inflating with a null parent drops the layout root's own layout params, and the explicit
        // MATCH_PARENT params take their place.
        dialog.setContentView(inflater.inflate(R.layout.rate_dialog_1, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog.listener=listener;
        dialog.initViews();

        return dialog;
    }

    public void initViews() {
        starLayout = findViewById(R.id.rate_dialog_star_layout);
        rateText = findViewById(R.id.rate_dialog_rate);
        star1 = findViewById(R.id.rate_dialog_star_1);
        star2 = findViewById(R.id.rate_dialog_star_2);
        star3 = findViewById(R.id.rate_dialog_star_3);
        star4 = findViewById(R.id.rate_dialog_star_4);
        star5 = findViewById(R.id.rate_dialog_star_5);


        // A click reports the current rating. With no star chosen it still calls the listener with
        // 0 and leaves the text enabled. With a rating of 1 to 5 it disables the text first, so
        // later taps no longer reach this handler.
        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rating>0){
                    v.setEnabled(false);
                }
                if(listener!=null){
                    listener.onRate(rating);
                }

            }
        });
        // Every touch event, moves included, rereads x and redraws the stars, so dragging along
        // the row changes the rating live. Returning true consumes the down event, so the rest of
        // the gesture keeps arriving here.
        starLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchX = event.getX();
                // Only the left edges of stars 2 to 5 act as thresholds; star1's position plays no
                // part.
                float star2X = star2.getX();
                float star3X = star3.getX();
                float star4X = star4.getX();
                float star5X = star5.getX();

                // A touch left of star2's left edge, padding included, gives 1 star. For example,
                // with stars at x 0, 100, 200, 300, 400, a touch at 250 gives 3 and a touch at 450
                // gives 5.
                if (touchX < star2X) {
                    updateStars(1);
                    rating=1;
                } else if (touchX < star3X) {
                    updateStars(2);
                    rating=2;
                } else if (touchX < star4X) {
                    updateStars(3);
                    rating=3;
                } else if (touchX < star5X) {
                    updateStars(4);
                    rating=4;
                } else {
                    updateStars(5);
                    rating=5;
                }
                return true;
            }
        });
    }
    /**
     * Turns on stars 1 through starNum and turns off the rest. For example, 3 lights star1 to
     * star3 and dims star4 and star5. A value outside 1 to 5 matches no case and leaves every
     * image unchanged.
     */
    private void updateStars(int starNum) {
        switch (starNum) {
            case 1:

                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                break;
            case 2:

                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                break;
            case 3:

                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_off);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                break;
            case 4:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_off);
                break;
            case 5:
                star1.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star2.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star3.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star4.setBackgroundResource(R.drawable.rate_dialog_star_on);
                star5.setBackgroundResource(R.drawable.rate_dialog_star_on);
                break;
        }

    }
    /**
     * Callback for a tap on the rate text. ratingStar ranges from 0 to 5, and is 0 when no star
     * was touched.
     */
    public interface  RateListener{
        void onRate(int ratingStar);
    }
}
