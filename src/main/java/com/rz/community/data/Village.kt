/*
 * Pairs the pigcms_id and village_id strings, compared by value as a data class.
 */
package com.rz.community.data

data class Village (val pigcms_id:String,val village_id:String)
