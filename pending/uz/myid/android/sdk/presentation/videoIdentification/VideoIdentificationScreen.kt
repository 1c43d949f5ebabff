// Placeholder for the screen whose source (src/main/java, same path) is still kept out of the
// build (see README): it closes at once, so the host app gets onUserExited. Deleted when the
// screen's own file builds.
package uz.myid.android.sdk.presentation.videoIdentification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class VideoIdentificationScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
