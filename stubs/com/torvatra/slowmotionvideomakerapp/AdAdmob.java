// Stand-in for the ad service, which is not rebuilt here: the banner gets a plain "Ad" label so
// its place shows, and the full-screen ad shows nothing.
package com.torvatra.slowmotionvideomakerapp;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdAdmob {
    public AdAdmob(Activity activity) {
    }

    public void BannerAd(RelativeLayout container, Activity activity) {
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(0xFFFFFFFF);
        label.setGravity(Gravity.CENTER);
        container.addView(label, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void FullscreenAd(Activity activity) {
    }
}
