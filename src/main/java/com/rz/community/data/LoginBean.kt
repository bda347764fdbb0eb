/*
 * Holds token, uid and phone; pwd and userBindInfo take defaults when omitted.
 */
package com.rz.community.data

data class LoginBean(val token:String, val uid:Int, val phone:String, val pwd:Int = 0,
                val userBindInfo: UserBindInfo = UserBindInfo())
