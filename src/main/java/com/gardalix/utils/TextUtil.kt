package com.gardalix.utils

import android.graphics.Rect
import android.text.Layout
import android.widget.TextView

/**
 * 获取文字的高度
 * @receiver TextView?
 * @return Int?
 */
fun TextView?.getTextHeight():Int?{
    if(this == null) return null
    val bounds = Rect()
    val textPaint = this.paint
    val text = this.text.toString()
    // Bounds are the tight ink box of the glyphs, so the height varies with the characters, not
    // the line height.
    textPaint?.getTextBounds(text, 0, text.length, bounds)
    return bounds.height()
}

/**
 * 获取文字的宽度
 * @receiver TextView?
 * @return Int?
 */
fun TextView?.getTextWidth():Int?{
    if(this == null) return null
    // Fractional width is truncated by toInt.
    return Layout.getDesiredWidth(this.text, this.paint).toInt()
}

/**
 * 获取文字的宽度
 * @receiver TextView?
 * @return Float?
 */
fun TextView?.getTextWidthF():Float?{
    if(this == null) return null
    return this.paint.measureText(this.text.toString())
}
