/*
 * Declares the community backend's HTTP endpoints as a Retrofit interface. Each suspend method
 * names one relative path and says how its arguments travel, and NetworkApi turns the interface
 * into a working client against one of the two base URLs in the companion. Most arguments go as
 * query parameters, even on POST. Form fields carry only passwords, and one call uploads multipart
 * data. Every result comes wrapped in ApiResponse, with a typed payload for data calls and Any
 * where no payload type is declared. List parameters such as pics[] and cost_ids[] repeat their
 * key once per element.
 */
package com.rz.community.network

import com.rz.community.data.ApiResponse
import com.rz.community.data.FeeRecordBean
import com.rz.community.data.FeeRecordDetailBean
import com.rz.community.data.GetVillageBean
import com.rz.community.data.HouseBean
import com.rz.community.data.HouseManageData
import com.rz.community.data.HouseManageDetailBean
import com.rz.community.data.HouseTypeBean
import com.rz.community.data.IndexBean
import com.rz.community.data.NewsBean
import com.rz.community.data.NewsDetailBean
import com.rz.community.data.NewsTypeBean
import com.rz.community.data.NoticeBean
import com.rz.community.data.NoticeData
import com.rz.community.data.PhoneBean
import com.rz.community.data.RoomFeeRecordBean
import com.rz.community.data.UploadImgBean
import com.rz.community.data.UserInfoBean
import com.rz.community.data.VacancyInfoBean
import com.rz.community.data.WaitPayBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    /**
     * Declared as POST but it has no body parameters, so Retrofit sends an empty body and the
     * phone number travels only in the query string.
     */
    @POST("api/login/sendCode")
    suspend fun sendCode(
        @Query("phone") phone: String
    ): ApiResponse<Any>

    @FormUrlEncoded
    @POST("api/login/login")
    suspend fun login(
        @Query("phone") phone: String,
        @Field("password") password: String,
        @Query("code") code: String?,
    ): ApiResponse<Any>

    //修改密码
    @FormUrlEncoded
    @POST("api/login/changePassword")
    suspend fun changePassword(
        @Query("phone") phone: String,
        @Field("new_password") new_password: String,
        @Query("code") code: String
    ): ApiResponse<Any>

    //获取用户的小区列表
    @GET("api/user/getUserVillage")
    suspend fun getUserVillage(
        @Query("keyword") keyword: String? = null
    ): ApiResponse<GetVillageBean>

    /**
     * Uses the same split as login: the password goes in the form body and the phone in the query.
     * Unlike changePassword, no verification code is sent.
     */
    @FormUrlEncoded
    @POST("api/user/setpassword")
    suspend fun setPassword(
        @Query("phone") phone: String,
        @Field("password") password: String
    ): ApiResponse<Any>

    //首页
    @GET("api/index/index")
    suspend fun index(@Query("village_id") village_id: Int): ApiResponse<IndexBean>

    //公告列表
    @GET("api/news/noticeList")
    suspend fun noticeList(@Query("village_id") village_id: Int): ApiResponse<NoticeBean>


    /**
     * Fetches a single notice by id; its payload type is NoticeData, not the NoticeBean that
     * noticeList returns.
     */
    @GET("api/news/detailNotice")
    suspend fun detailNotice(@Query("notice_id") notice_id: Int): ApiResponse<NoticeData>

    /**
     * Fetches one news item by news_id, whereas newsList filters by type_id and newsType filters
     * by village_id.
     */
    @GET("api/news/detailNews")
    suspend fun detailNews(@Query("news_id") news_id: Int): ApiResponse<NewsDetailBean>


    //资讯列表
    @GET("api/news/newsList")
    suspend fun newsList(@Query("type_id") type_id: Int): ApiResponse<NewsBean>

    //资讯类型
    @POST("api/news/newsType")
    suspend fun newsType(@Query("village_id") village_id: Int): ApiResponse<List<NewsTypeBean>>

    //用户房源列表
    @GET("api/index/allVacancy")
    suspend fun allVacancy(): ApiResponse<List<HouseManageData>>

    //设置当前选择的绑定信息
    @GET("api/user/setUserBind")
    suspend fun setUserBind(@Query("house_user_bind_id") house_user_bind_id: Int): ApiResponse<Any>

    //用户房源详情
    @GET("api/index/detailVacancy")
    suspend fun detailVacancy(@Query("bind_id") bind_id: Int): ApiResponse<HouseManageDetailBean>

    //常用电话
    @GET("api/index/commonPhone")
    suspend fun commonPhone(@Query("village_id") village_id: Int): ApiResponse<List<PhoneBean>>

    /**
     * Both status and bind_id are query parameters on a bodiless POST; bind_id is the same key
     * that detailVacancy, userPerson and createOrder use.
     */
    @POST("api/index/changeStatus")
    suspend fun changeStatus(
        @Query("status") status: Int,
        @Query("bind_id") bind_id: Int
    ): ApiResponse<Any>

    //用户个人信息
    @GET("api/user/userPerson")
    suspend fun userPerson(
        @Query("village_id") village_id: Int,
        @Query("bind_id") bind_id: Int?
    ): ApiResponse<UserInfoBean>

    //修改用户信息
    @POST("api/user/changeUserInfo")
    suspend fun changeUserInfo(
        @Query("nickname") nickname: String,//昵称
        @Query("sex") sex: Int,
        @Query("avatar") avatar: String
    ): ApiResponse<Any>

    //修改头像
    @POST("api/user/changeUserFaceImg")
    suspend fun changeUserFaceImg(
        @Query("face_img") face_img: String,//头像
    ): ApiResponse<Any>

    //上传头像
    @Multipart
    @POST("api/user/uploadFaceImg")
    suspend fun uploadFaceImg(
        @Part("path") path: RequestBody,
        @Part img: MultipartBody.Part
    ): ApiResponse<UploadImgBean>

    //车辆信息修改
    @POST("api/index/changeCar")
    suspend fun changeCar(
        @Query("car_id") car_id: Int?,
        @Query("license_plate") license_plate: String,
        @Query("name") name: String,
        @Query("car_color") car_color: String,
        @Query("brand") brand: String,
        @Query("car_type") car_type: String,
        @Query("village_id") village_id: Int
    ): ApiResponse<Any>

    //车辆删除
    @GET("api/index/deleteCar")
    suspend fun deleteCar(
        @Query("car_id") car_id: Int
    ): ApiResponse<Any>

    //绑定房源
    @POST("api/user/userBindVacancy")
    suspend fun userBindVacancy(
        @Query("type") type: Int,
        @Query("village_id") village_id: Int,
        @Query("vacancy_id") vacancy_id: Int,
        @Query("relatives_type") relatives_type: Int?,
        @Query("phone_num") phone_num: String?,
        @Query("phone") phone: String,
        @Query("name") name: String,
        @Query("id_card") id_card: String,
        @Query("memo") memo: String?,
        @Query("barnd") brand: String?,
        @Query("car_type") car_type: String?,
        @Query("license_plate") license_plate: String?,
        @Query("car_color") car_color: String?
    ): ApiResponse<Any>


    //问题反馈
    @POST("api/feedback/uploadFeedBack")
    suspend fun repair(
        @Query("type") type: Int,
        @Query("content") content: String,
        @Query("pics[]") pics: List<String>?,
    ): ApiResponse<Any>

    //获取楼栋列表
    @GET("api/index/getLayoutList")
    suspend fun getLayoutList(
        @Query("village_id") village_id: Int
    ): ApiResponse<List<HouseTypeBean>>

    //获取楼栋列表
    @GET("api/index/buildList")
    suspend fun getBuildList(
        @Query("village_id") village_id: Int,
        @Query("layout_id") layout_id: Int,
        @Query("parent_id") parent_id: Int
    ): ApiResponse<List<HouseBean>>

    //获取房源信息详情
    @GET("api/index/getVacancyInfo")
    suspend fun getVacancyInfo(
        @Query("vacancy_id") vacancy_id: Int
    ): ApiResponse<VacancyInfoBean>

    //缴费列表
    @GET("api/payorder/getPayList")
    suspend fun getPayList(): ApiResponse<List<FeeRecordBean>>

    //获取缴费详细详情
    @POST("api/payorder/getDetailPay")
    suspend fun getDetailPay(@Query("cost_id") cost_id: Int): ApiResponse<FeeRecordDetailBean>


    //待缴费列表
    @POST("api/payorder/payList")
    suspend fun waitPayList(): ApiResponse<List<WaitPayBean>>


    //房屋待缴费列表
    @POST("api/payorder/vacancyPayList")
    suspend fun vacancyPayList(
        @Query("type") type: String,
        @Query("vacancy_id") vacancy_id: Int,
    ): ApiResponse<RoomFeeRecordBean>


    //房屋已缴费列表
    @POST("api/payorder/vacancyPayedList")
    suspend fun vacancyPayedList(
        @Query("type") type: String,
        @Query("vacancy_id") vacancy_id: Int,
    ): ApiResponse<RoomFeeRecordBean>

    //订单生成
    @POST("api/payorder/createOrder")
    suspend fun createOrder(
        @Query("bind_id") bind_id: Int,
        @Query("cost_ids[]") cost_ids: List<Int>,
        @Query("total_money") total_money: Double,
        @Query("vacancy_id") vacancy_id: Int,
    ): ApiResponse<Any>

    //支付订单
    @POST("api/payorder/createPaySign")
    suspend fun createPaySign(
        @Query("order_id") order_id: Int,
        @Query("total_money") total_money: Double,
        @Query("vacancy_id") vacancy_id: Int,
        @Query("pay_type") pay_type: String,
    ): ApiResponse<Any>

    /**
     * These are the base URLs passed to NetworkApi.getApi by the top-level apiService and
     * apiService1 properties. Each keeps its trailing slash because Retrofit rejects a base URL
     * that does not end in one, and the relative endpoint paths above are joined after it.
     */
    companion object {
        //外网的API接口
        const val SERVER_URL = "http://test.api.example/"

        //公开的API接口
        const val SERVER_URL1 = "https://wanandroid.com/"
    }
}
