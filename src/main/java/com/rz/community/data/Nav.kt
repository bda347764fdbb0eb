/*
 * Pairs an integer img value with a name string.
 */
package com.rz.community.data

data class Nav(val img:Int, val name:String)
