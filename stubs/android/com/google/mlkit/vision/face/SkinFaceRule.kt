// Stand-in helper for the ML Kit face detector (no ML Kit counterpart): finds faces from pixels.
// A face is the bounding box of a 4-connected region of skin-toned pixels (R > 95, G > 40, B > 20,
// R > G, R > B, R - min(G, B) > 15), searched on a copy sampled down to at most 160 px a side and
// then measured exactly on the full pixels, at least minFaceSize of the image width wide. Eyes are
// the dark regions (luminance < 60) inside the face box whose centre is in its upper half and which
// don't reach its top edge. An eye's open probability is clamp((height / width) / 0.5, 0, 1); no eye,
// or one dark region wider than half the face (a bar, like sunglasses), gives 0 for both. Euler Y:
// the eyes' midpoint offset from the box centre, / (face width / 2) * 45 degrees; Z: the slope of the
// line between the eye centres; X: (0.35 - eyes' height from the top / face height) * 60 degrees.
// Plain Kotlin on ARGB ints, no Android types.
package com.google.mlkit.vision.face

import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

internal class SkinFace(
    val left: Int, val top: Int, val right: Int, val bottom: Int,
    val eulerX: Float, val eulerY: Float, val eulerZ: Float,
    /** The subject's left eye: the one on the image's right. */
    val leftEyeOpen: Float, val rightEyeOpen: Float,
)

internal object SkinFaceRule {
    private const val MAX_SIDE = 160

    fun isSkin(c: Int): Boolean {
        val r = c shr 16 and 0xff
        val g = c shr 8 and 0xff
        val b = c and 0xff
        return r > 95 && g > 40 && b > 20 && r > g && r > b && r - min(g, b) > 15
    }

    fun isDark(c: Int): Boolean {
        val r = c shr 16 and 0xff
        val g = c shr 8 and 0xff
        val b = c and 0xff
        return 299 * r + 587 * g + 114 * b < 60_000
    }

    /** [pixels] are ARGB, row by row. Faces are ordered from left to right. */
    fun find(pixels: IntArray, width: Int, height: Int, minFaceSize: Float): List<SkinFace> {
        if (width <= 0 || height <= 0) return emptyList()
        val step = max(1, (max(width, height) + MAX_SIDE - 1) / MAX_SIDE)
        val sw = (width + step - 1) / step
        val sh = (height + step - 1) / step
        val small = BooleanArray(sw * sh) { i ->
            val x = min((i % sw) * step + step / 2, width - 1)
            val y = min((i / sw) * step + step / 2, height - 1)
            isSkin(pixels[y * width + x])
        }
        val faces = ArrayList<SkinFace>()
        for (region in regions(small, sw, sh)) {
            // Exact bounds of the skin pixels around the region, on the full pixels.
            val x0 = max(0, (region.minX - 1) * step)
            val y0 = max(0, (region.minY - 1) * step)
            val x1 = min(width, (region.maxX + 2) * step)
            val y1 = min(height, (region.maxY + 2) * step)
            var left = Int.MAX_VALUE
            var top = Int.MAX_VALUE
            var right = -1
            var bottom = -1
            for (y in y0 until y1) for (x in x0 until x1) {
                if (isSkin(pixels[y * width + x])) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
            if (right < 0) continue
            right++
            bottom++
            if (right - left < minFaceSize * width) continue
            faces += withEyes(pixels, width, left, top, right, bottom)
        }
        faces.sortBy { it.left }
        return faces
    }

    private fun withEyes(pixels: IntArray, width: Int, left: Int, top: Int, right: Int, bottom: Int): SkinFace {
        val fw = right - left
        val fh = bottom - top
        val dark = BooleanArray(fw * fh) { i -> isDark(pixels[(top + i / fw) * width + left + i % fw]) }
        val minArea = max(4, fw * fh / 2000)
        val candidates = regions(dark, fw, fh)
            .filter { it.count >= minArea && it.minY > 0 && it.centreY < fh / 2.0 }
            .sortedByDescending { it.count }
        var leftEye = 0f
        var rightEye = 0f
        var z = 0.0
        val midX: Double
        val midY: Double
        when {
            candidates.isEmpty() -> return SkinFace(left, top, right, bottom, 0f, 0f, 0f, 0f, 0f)
            candidates[0].width > fw / 2.0 -> {
                midX = candidates[0].centreX
                midY = candidates[0].centreY
            }
            candidates.size == 1 -> {
                val eye = candidates[0]
                if (eye.centreX > fw / 2.0) leftEye = openness(eye) else rightEye = openness(eye)
                midX = eye.centreX
                midY = eye.centreY
            }
            else -> {
                val (a, b) = candidates.take(2).sortedBy { it.centreX }
                rightEye = openness(a)
                leftEye = openness(b)
                z = Math.toDegrees(atan2(b.centreY - a.centreY, b.centreX - a.centreX))
                midX = (a.centreX + b.centreX) / 2
                midY = (a.centreY + b.centreY) / 2
            }
        }
        val y = (midX - fw / 2.0) / (fw / 2.0) * 45
        val x = (0.35 - midY / fh) * 60
        return SkinFace(left, top, right, bottom, clampAngle(x), clampAngle(y), clampAngle(z), leftEye, rightEye)
    }

    private fun openness(eye: Region): Float = (eye.height.toFloat() / eye.width / 0.5f).coerceIn(0f, 1f)

    private fun clampAngle(degrees: Double): Float = degrees.coerceIn(-90.0, 90.0).toFloat()

    class Region(var minX: Int, var minY: Int, var maxX: Int, var maxY: Int, var count: Int = 0) {
        val width get() = maxX - minX + 1
        val height get() = maxY - minY + 1
        val centreX get() = (minX + maxX + 1) / 2.0
        val centreY get() = (minY + maxY + 1) / 2.0
    }

    /** 4-connected regions of the true cells of a w x h mask. */
    fun regions(mask: BooleanArray, w: Int, h: Int): List<Region> {
        val seen = BooleanArray(mask.size)
        val queue = IntArray(mask.size)
        val result = ArrayList<Region>()
        for (start in mask.indices) {
            if (!mask[start] || seen[start]) continue
            val region = Region(start % w, start / w, start % w, start / w)
            var head = 0
            var tail = 0
            queue[tail++] = start
            seen[start] = true
            while (head < tail) {
                val i = queue[head++]
                val x = i % w
                val y = i / w
                region.count++
                if (x < region.minX) region.minX = x
                if (x > region.maxX) region.maxX = x
                if (y < region.minY) region.minY = y
                if (y > region.maxY) region.maxY = y
                if (x > 0 && mask[i - 1] && !seen[i - 1]) { seen[i - 1] = true; queue[tail++] = i - 1 }
                if (x < w - 1 && mask[i + 1] && !seen[i + 1]) { seen[i + 1] = true; queue[tail++] = i + 1 }
                if (y > 0 && mask[i - w] && !seen[i - w]) { seen[i - w] = true; queue[tail++] = i - w }
                if (y < h - 1 && mask[i + w] && !seen[i + w]) { seen[i + w] = true; queue[tail++] = i + w }
            }
            result += region
        }
        return result
    }
}
