/*
 * Maps a list position to a key by applying the key function to that item.
 */
package com.example.ui.screens

import kotlin.jvm.internal.Lambda

internal class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Lambda<Any?>(1), (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
