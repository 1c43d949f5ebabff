package uz.myid.android.videosdk

/**
 * Orders frames by the area of their face box, smallest first.
 */
class AreaComparator : Comparator<FrameData> {
    override fun compare(a: FrameData, b: FrameData): Int =
        (a.boundingBox.width() * a.boundingBox.height()).compareTo(b.boundingBox.width() * b.boundingBox.height())
}
