/*
 * Runnable cycling an ImageView through frameIds, storing the index in frameIndex[0] and reposting
 * itself on owner's handler every 500 ms.
 */
package app.prefs

import android.widget.ImageView
import java.util.LinkedList

class LoaderFrameTask(
    val imageView: ImageView,
    val frameIds: IntArray,
    val frameIndex: LinkedList<Int>,
    val owner: LoaderHelper
) : Runnable {
    override fun run() {
        imageView.setImageResource(frameIds[frameIndex[0]])
        frameIndex[0] = (frameIndex[0] + 1) % frameIds.size
        owner.handler.postDelayed(this, 500)
    }

}
