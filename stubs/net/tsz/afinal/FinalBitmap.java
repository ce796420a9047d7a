/*
 * Stand-in for the afinal library's FinalBitmap (net.tsz.afinal): loads an image from a URL into an
 * ImageView, handing on to Picasso.
 */
package net.tsz.afinal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** An empty URL loads nothing and leaves the view as it is. */
    public void display(ImageView imageView, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Picasso.with(context).load(uri).into(imageView);
    }
}
