/*
 * Attaches center x and y coordinates to one frame's data.
 */
package uz.myid.android.videosdk

data class FrameWithCenter(val frame: FrameData, val centerX: Double, val centerY: Double)
