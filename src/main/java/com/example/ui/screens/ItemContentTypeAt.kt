/*
 * Maps a list position to a content type by applying the function to the item there.
 */
package com.example.ui.screens

import kotlin.jvm.internal.Lambda

internal class ItemContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The index must lie within items; otherwise the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
