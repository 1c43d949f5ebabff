package uz.myid.android.sdk

/**
 * The MaskFormatter class takes in [format] and [customNotations]
 * as parameters and parses the [format] to extract the masks and then iterates over the input
 * characters to generate the formatted output.
 *
 * @property format defines the pattern or format to be applied to the input `String`.
 * @property customNotations the list of custom Notation objects used while parsing the format.
 */
internal open class MaskFormatter(
    format: String,
    customNotations: List<Notation>,
) {
    val head: ParseNode = NotationParser(customNotations).parseFormat(format)

    /**
     * The [formatWithCompletion] function is a mask format applicator that formats an input
     * `String` to a specified mask format.
     *
     * @param text the [CaretString] object that is used in [formatWithCompletion] function.
     *
     * @return An [ExtractionResult] object containing a [CaretString] which represents the text formatted
     *         using the current mask, a String representing the extracted characters, a int
     *         representing the affinity of the resulting formatted string, and a boolean indicating
     *         whether it's editable or not.
     */
    open fun formatWithCompletion(text: CaretString): ExtractionResult {
        var result = ""
        var extractedValue = ""
        val cursor = createCursor(text)
        var caretPosition = text.caretPosition
        var currentNode: ParseNode = head
        val permFillStack = MaskStepStack()
        var canInsertMore = cursor.canAdvance()
        // True while the next input character lies before the caret.
        var isInsideMask = cursor.position < cursor.caretString.caretPosition
        var char: Char? = cursor.nextChar()
        var affinity = 0
        while (char != null) {
            val leaf = currentNode.resultFor(char)
            if (leaf != null) {
                // Optional fallbacks seen before the caret are recorded. The RequiredElement pass
                // below uses them to strip trailing fixed symbols.
                if (isInsideMask) {
                    permFillStack.pushOrClear(currentNode.emptyResult())
                }
                currentNode = leaf.next
                result += leaf.symbol ?: ""
                extractedValue += leaf.extracted ?: ""
                // A consuming leaf reads the next input character and adds 1 to affinity. The
                // continue skips the decrement at the bottom of the loop.
                if (leaf.consumesInput) {
                    canInsertMore = cursor.canAdvance()
                    isInsideMask = cursor.position < cursor.caretString.caretPosition
                    char = cursor.nextChar()
                    affinity += 1
                    continue
                }

                // A non-consuming leaf inserts a fixed symbol without reading input, so the same
                // character is tried again at the next node. While input remains, the caret moves
                // past the inserted symbol.
                if (canInsertMore && leaf.symbol != null) {
                    caretPosition++
                }
            } else {
                // A rejected character before the caret is dropped, so the caret moves left by
                // one.
                if (isInsideMask) {
                    caretPosition--
                }
                canInsertMore = cursor.canAdvance()
                isInsideMask = cursor.position < cursor.caretString.caretPosition
                char = cursor.nextChar()
            }

            // Affinity falls by 1 for every inserted symbol and every rejected character. Example:
            // three characters consumed and one literal inserted give 3 - 1 = 2.
            affinity -= 1
        }

        // With active optional gravity, empty results are appended until a node has none.
        while (text.caretGravity is OptionalElement &&
            text.caretGravity.active &&
            canInsertMore
        ) {
            val leaf = currentNode.emptyResult() ?: break
            currentNode = leaf.next
            result += leaf.symbol ?: ""
            extractedValue += leaf.extracted ?: ""
            if (leaf.symbol != null) {
                caretPosition++
            }
        }

        // With active required gravity, recorded steps are popped while the caret is at the end. A
        // trailing symbol or extracted char equal to the step's is removed.
        while (text.caretGravity is RequiredElement &&
            text.caretGravity.active &&
            !permFillStack.empty()
        ) {
            val step = permFillStack.pop() as MaskStep
            if (result.length == caretPosition) {
                if (step.symbol != null && step.symbol == result.last()) {
                    result = result.dropLast(1)
                    caretPosition--
                }
                if (step.extracted != null && step.extracted == extractedValue.last()) {
                    extractedValue = extractedValue.dropLast(1)
                }
            } else if (step.symbol != null) {
                caretPosition--
            }
        }
        return ExtractionResult(
            formattedText =
                CaretString(
                    string = result,
                    caretPosition = caretPosition,
                    caretGravity = text.caretGravity,
                ),
            extractedValue = extractedValue,
            affinity = affinity,
            complete = isEditable(currentNode),
        )
    }

    /**
     * Creates a [CaretCursor] object to manage cursor position within a sequence of characters.
     *
     * @param text is used to represent the string on which the [CaretCursor] will be created from.
     *
     * @return [CaretCursor] object.
     */
    open fun createCursor(text: CaretString): CaretCursor = CaretCursor(text, 0)

    /**
     * Counts the notations in the chain that starts at [head]. The count
     * is based on the [CharNode], [CharEdge], [GroupNotation], and [RepeatNotation] subclasses.
     *
     * @return the count of [CharNode], [CharEdge], [GroupNotation], and [RepeatNotation] objects in the mask.
     */
    fun countNotations(): Int {
        var result = 0
        var current: ParseNode? = head
        // Walks parent links, not next links. It stops at null or at EndOfLineToken.
        while (current != null && current !is EndOfLineToken) {
            when (current) {
                is CharNode, is CharEdge, is GroupNotation, is RepeatNotation -> {
                    result++
                }
            }
            current = current.parent
        }
        return result
    }

    companion object {
        val cache = hashMapOf<Any, Any>()

        /** Follows the nodes until one decides whether the mask can still be edited. */
        @JvmStatic
        fun isEditable(node: ParseNode): Boolean =
            when (node) {
                is EndOfLineToken -> true
                is GroupNotation -> node.wrapper is InheritedTypeWrapper
                is CharNode -> false
                else -> isEditable(node.nextNode())
            }
    }
}
