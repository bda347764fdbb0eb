package com.rz.community.util

/**
 * @Desc: 接口配置
 */
object ApiConfig {

    /**请求地址*/
    const val BASE_URL = "https://api.example"

    /**微信*/
    const val APP_ID = "YOUR_WECHAT_APP_ID"

    /**隐私权*/
    const val PRIVACY_URL = "http://privacy.example/#/commuty-privacy"

    /**极光设置tag*/
    const val JPUSH_SET_TAG = 2000

}
