/*
 * Shows one of the user's houses, picked by index from a list passed in the intent extras.
 * updateInfo fills the header from that list entry, then fetches the house's detail to fill the
 * host phone row, the cohabitant list and the car list. From this screen the user can switch house
 * through a bottom menu, accept, reject or unbind cohabitants after a confirm dialog, and add,
 * edit or delete cars through a custom dialog. After each of those server changes succeeds,
 * updateInfo runs again, so the screen always reloads from the server. mHouseManageData marks the
 * current house, and mName holds the name from the last detail response, used when saving a car.
 */
package com.rz.community.activity

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.SpanUtils
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.v3.BottomMenu
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.interfaces.OnMenuItemClickListener
import com.rz.community.R
import com.rz.community.adapter.CarAdapter
import com.rz.community.adapter.CohabitAdapter
import com.rz.community.data.HouseManageData
import com.rz.community.ext.gone
import com.rz.community.ext.toast
import com.rz.community.ext.visible
import com.rz.community.network.apiService
import com.rz.community.util.GlideImageLoader
import kotlinx.android.synthetic.main.activity_house_manage.*
import kotlinx.coroutines.launch

class HouseManageActivity : BaseActivity() {
    /**
     * The house now on screen. Switching house replaces it, and request callbacks read it when
     * they run, not when they were started.
     */
    lateinit var mHouseManageData: HouseManageData
    /**
     * Every house from the extras, in order. The change-house menu index points straight into this
     * list.
     */
    lateinit var mHouseManageList: List<HouseManageData>
    var mSelectedPosition = 0
    override fun getLayoutResId(): Int {
        return R.layout.activity_house_manage
    }

    /**
     * updateInfo reads both lateinit fields, so the extras must hold "houseManageList" and a valid
     * "position". A missing list fails at the !! check, and a missing position defaults to 0.
     */
    override fun initData() {
        intent.extras?.apply {
            mSelectedPosition = getInt("position")
            mHouseManageList = getParcelableArrayList("houseManageList")!!
            mHouseManageData = mHouseManageList[mSelectedPosition]
        }
        updateInfo()
    }

