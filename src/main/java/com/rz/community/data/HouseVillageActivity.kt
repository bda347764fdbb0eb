package com.rz.community.data

//小区活动
data class HouseVillageActivity(
    val activity_end_time: String,
    val activity_start_time: String,
    val add_time: String,
    val apply_end_time: String,
    val apply_fee: String,
    val apply_limit_num: String,
    val apply_now_num: String,
    val apply_start_time: String,
    val content: String,
    val go_url: String,
    val id: String,
    val is_repeat_join: String,
    val last_time: String,
    val pic: String,
    val sort: String,
    val status: String,
    val statusDesc: String,
    val statuss: Int,
    val stop_apply_time: String,
    val title: String,
    val village_id: String
)
