/*
 * Turns a format string into a linked chain of nodes. parseFormat first checks that bracket and
 * brace blocks never nest, then cuts the string into literal text and blocks, splits mixed bracket
 * blocks by character kind, sorts each bracket block's characters and passes the rebuilt string to
 * parseNotation. parseNotation reads that string one character at a time and recurses on the rest,
 * so each node's next node is the parse of the remaining text and the chain ends in
 * EndOfLineToken. The custom notations given to the constructor let extra characters stand for
 * their own character sets inside brackets.
 */
package uz.myid.android.sdk

/**
 * Хелпер класс для парсинга формата ввода.
 *
 * Этот класс преобразует строку формата в дерево состояний и узлов, которое можно использовать для определения поведения при вводе символов.
 *
 * @param customNotations Список пользовательских нотаций, которые можно использовать в формате.
 */
internal class NotationParser constructor(
    private val customNotations: List<Notation>,
) {
    /**
     * Парсит строку формата [formatString] и возвращает корневой узел [ParseNode], представляющий структуру формата.
     *
     * @throws [NotationFormatException] если формат некорректен.
     */
    fun parseFormat(formatString: String): ParseNode {
        // In this validation pass a backslash toggles escaped, so a doubled backslash cancels
        // itself. Any '[' or '{' that appears while a block is open throws, even an escaped one,
        // as in "[0[0]]" or "{a[0]}". An escaped opener outside a block leaves inBlock false.
        var escaped = false
        var inBlock = false
        for (char in formatString) {
            if (char == '\\') {
                escaped = !escaped
                continue
            }
            if (char == '[') {
                if (inBlock) throw NotationFormatException()
                inBlock = escaped.not()
            }
            if ((char == ']') && (escaped.not())) {
                inBlock = false
            }
            if (char == '{') {
                if (inBlock) throw NotationFormatException()
                inBlock = escaped.not()
            }
            if ((char == '}') && (escaped.not())) {
                inBlock = false
            }
            escaped = false
        }
        // In this tokenizing pass an unescaped '[' or '{' closes the pending literal text, and an
        // unescaped ']' or '}' closes the block with its closer included. Backslashes stay in the
        // text. For example, "+7 [000]" gives "+7 " and "[000]".
        val blocks = mutableListOf<String>()

        var current = ""
        var escapeNext = false
        for (char in formatString) {
            if ((char == '\\') && (!escapeNext)) {
                current += char
                escapeNext = true
                continue
            }

            if (((char == '[') || (char == '{')) && (!escapeNext)) {
                if (current.isNotEmpty()) blocks.add(current)
                current = ""
            }
            current += char

            if (((char == ']') || (char == '}')) && (!escapeNext)) {
                blocks.add(current)
                current = ""
            }

            escapeNext = false
        }
        if (current.isNotEmpty()) blocks.add(current)
        val splitBlocks = mutableListOf<String>()
        // Bracket blocks are split wherever the character kind changes between digits (0, 9),
        // letters (A, a) and the symbols - and _. Braced blocks and literal text pass through
        // unchanged. For example, "[00AA]" gives "[00]" and "[AA]": when 'A' arrives, the buffer
        // "[00" contains '0', so "[00]" is emitted and a new buffer starts with "[".
        blocks.forEach { block ->

            if (!block.startsWith("[")) {
                splitBlocks.add(block)
                return@forEach
            }
            var buffer = ""
            (block.indices).forEach { index ->
                val char = block[index]

                if (char == '[') {
                    buffer += char
                    return@forEach
                } else if ((char == ']') && (!buffer.endsWith("\\"))) {
                    buffer += char
                    splitBlocks.add(buffer)
                    return@forEach
                }

                if (((char == '0') || (char == '9')) && ((buffer.contains("A")) || (buffer.contains("a")) || (buffer.contains("-")) || (buffer.contains("_")))) {
                    splitBlocks.add(buffer + "]")
                    buffer = "["
                } else if (((char == 'A') || (char == 'a')) && ((buffer.contains("0")) || (buffer.contains("9")) || (buffer.contains("-")) || (buffer.contains("_")))) {
                    splitBlocks.add(buffer + "]")
                    buffer = "["
                } else if (((char == '-') || (char == '_')) && ((buffer.contains("0")) || (buffer.contains("9")) || (buffer.contains("A")) || (buffer.contains("a")))) {
                    splitBlocks.add(buffer + "]")
                    buffer = "["
                }
                buffer += char
            }
        }
        // The characters of each bracket block are sorted, so "[9009]" becomes "[0099]" and "[aA]"
        // becomes "[Aa]", which puts 0 and A ahead of 9 and a. Symbol blocks map _ to A and - to a
        // before sorting and map them back afterwards, so _ sorts ahead of -, the reverse of their
        // plain character order.
        val normalized = splitBlocks.map {
            var item = it
            if (!item.startsWith("[")) return@map item

            if (item.contains("0") || item.contains("9")) {
                val chars = item.replace("[", "").replace("]", "")
                item = "[" + chars.toCharArray().sorted().joinToString("") + "]"
                return@map item
            }
            if (item.contains("a") || item.contains("A")) {
                val chars = item.replace("[", "").replace("]", "")
                item = "[" + chars.toCharArray().sorted().joinToString("") + "]"
                return@map item
            }
            val chars = item.replace("[", "").replace("]", "").replace("_", "A").replace("-", "a")
            item =
                "[" + chars.toCharArray().sorted().joinToString("") + "]"
            item.replace("A", "_").replace("a", "-")
        }.joinToString("")
        return parseNotation(normalized, false, false, null)
    }

    /**
     * Рекурсивно разбирает строку нотации по одному символу и строит цепочку узлов.
     */
    fun parseNotation(
        notation: String,
        inGroup: Boolean,
        inValueNotation: Boolean,
        previousChar: Char?,
    ): ParseNode {

        // The recursion ends at the empty string with EndOfLineToken. The other branches recurse
        // on notation.drop(1), so stack depth grows with the length of the format.
        val char = notation.firstOrNull()
            ?: return EndOfLineToken()

        // Unescaped brackets and braces only switch modes and produce no node: '[' enters group
        // mode, '{' enters value mode, and either closer leaves both. A single backslash is
        // skipped but becomes previousChar, so a bracket, brace or backslash right after it falls
        // through and is emitted as an ordinary character.
        when {
            char == '[' -> {
                if ((previousChar == null) || ('\\' != previousChar)) {
                    return parseNotation(notation.drop(1), true, false, char)
                }
            }

            char == '{' -> {
                if ((previousChar == null) || ('\\' != previousChar)) {
                    return parseNotation(notation.drop(1), false, true, char)
                }
            }

            char == ']' -> {
                if ((previousChar == null) || ('\\' != previousChar)) {
                    return parseNotation(notation.drop(1), false, false, char)
                }
            }

            char == '}' -> {
                if ((previousChar == null) || ('\\' != previousChar)) {
                    return parseNotation(notation.drop(1), false, false, char)
                }
            }

            char == '\\' -> {
                if ((previousChar == null) || ('\\' != previousChar)) {
                    return parseNotation(notation.drop(1), inGroup, inValueNotation, char)
                }
            }
        }
        if (inGroup) {
            // Inside a group, 0, A and _ make GroupNotation nodes and 9, a and - make
            // RepeatNotation nodes, each with its own fixed range object.
            when {
                char == '0' -> {
                    return GroupNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = Empty.INSTANCE
                    )
                }

                char == 'A' -> {
                    return GroupNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = Cancelled.INSTANCE
                    )
                }

                char == '_' -> {
                    return GroupNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = Idle.INSTANCE
                    )
                }

                // An ellipsis takes its range from the character before it, and a custom notation
                // character maps to that notation's set. It returns a GroupNotation built without
                // a next node, so the characters after it are not parsed. For example, "[0…]"
                // yields a GroupNotation with Empty.INSTANCE for the 0, followed by a second one
                // with Empty.INSTANCE for the ellipsis.
                char == '…' -> {
                    val range =
                        if ((previousChar != null) && ('0' == previousChar)) {
                            Empty.INSTANCE
                        } else if ((previousChar != null) && ('9' == previousChar)) {
                            Empty.INSTANCE
                        } else if ((previousChar != null) && ('A' == previousChar)) {
                            Cancelled.INSTANCE
                        } else if ((previousChar != null) && ('a' == previousChar)) {
                            Cancelled.INSTANCE
                        } else if ((previousChar != null) && ('_' == previousChar)) {
                            Idle.INSTANCE
                        } else if ((previousChar != null) && ('-' == previousChar)) {
                            Idle.INSTANCE
                        } else if ((previousChar != null) && ('…' == previousChar)) {
                            Idle.INSTANCE
                        } else if ((previousChar != null) && ('[' == previousChar)) {
                            Idle.INSTANCE
                        } else {
                            // After a custom notation's character, its set.
                            val custom = customNotations.firstOrNull { Notation.from(it) == previousChar }
                                ?: throw NotationFormatException()
                            CustomRange(custom.characterSet)
                        }
                    return GroupNotation(range)
                }

                char == '9' -> {
                    return RepeatNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = NineDigit
                    )
                }

                char == 'a' -> {
                    return RepeatNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = LowerLetter
                    )
                }

                char == '-' -> {
                    return RepeatNotation(
                        nextNode = parseNotation(notation.drop(1), true, false, char),
                        charCodeRange = DashChar
                    )
                }

                else -> {
                    // A custom notation's character takes a character of its set, optionally when
                    // the notation is optional. Any other character ends parsing with an exception.
                    val custom = customNotations.firstOrNull { Notation.from(it) == char }
                        ?: throw NotationFormatException()
                    // An optional custom notation becomes a RepeatNotation and any other becomes a
                    // GroupNotation, following the same split as 9 and 0 for digits.
                    val nextNode = parseNotation(notation.drop(1), true, false, char)
                    return if (custom.isOptional) RepeatNotation(nextNode, CustomRange(custom.characterSet))
                    else GroupNotation(nextNode, CustomRange(custom.characterSet))
                }
            }
        } else {
            // Outside groups each character is kept as a literal: a CharNode inside braces and a
            // CharEdge elsewhere. The recursive call keeps the same brace mode.
            if (inValueNotation) {
                return CharNode(parseNotation(notation.drop(1), false, true, char), char)
            } else {
                return CharEdge(parseNotation(notation.drop(1), false, false, char), char)
            }
        }
    }
}
