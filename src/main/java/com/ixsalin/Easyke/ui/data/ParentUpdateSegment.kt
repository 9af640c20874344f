/*
 * Splits parent-update text into an ordered list of text and image segments, whose fields can be
 * changed in place. Both parsers split on the "[图片]" marker and put the matching image ahead of
 * each text part after the first.
 */
package com.ixsalin.Easyke.ui.data

import com.ixsalin.Easyke.models.ParentUpdate
import java.io.File

sealed class ParentUpdateSegment {
    class TextSegment(var text: String = "") : ParentUpdateSegment()
    class ImageSegment(
            val file: File? = null,
            var image: ParentUpdate.Image? = null,
            var ready: Boolean = false,
            var expanded: Boolean = false
    ) : ParentUpdateSegment()

    companion object {
        // Each "[图片]" placeholder marks the position of the next image between text parts.
        fun parseContent(content: ParentUpdate.Content): List<ParentUpdateSegment> =
                content.content
                        .split("[图片]")
                        .flatMapIndexed { index, it ->
                            mutableListOf<ParentUpdateSegment>().apply {
                                // Images beyond the markers are dropped, and markers beyond the
                                // images get no image. Example: "a[图片]b[图片]c" with one image gives
                                // Text a, Image 0, Text b, Text c.
                                if (index > 0 && index - 1 < content.images.size) {
                                    add(
                                            ImageSegment(
                                                    image =
                                                            content.images[index - 1],
                                            )
                                    )
                                }
                                // Empty parts are kept, so a leading marker yields an empty
                                // TextSegment first.
                                add(TextSegment(it))
                            }
                        }

        fun parseDraft(draft: ParentUpdate.Draft): List<ParentUpdateSegment> =
                draft.content
                        .split("[图片]")
                        .flatMapIndexed { index, it ->
                            mutableListOf<ParentUpdateSegment>().apply {
                                if (index > 0 && index - 1 < draft.images.size) {
                                    // Draft images are segment objects already and are added as
                                    // the same instances, not copied.
                                    add(draft.images[index - 1])
                                }
                                add(TextSegment(it))
                            }
                        }
    }
}
