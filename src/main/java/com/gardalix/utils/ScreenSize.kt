package com.gardalix.utils

import android.content.Context

/** 屏幕宽度（像素） */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** 屏幕高度（像素） */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels
