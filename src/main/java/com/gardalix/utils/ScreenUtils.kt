/*
 * Reads the status bar height in pixels and captures the activity's decor view as a bitmap, with
 * or without the top bar area. A null receiver gives -1 or null. Both snapshots build the view's
 * drawing cache, crop it to screen width and height, then destroy the cache.
 */
package com.gardalix.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

/**
 * 获取通知栏高度
 * @receiver Context?
 * @return Int
 */
fun Context?.getStatusHeight(): Int {
    if (this == null) return -1
    var statusHeight: Int
    try {
        // Reads the resource id from an internal dimen class by reflection; any failure ends in
        // the catch and returns -1.
        val c = Class.forName("com.android.internal.R\$dimen")
        val o = c.newInstance()
        val field = c.getField("status_bar_height")
        val x = Integer.parseInt(field[o].toString())
        statusHeight = this.resources.getDimensionPixelSize(x)
    } catch (e1: Exception) {
        statusHeight = -1
        e1.printStackTrace()
    }

    return statusHeight
}

/**
 * 获取含有通知栏的屏幕截图
 * @receiver Activity?
 * @return Bitmap
 */
fun Activity?.snapShotWithStatusBar(): Bitmap? {
    if (this == null) return null
    val view = this.window.decorView
    view.isDrawingCacheEnabled = true
    view.buildDrawingCache()
    val width = this.getScreenWidth()
    val height = this.getScreenHeight()
    val bmp = Bitmap.createBitmap(view.drawingCache, 0, 0, width, height)
    view.destroyDrawingCache()
    return bmp
}

/**
 * 获取不含有通知栏的屏幕截图
 * @receiver Activity?
 * @return Bitmap
 */
fun Activity?.snapShotWithoutStatusBar(): Bitmap? {
    if (this == null) return null
    val view = this.window.decorView
    view.isDrawingCacheEnabled = true
    view.buildDrawingCache()
    val bmp = view.drawingCache
    val frame = Rect()
    this.window.decorView.getWindowVisibleDisplayFrame(frame)
    // The visible frame's top is used as the bar height: with top 72 and height 1920, the crop
    // starts at row 72 and is 1848 pixels tall.
    val statusHeight = frame.top

    val width = this.getScreenWidth()
    val height = this.getScreenHeight()
    val bp = Bitmap.createBitmap(bmp, 0, statusHeight, width, height - statusHeight)
    view.destroyDrawingCache()
    return bp
}
