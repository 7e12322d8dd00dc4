/*
 * Shows and hides a touch-blocking loader overlay and loads remote images with Glide. showLoader
 * reveals the overlay, blocks window touches, hides the keyboard, dismisses the current snackbar
 * and starts a frame animation on the shared handler. The animation reposts itself until
 * hideLoader clears that handler and restores touches.
 */
package app.prefs

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bralatia.safsmsparent.R
import java.util.LinkedList

class LoaderHelper() {

    /**
     * Every animation frame is posted here, so hideLoader can cancel them all with one call.
     */
    val handler = Handler()

    fun loadImage(
        context: Context,
        imageView: ImageView,
        imageUrl: String,
        vararg placeHolderImage: Int
    ) {
        // Only the first vararg value is used; with none, loader_3 serves as both placeholder and
        // error image.
        val imageId = when {
            placeHolderImage.isNotEmpty() -> placeHolderImage[0]
            else -> R.drawable.loader_3
        }

        Glide.with(context).load(imageUrl)
            .apply(RequestOptions().fitCenter())
            .apply(RequestOptions().placeholder(imageId).error(imageId))
            .listener(
                object : RequestListener<Drawable> {
                    // Returning false in both callbacks leaves Glide to apply the loaded or error
                    // drawable to the target as usual.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                }
            )
            .into(imageView)
    }

    fun hideLoader(bralatiaLoader: RelativeLayout, activity: AppCompatActivity) {
        // Passing null removes every pending runnable on this handler, which stops the animation
        // chain started by startLoaderAnimation.
        handler.removeCallbacksAndMessages(null);
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        bralatiaLoader.visibility = View.INVISIBLE
    }

    fun showLoader(
        bralatiaLoader: RelativeLayout,
        loader: ImageView,
        activity: AppCompatActivity
    ) {
        bralatiaLoader.visibility = View.VISIBLE
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        bralatiaLoader.hideKeyboard()
        dismissSnackbar()
        startLoaderAnimation(loader)
    }

    /**
     * Method to paint the image and execute frame by frame painting after delay of 500ms
     */
    fun startLoaderAnimation(view: ImageView) {
        // A one-element list serves as a mutable index holder that the anonymous runnable can
        // update between runs; it starts at 0.
        val frameIndex = LinkedList<Int>()
        frameIndex.add(0, 0)
        val frames = intArrayOf(
            R.drawable.loader_1,
            R.drawable.loader_2,
            R.drawable.loader_3
        )
        // The first frame shows after 500 ms, then the index runs 0, 1, 2, 0; a second showLoader
        // starts another chain, which hideLoader also cancels.
        handler.postDelayed(object : Runnable {
            override fun run() {
                view.setImageResource(frames[frameIndex[0]])
                frameIndex[0] = (frameIndex[0] + 1) % frames.size
                handler.postDelayed(this, 500)
            }
        }, 500)
    }

}
