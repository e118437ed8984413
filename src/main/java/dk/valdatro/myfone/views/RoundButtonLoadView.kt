/*
 * Holds an image and a Lottie loading spinner in one button and swaps between them to show a
 * loading state. The init block inflates the layout, binds both children and, when attributes are
 * given, applies padding, the image, the tint and the spinner animation from the
 * RoundButtonLoadView styleable. After that, callers toggle setLoading or change the image, the
 * padding or the spinner colour through the public setters.
 */
package dk.valdatro.myfone.views

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RawRes
import buttonbinding.RoundButtonLoadViewBinding
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.lottie.LottieAnimationView
import dk.valdatro.myfone.R
import app.ui.support.Styleables
import app.util.ViewLookup

class RoundButtonLoadView(context: Context, attrs: AttributeSet?) :
  FrameLayout(context, attrs) {
  var binding: RoundButtonLoadViewBinding? = null

  /**
   * Inflation fails with NullPointerException if either child id is missing, and with
   * ClassCastException if the root is not a FrameLayout.
   */
  init {
    val view: View = LayoutInflater.from(context).inflate(R.layout.round_button_load_view, this, false)
    addView(view)
    val img = ViewLookup.findChildViewById(view, R.id.img) as ImageView?
      ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.img)}")
    val spinner = ViewLookup.findChildViewById(view, R.id.spinner) as LottieAnimationView?
      ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.spinner)}")
    binding = RoundButtonLoadViewBinding(view as FrameLayout, img, spinner)
    // With no attribute set, no padding, image, tint or spinner animation is applied.
    if (attrs != null) {
      val typedArray: TypedArray = context.obtainStyledAttributes(
        attrs,
        Styleables.RoundButtonLoadView, 0, 0
      )
      // Left, top, right and bottom padding of the image
      setImagePadding(
        typedArray.getDimensionPixelSize(1, 0),
        typedArray.getDimensionPixelSize(3, 0),
        typedArray.getDimensionPixelSize(2, 0),
        typedArray.getDimensionPixelSize(0, 0)
      )
      setImageResource(typedArray.getResourceId(5, 0))
      val colorId: Int = typedArray.getResourceId(6, 0)
      // A colour id of 0 means no tint attribute was given, so any earlier tint is cleared instead
      // of kept.
      if (colorId != 0) {
        val imageView: ImageView? = binding?.img as ImageView?
        if (imageView != null) {
          ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(imageView.context, colorId)))
        }
      } else {
        val imageView: ImageView? = binding?.img as ImageView?
        if (imageView != null) {
          ImageViewCompat.setImageTintList(imageView, null)
        }
      }
      // The spinner colour attribute is mandatory whenever attributes are supplied; without it,
      // construction throws.
      if (!typedArray.hasValue(4)) {
        throw IllegalArgumentException("Attribute not defined in set.")
      }
      val spinnerIndex: Int = typedArray.getInt(4, 0)
      // An integer that no SpinnerColor index matches falls back to WHITE.
      val spinnerColor: SpinnerColor =
        SpinnerColor.values().firstOrNull { it.index == spinnerIndex } ?: SpinnerColor.WHITE
      setSpinnerColor(spinnerColor)
      typedArray.recycle()
    }
  }

  fun setLoading(loading: Boolean) {
    // Exactly one of the two children is visible at a time, and GONE also removes the hidden child
    // from layout.
    if (loading) {
      (binding?.img as ImageView?)?.visibility = View.GONE
      (binding?.spinner as LottieAnimationView?)?.visibility = View.VISIBLE
    } else {
      (binding?.img as ImageView?)?.visibility = View.VISIBLE
      (binding?.spinner as LottieAnimationView?)?.visibility = View.GONE
    }
  }

  fun setImagePadding(left: Int, top: Int, right: Int, bottom: Int) {
    (binding?.img as ImageView?)?.setPadding(left, top, right, bottom)
  }

  fun setImageResource(resId: Int) {
    // A resource id of 0 clears the drawable instead of loading a resource.
    if (resId != 0) {
      (binding?.img as ImageView?)?.setImageResource(resId)
    } else {
      (binding?.img as ImageView?)?.setImageDrawable(null)
    }
  }

  fun setSpinnerColor(spinnerColor: SpinnerColor) {
    // The spinner animation is only set outside of edit mode
    if (!isInEditMode) {
      val lottieView = binding?.spinner as LottieAnimationView?
      if (lottieView != null) {
        lottieView.setAnimation(spinnerColor.animationRes)
      }
    }
  }

  /**
   * index must match the integer value stored in the styleable's spinner colour attribute, because
   * the init block looks colours up by that value.
   */
  enum class SpinnerColor(val index: Int, @RawRes val animationRes: Int) {
    WHITE(0, R.raw.progress_bar_white),
    BLUE(1, R.raw.progress_bar_dodger_blue)
  }

}
