// Stand-in for ML Kit's com.google.mlkit.vision.common.PointF3D: a point with x, y and z.
package com.google.mlkit.vision.common

class PointF3D private constructor(val x: Float, val y: Float, val z: Float) {
    override fun toString() = "PointF3D($x, $y, $z)"

    companion object {
        @JvmStatic
        fun from(x: Float, y: Float, z: Float) = PointF3D(x, y, z)
    }
}
