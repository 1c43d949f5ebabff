// Stand-in for ML Kit's com.google.mlkit.vision.interfaces.Detector: what the stand-in face and
// face-mesh detectors share, so an analyzer can run a list of them (the SDK's MlKitAnalyzer).
package com.google.mlkit.vision.interfaces

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

interface Detector<DetectionResultT> {
    fun process(image: InputImage): Task<DetectionResultT>

    fun close()
}
