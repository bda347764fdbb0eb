/*
 * Pairs a title with optional content that defaults to an empty string.
 */
package com.rz.community.data

data class MarqueeViewBean(val title:String, val content:String="")
