/*
 * Sets the main screen's title and subtitle text, and can make the subtitle blink by fading it
 * between full and 30% opacity.
 */
package tv.sybedor.mediaapp_launcher;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The title and subtitle of the main screen; the subtitle may blink.
 */
public class TitleView {
    private final TextView title;
    private final TextView subTitle;

    public TitleView(TextView title, TextView subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public String getSubTitle() {
        return subTitle.getText().toString();
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }

    public void setIsNeedShowSubtitleAnimation(boolean isNeedShowSubtitleAnimation) {
        // Only false has an effect here: it stops any running blink, while true leaves the
        // subtitle as it is.
        if (!isNeedShowSubtitleAnimation)
            subTitle.clearAnimation();
    }

    public void setupTitleAnimation(boolean isNeedShowSubtitleAnimation) {
        setIsNeedShowSubtitleAnimation(isNeedShowSubtitleAnimation);
        if (!isNeedShowSubtitleAnimation)
            return;
        // Alpha goes from 1.0 to 0.3 in 1000 ms, then back in REVERSE mode, without end, so one
        // full fade out and in takes 2 s.
        Animation blink = new AlphaAnimation(1.0f, 0.3f);
        blink.setDuration(1000);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        subTitle.startAnimation(blink);
    }
}
