// Stand-in for ML Kit text recognition, com.google.mlkit.vision.text (TextRecognition,
// TextRecognizer, Text); the served package needs Android native code. process() writes the upright
// bitmap to a temporary PNG (scaled up 2x when narrower than 800 px: small camera text, MRZ lines
// above all, reads much better so) and runs Debian's `tesseract <png> stdout` (tesseract-ocr-eng)
// on the calling thread; blank-line separated parts of its output are the blocks, their lines the
// lines. The result for the last pixels seen is kept, so a held camera frame is not read again.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.MlKitException
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() {
    @Volatile
    private var closed = false
    private var lastPixels: IntArray? = null
    private var lastText: Text? = null

    fun process(image: InputImage): Task<Text> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        return try {
            Tasks.forResult(recognize(image.uprightBitmap()))
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    fun close() {
        closed = true
    }

    @Synchronized
    private fun recognize(bitmap: Bitmap): Text {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val cached = lastText
        if (cached != null && pixels.contentEquals(lastPixels)) return cached
        val text = Text.parse(runTesseract(bitmap))
        lastPixels = pixels
        lastText = text
        return text
    }

    private fun runTesseract(bitmap: Bitmap): String {
        val png = File.createTempFile("ocr", ".png")
        try {
            val factor = if (bitmap.width < 800) 2 else 1
            val scaled = Bitmap.createScaledBitmap(bitmap, bitmap.width * factor, bitmap.height * factor, true)
            png.outputStream().use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (scaled !== bitmap) scaled.recycle()
            val process = try {
                ProcessBuilder(TESSERACT, png.absolutePath, "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start()
            } catch (e: java.io.IOException) {
                throw MlKitException("Cannot run $TESSERACT: ${e.message}", MlKitException.UNAVAILABLE)
            }
            val output = process.inputStream.bufferedReader().readText()
            val exitCode = process.waitFor()
            if (exitCode != 0) {
                throw MlKitException("tesseract failed with exit code $exitCode", MlKitException.UNAVAILABLE)
            }
            return output
        } finally {
            png.delete()
        }
    }

    private companion object {
        const val TESSERACT = "/usr/bin/tesseract"
    }
}

class Text internal constructor(val textBlocks: List<TextBlock>) {
    val text: String = textBlocks.joinToString("\n") { it.text }

    class TextBlock internal constructor(val lines: List<Line>) {
        val text: String = lines.joinToString("\n") { it.text }
    }

    class Line internal constructor(val text: String)

    internal companion object {
        fun parse(output: String): Text = Text(
            output.replace("\u000c", "").split(Regex("\\n\\s*\\n"))
                .map { block -> block.lines().map { it.trim() }.filter { it.isNotEmpty() } }
                .filter { it.isNotEmpty() }
                .map { lines -> TextBlock(lines.map { Line(it) }) },
        )
    }
}
