/*
 * Holds one list of news items together with an integer total.
 */
package com.rz.community.data

data class NewsBean(val data:List<New>, val total:Int)