    /**
     * Runs at start, after switching house, and after each successful cohabitant or car change.
     * The header is set at once, while the rest waits for the detail request.
     */
    fun updateInfo() {
        // Empty or null logo paths fall back to the bundled default image.
        if (!mHouseManageData.village_logo.isNullOrEmpty()) {
            GlideImageLoader.loadShapeImage(
                mContext,
                "http:assets.example" + mHouseManageData.village_logo,
                ivLogo
            )
        } else {
            ivLogo.setImageResource(R.mipmap.ic_village_default)
        }
        tvVillageName.text = mHouseManageData.village_name

        val pass_time = mHouseManageData.pass_time
        // A real value gets the move-in suffix, so X shows as "X入住". An empty value or the
        // placeholder itself shows the placeholder alone.
        if (!pass_time.isNullOrEmpty() && pass_time != "暂无") {
            tvPassTime.text = "${pass_time}入住"
        } else {
            tvPassTime.text = "暂无"
        }
        tvVillageAddress.text = mHouseManageData.vacancy_address
        // A first count taken from the list entry. Once the detail answer arrives, the count from
        // its car list replaces it.
        tvCarNumber.text = "${mHouseManageData.car_total}部车辆"
        tvType.text = "我是${mHouseManageData.type_zh}"

        // Header fields come straight from the list entry. The cohabitant and car sections wait
        // for the detail request, which is re-run on every updateInfo call; an answer for a house
        // no longer selected is dropped.
        val bindId = mHouseManageData.house_user_bind_id
        request({
            apiService.detailVacancy(mHouseManageData.house_user_bind_id)
        }, { data ->
            if (bindId != mHouseManageData.house_user_bind_id) return@request
            // Set before setList below, so rows bound by that call see this house's type.
            mCohabitAdapter.curType = data.type
            // A null name becomes empty. showCarDialog falls back to this when the car itself has
            // no name.
            mName = data.name ?: ""
            // The host row shows only for type 2 with a non-empty phone. Every other case hides
            // it, so a row left from the previous house does not linger.
            if (data.type == 2) {
                if (!data.phone.isNullOrEmpty()) {
                    rlHostPhone.visible()
                    tvHostPhone.text = "$mName   ${data.phone}"
                    // The listener holds this response's phone. It dials at once if CALL_PHONE is
                    // granted, or else asks through requestPermission, which dials after the
                    // grant.
                    tvHostDial.setOnClickListener {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            PhoneUtils.dial(data.phone)
                        } else {
                            requestPermission(data.phone)
                        }
                    }
                } else {
                    rlHostPhone.gone()
                }
            } else {
                rlHostPhone.gone()
            }
            val user = data.user
            // A null or empty list hides the section and its divider. The adapter keeps its old
            // rows, hidden, until a later non-empty answer replaces them.
            if (user.isNullOrEmpty()) {
                layoutCohabit.gone()
                vCohabit.gone()
            } else {
                layoutCohabit.visible()
                vCohabit.visible()
                mCohabitAdapter.setList(user)
            }

            val car = data.car
            // orEmpty makes a null car list count as 0.
            tvCarNumber.text = "${car.orEmpty().size}部车辆"
            if (car.isNullOrEmpty()) {
                layoutCar.gone()
                vCar.gone()
            } else {
                // The title counts cars in the detail response, as tvCarNumber does.
                tvCarTitle.text = "车辆管理（${car.size}辆）"
                layoutCar.visible()
                vCar.visible()
                mCarAdapter.setList(car)
            }
        })
    }

    /**
     * Both adapters are built on first use, which is the wiring in initView, and are reused for
     * every house.
     */
    private val mCohabitAdapter by lazy { CohabitAdapter() }
    private val mCarAdapter by lazy { CarAdapter() }

    override fun initView() {
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "房屋管理"
        // Only these three child views send clicks to the listener below.
        mCohabitAdapter.addChildClickViewIds(
            R.id.tvDisagree,
            R.id.tvAgree,
            R.id.tvUnbind
        )
        // Each action sends the cohabitant row's own bind id, not the house's, along with the
        // status code for that button.
        mCohabitAdapter.setOnItemChildClickListener { _, view, position ->
            val user = mCohabitAdapter.getItem(position)
            when (view.id) {
                R.id.tvAgree -> {
                    changeStatus(1, user.house_user_bind_id, "是否确定接受同住人？", "接受中")
                }
                R.id.tvDisagree -> {
                    changeStatus(0, user.house_user_bind_id, "是否确定拒绝同住人？", "拒绝中")
                }
                R.id.tvUnbind -> {
                    changeStatus(3, user.house_user_bind_id, "是否确定解绑同住人？", "解绑中")
                }
            }
        }
        rvCohabit.adapter = mCohabitAdapter

        // A row tap opens the dialog filled with that car. Its nonzero car_id puts the dialog in
        // edit mode.
        mCarAdapter.setOnItemClickListener { _, _, position ->
            val car = mCarAdapter.getItem(position)
            showCarDialog(
                car.car_id,
                car.name,
                car.brand,
                car.car_type,
                car.license_plate,
                car.car_color
            )
        }
        rvCar.adapter = mCarAdapter

        // isShown is also false while a parent is hidden. The arrow turns to 180 when the list
        // opens and back to 0 when it closes.
        vCohabitTop.setOnClickListener {
            if (rvCohabit.isShown) {
                ivArrowCohabit.rotation = 0f
                rvCohabit.gone()
            } else {
                ivArrowCohabit.rotation = 180f
                rvCohabit.visible()
            }
        }
        vCarTop.setOnClickListener {
            if (rvCar.isShown) {
                ivArrowCar.rotation = 0f
                rvCar.gone()
            } else {
                ivArrowCar.rotation = 180f
                rvCar.visible()
            }
        }
        // Labels are "village-address" in list order, so the chosen index is the list position.
        // Choosing the current house just reloads it.
        tvChangeHouse.setOnClickListener {
            val houseList = mutableListOf<String>()
            for (house in mHouseManageList) {
                houseList.add("${house.village_name}-${house.vacancy_address}")
            }
            BottomMenu.show(this@HouseManageActivity, houseList.toList(), OnMenuItemClickListener { _, index ->
                mSelectedPosition = index
                mHouseManageData = mHouseManageList[mSelectedPosition]
                updateInfo()
            }).setTitle("请选择房屋")
        }

        // With no arguments car_id is 0, so the dialog opens in add mode.
        btnAddCar.setOnClickListener {
            showCarDialog()
        }
    }

    /**
     * car_id 0 means add mode: the title reads add, the left button is cancel, and save sends a
     * null id. Any other id means edit mode, with delete on the left.
     */
    private fun showCarDialog(
        car_id: Int = 0,
        name: String = "",
        carBrand: String = "",
        carType: String = "",
        carNo: String = "",
        carColor: String = ""
    ) {
        CustomDialog.build(
            this,
            R.layout.dialog_edit_car_info,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val tvCarEdit = v.findViewById<TextView>(R.id.tvCarEdit)
                    if (car_id == 0) {
                        tvCarEdit.text = "新增车辆"
                    } else {
                        tvCarEdit.text = "车辆编辑"
                    }

                    val tvCarBrand = v.findViewById<TextView>(R.id.tvCarBrand)
                    // Needs the label text from the layout to be non-empty, since textViewSet
                    // reads its first character.
                    textViewSet(tvCarBrand)
                    val tvCarType = v.findViewById<TextView>(R.id.tvCarType)
                    textViewSet(tvCarType)
                    val tvCarNo = v.findViewById<TextView>(R.id.tvCarNo)
                    textViewSet(tvCarNo)
                    val tvCarColor = v.findViewById<TextView>(R.id.tvCarColor)
                    textViewSet(tvCarColor)

                    val etCarBrand = v.findViewById<EditText>(R.id.etCarBrand)
                    etCarBrand.setText(carBrand)
                    val etCarType = v.findViewById<EditText>(R.id.etCarType)
                    etCarType.setText(carType)
                    val etCarNo = v.findViewById<EditText>(R.id.etCarNo)
                    etCarNo.setText(carNo)
                    val etCarColor = v.findViewById<EditText>(R.id.etCarColor)
                    etCarColor.setText(carColor)

                    val tvDelete = v.findViewById<TextView>(R.id.tvDelete)
                    if (car_id == 0) {
                        tvDelete.text = "取消"
                    } else {
                        tvDelete.text = "删除车辆"
                    }
                    val tvAck = v.findViewById<TextView>(R.id.tvAck)

                    // The dialog closes first. In add mode this button only cancels. In edit mode
                    // it deletes the car and reloads when that succeeds.
                    tvDelete.setOnClickListener {
                        dialog.doDismiss()
                        if (car_id != 0) {
                        request({
                            apiService.deleteCar(car_id)
                        }, {
                            mContext.toast("车辆删除成功")
                            updateInfo()
                        })
                        }
                    }
                    tvAck.setOnClickListener {
                        val brand = etCarBrand.text.toString()
                        val type = etCarType.text.toString()
                        val no = etCarNo.text.toString()
                        val color = etCarColor.text.toString()

                        // Fields are checked in order: brand, type, plate, colour. The first empty
                        // one shows a toast and leaves the dialog open with the input kept.
                        if (brand.isEmpty()) {
                            mContext.toast("请输入您的车辆品牌")
                            return@setOnClickListener
                        }
                        if (type.isEmpty()) {
                            mContext.toast("请输入您的车型")
                            return@setOnClickListener
                        }
                        if (no.isEmpty()) {
                            mContext.toast("请输入您的车牌号")
                            return@setOnClickListener
                        }
                        if (color.isEmpty()) {
                            mContext.toast("请输入您的车辆颜色")
                            return@setOnClickListener
                        }

                        dialog.doDismiss()
                        request({
                            // Sends null instead of 0 when adding a car.
                            val carId = if (car_id == 0) {
                                null
                            } else {
                                car_id
                            }
                            apiService.changeCar(
                                carId,
                                no,
                                name.ifEmpty { mName },
                                color,
                                brand,
                                type,
                                mHouseManageData.village_id
                            )
                        }, {
                            if (car_id == 0) {
                                mContext.toast("车辆新增成功")
                            } else {
                                mContext.toast("车辆编辑成功")
                            }
                            // Reloads the detail so the car list and counts show the change.
                            updateInfo()
                        })
                    }
                }
            }).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(true).show()
    }

    private var mName = ""

    // First character red, the rest grey
    fun textViewSet(tv: TextView) {
        // Example: text "AB" shows "A" in red and "B" in grey. Empty text throws at tv.text[0].
        SpanUtils.with(tv).append(tv.text[0].toString())
            .setForegroundColor(Color.parseColor("#FFED5348"))
            .append(tv.text.subSequence(1, tv.text.length).toString())
            .setForegroundColor(Color.parseColor("#FF8C8C8C")).create()
    }

    //status1 接受 0拒绝 3解绑
    private fun changeStatus(status: Int, bind_id: Int, dialogMsg: String, loadingMsg: String) {
        // Nothing is sent unless the user presses the confirm button. The request shows a loading
        // dialog with loadingMsg and reloads the house when it succeeds.
        MessageDialog.show(this, "提示", dialogMsg, "是", "否")
            .setOnOkButtonClickListener { baseDialog, v ->
                request({
                    apiService.changeStatus(status, bind_id)
                }, {
                    updateInfo()
                }, isShowDialog = true, loadingMessage = loadingMsg)
                false
            }
    }

    /**
     * Asks for the phone permission group and dials only if CALL_PHONE itself is granted when the
     * callback runs.
     */
    fun requestPermission(phone: String) {
        PermissionUtils.permission("PHONE")
            .rationale { activity, shouldRequest ->
                launch {
                    // The rationale step asks again right away, with no explanation shown first.
                    shouldRequest.again(true)
                }
            }
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    if (ActivityCompat.checkSelfPermission(
                            mContext,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        PhoneUtils.dial(phone)
                    }
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    // A permanent denial gets a different toast from a one-time denial. Both tell
                    // the user to enable the permission in settings.
                    if (permissionsDeniedForever.isNotEmpty()) {
                        mContext.toast("拨打电话权限被永远拒绝，请去设置中打开")
                    } else {
                        mContext.toast("拨打电话权限被拒绝，请去设置中打开")
                    }
                }
            }).request()
    }
}
