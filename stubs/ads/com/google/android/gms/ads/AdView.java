// Stand-in for the Google Mobile Ads banner view, whose package is not served here. The app only
// declares a field of this type; it shows nothing and loads no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
