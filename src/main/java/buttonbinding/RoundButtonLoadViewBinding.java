package buttonbinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of round_button_load_view: the root, the button's image and the spinner shown in its
 * place while loading.
 */
public final class RoundButtonLoadViewBinding {
    public final FrameLayout root;
    public final ImageView img;
    public final LottieAnimationView spinner;

    public RoundButtonLoadViewBinding(FrameLayout root, ImageView img, LottieAnimationView spinner) {
        this.root = root;
        this.img = img;
        this.spinner = spinner;
    }
}
