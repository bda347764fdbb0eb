/*
 * Lets a user bind themselves to a vacancy picked on the selection screen. initData reads the
 * village id from preferences and the vacancy id from SelectHouseActivity.leftList, then fetches
 * the vacancy's info. When that info reports an owner, the owner role is hidden and a field for
 * the last four digits of the owner's phone appears, with a masked hint built from the owner
 * record. initView wires the role and car radio groups, which set mType and mIsHaveCar, and a
 * relatives list whose tapped position maps to a relatives_type code. The bind button validates
 * the form against that state and calls userBindVacancy.
 */
package com.rz.community.activity

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.king.view.splitedittext.SplitEditText
import com.rz.community.R
import com.rz.community.adapter.RelativeAdapter
import com.rz.community.data.RelativesTypeBean
import com.rz.community.data.VacancyInfoBean
import com.rz.community.data.VacancyOwnerInfo
import com.rz.community.ext.gone
import com.rz.community.ext.toast
import com.rz.community.ext.visible
import com.rz.community.fragment.HomeFragment
import com.rz.community.network.apiService
import com.rz.community.util.Preference

/**
 * Form state is written by the radio and list listeners and read by the bind button handler, so
 * those listeners must run before a tap on btnBind gives the intended request.
 */
class AddHouseActivity : BaseActivity() {
    /**
     * Created on first access; the bind handler treats a selectRelativePos of -1 as no relative
     * chosen.
     */
    val mRelativeAdapter by lazy {
        RelativeAdapter()
    }
    var mVillageId = 0
    var mVacancyId = 0
    /**
     * Role code sent as the first argument of userBindVacancy: 0 from rbOwner, 1 from rbFamily, 2
     * from rbTenant. It stays 0 until a role is checked.
     */
    var mType = 0
    /**
     * Set by the car radio group; when true the four car fields become required and are sent,
     * otherwise all four go as null.
     */
    var mIsHaveCar = false
    /**
     * Null until getVacancyInfo returns. While it is null, the bind handler takes the no-owner
     * branch because ?. yields null, which is not 1.
     */
    var mVacancyInfoBean: VacancyInfoBean? = null

    override fun getLayoutResId() = R.layout.activity_add_house

    override fun initData() {

        // Falls back to 0 when no villageId was stored; sent unchanged in every bind request.
        mVillageId = Preference.getValue("villageId", 0)

        // The vacancy id comes from the selectedId of the last entry of leftList.
        mVacancyId = SelectHouseActivity.leftList[SelectHouseActivity.leftList.size - 1].selectedId

        // The second lambda receives the fetched VacancyInfoBean and stores it for the bind
        // handler.
        request({
            apiService.getVacancyInfo(mVacancyId)
        }, {
            mVacancyInfoBean = it

            // Only the value 1 switches the form to the owner-verified layout; any other value
            // leaves the visibility set by the layout untouched.
            if (it.isHasOwner() == 1) {
                findViewById<RadioButton>(R.id.rbOwner).gone()
                findViewById<RadioButton>(R.id.rbFamily).visible()
                findViewById<RadioButton>(R.id.rbTenant).visible()
                findViewById<RelativeLayout>(R.id.rlOwnerPhone).visible()
                findViewById<View>(R.id.v2).visible()

                // vacancyOwnerInfo is turned into text and parsed again as VacancyOwnerInfo; a
                // parse failure becomes null, so the tip keeps its current text.
                runCatching {
                    Gson().fromJson<VacancyOwnerInfo>(it.vacancyOwnerInfo.toString())
                }.getOrNull()?.let {

                    // Shows the first three digits of the owner's phone followed by four
                    // asterisks; for a phone beginning 139 the hint ends in 139****, and the user
                    // types the last four.
                    findViewById<TextView>(R.id.tvPhoneTip).text =
                        "*请输入业主手机号后四位" + it.phone.substring(0, 3) + "****"


                    // Assigning text above drops any earlier span, so the first character is
                    // colored apart from the rest once more.
                    SpanUtils.with(findViewById<TextView>(R.id.tvPhoneTip))
                        .append(findViewById<TextView>(R.id.tvPhoneTip).text[0].toString())
                        .setForegroundColor(Color.parseColor("#FFED5348"))
                        .append(
                            findViewById<TextView>(R.id.tvPhoneTip).text.subSequence(
                                1,
                                findViewById<TextView>(R.id.tvPhoneTip).text.length
                            ).toString()
                        )
                        .setForegroundColor(Color.parseColor("#FF434343"))
                        .create()
                }

            }
        })

    }

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "加入房屋"

        // Joins village name, a dash, the house type, a dash, then every leftList buildName with
        // no separator; names A, type B and entries 1栋 and 2单元 give A-B-1栋2单元.
        val address = StringBuilder()
        address.append(HomeFragment.villageName)
        address.append("-" + SelectHouseActivity.selectHouseType + "-")
        SelectHouseActivity.leftList.forEach {
            address.append(it.buildName)
        }
        findViewById<TextView>(R.id.tvVillageName).text = address.toString()
        findViewById<TextView>(R.id.tvVillageAddress).text = HomeFragment.villageAddress

        // Splits the label's existing text so its first character gets one color and the remainder
        // another; it reads text[0], so the label needs non-empty text from the layout.
        SpanUtils.with(findViewById<TextView>(R.id.tvMyRole))
            .append(findViewById<TextView>(R.id.tvMyRole).text[0].toString())
            .setForegroundColor(Color.parseColor("#FFED5348"))
            .append(
                findViewById<TextView>(R.id.tvMyRole).text.subSequence(
                    1,
                    findViewById<TextView>(R.id.tvMyRole).text.length
                ).toString()
            )
            .setForegroundColor(Color.parseColor("#FF434343"))
            .create()

        // Each role sets mType and repositions rbTenant: the family choice pushes it 70dp down and
        // shows the relatives list, the other two put it back at 16dp and hide the list.
        findViewById<RadioGroup>(R.id.rgRole).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbOwner -> {
                    mType = 0

                    // The params are changed in place and then reassigned, which makes the view
                    // lay itself out again with the new margin.
                    findViewById<RadioButton>(R.id.rbTenant).layoutParams =
                        (findViewById<RadioButton>(R.id.rbTenant).layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = ConvertUtils.dp2px(16f)
                        }

                    findViewById<RecyclerView>(R.id.rvFamilyRelative).gone()
                }
                R.id.rbTenant -> {
                    mType = 2

                    findViewById<RadioButton>(R.id.rbTenant).layoutParams =
                        (findViewById<RadioButton>(R.id.rbTenant).layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = ConvertUtils.dp2px(16f)
                        }

                    findViewById<RecyclerView>(R.id.rvFamilyRelative).gone()
                }
                R.id.rbFamily -> {
                    mType = 1

                    findViewById<RadioButton>(R.id.rbTenant).layoutParams =
                        (findViewById<RadioButton>(R.id.rbTenant).layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = ConvertUtils.dp2px(70f)
                        }
                    findViewById<RecyclerView>(R.id.rvFamilyRelative).visible()
                }
            }
        }

        // Tapping a relative only records its position; notifyDataSetChanged redraws every row so
        // they can reflect the new selection.
        mRelativeAdapter.setOnItemClickListener { adapter, view, position ->
            mRelativeAdapter.selectRelativePos = position
            mRelativeAdapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.rvFamilyRelative).adapter = mRelativeAdapter
        // List order differs from the codes: position 1 is 子女 with relatives_type 3 and position 2
        // is 父母 with 2, so the bind handler looks the code up by position instead of sending the
        // position.
        mRelativeAdapter.setList(
            arrayListOf<RelativesTypeBean>(
                RelativesTypeBean(1, "配偶"),
                RelativesTypeBean(3, "子女"),
                RelativesTypeBean(2, "父母"),
                RelativesTypeBean(4, "亲戚"),
                RelativesTypeBean(5, "朋友"),
            )
        )

        // Same two-color split as the role label, applied to the phone tip text from the layout.
        SpanUtils.with(findViewById<TextView>(R.id.tvPhoneTip))
            .append(findViewById<TextView>(R.id.tvPhoneTip).text[0].toString())
            .setForegroundColor(Color.parseColor("#FFED5348"))
            .append(
                findViewById<TextView>(R.id.tvPhoneTip).text.subSequence(
                    1,
                    findViewById<TextView>(R.id.tvPhoneTip).text.length
                ).toString()
            )
            .setForegroundColor(Color.parseColor("#FF434343"))
            .create()

        // Two appended runs with separate colors; the click listener sits on the whole TextView,
        // not only on the second run.
        SpanUtils.with(findViewById<TextView>(R.id.tvServiceProtocol))
            .append("如提交审核，即表示您同意此")
            .setForegroundColor(Color.parseColor("#ff434343"))
            .append("服务协议")
            .setForegroundColor(Color.parseColor("#FF2FC1CB"))
            .create()
        findViewById<TextView>(R.id.tvServiceProtocol).setOnClickListener {
            ActivityUtils.startActivity(ServiceProtocolActivity::class.java)
        }

        // Only toggles mIsHaveCar and the car block's visibility; the car inputs keep whatever was
        // typed when hidden, but are not read while mIsHaveCar is false.
        findViewById<RadioGroup>(R.id.rgCar).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbHaveCar -> {
                    mIsHaveCar = true

                    findViewById<LinearLayout>(R.id.llRequestCar).visible()
                }

                R.id.rbNoCar -> {
                    mIsHaveCar = false

                    findViewById<LinearLayout>(R.id.llRequestCar).gone()
                }
            }
        }

        // Nothing is sent unless the agreement checkbox is ticked. Checks run in order and the
        // first failing one shows its toast and returns, so one message appears per tap.
        findViewById<AppCompatButton>(R.id.btnBind).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.checkbox).isChecked) {

                //绑定业主 有手机号输入
                if (mVacancyInfoBean?.isHasOwner() == 1) {
                    if (mType == 0) {
                        mContext.toast("请选择角色")
                        return@setOnClickListener
                    }

                    val pos = mRelativeAdapter.selectRelativePos

                    // Family requires a tapped relative; for tenants pos is not checked.
                    if ((mType == 1 && pos == -1)) {
                        mContext.toast("请选择家属身份")
                        return@setOnClickListener
                    }

                    val ownerPhone = findViewById<SplitEditText>(R.id.splitEditText)
                        .text
                        .toString()

                    // Exactly four characters are accepted; only the length is checked here.
                    if (ownerPhone.length != 4) {
                        mContext.toast("请输入业主手机号后四位")
                        return@setOnClickListener
                    }

                    val name = findViewById<EditText>(R.id.etRequestName)
                        .text
                        .toString()

                    // Name, phone and ID number are checked for emptiness only, not format.
                    if (name.isEmpty()) {
                        mContext.toast("请输入姓名")
                        return@setOnClickListener
                    }

                    val phone = findViewById<EditText>(R.id.etRequestPhone)
                        .text
                        .toString()
                    if (phone.isEmpty()) {
                        mContext.toast("请输入手机号")
                        return@setOnClickListener
                    }

                    val idNo = findViewById<EditText>(R.id.etRequestIdNo)
                        .text
                        .toString()
                    if (idNo.isEmpty()) {
                        mContext.toast("请输入身份证号")
                        return@setOnClickListener
                    }

                    var carBrand: String? = null
                    var carType: String? = null
                    var carNo: String? = null
                    var carColor: String? = null
                    // Car fields are read only when mIsHaveCar is true, each must be non-empty,
                    // and they stay null otherwise, so a hidden car block never blocks submission.
                    if (mIsHaveCar) {
                        carBrand = findViewById<EditText>(R.id.etRequestCarBrand)
                            .text
                            .toString()
                        if (carBrand.isEmpty()) {
                            mContext.toast("请输入车辆品牌")
                            return@setOnClickListener
                        }
                        carType = findViewById<EditText>(R.id.etRequestCarType)
                            .text
                            .toString()
                        if (carType.isEmpty()) {
                            mContext.toast("请输入车型")
                            return@setOnClickListener
                        }
                        carNo = findViewById<EditText>(R.id.etRequestCarNo)
                            .text
                            .toString()
                        if (carNo.isEmpty()) {
                            mContext.toast("请输入车牌号")
                            return@setOnClickListener
                        }
                        carColor = findViewById<EditText>(R.id.etRequestCarColor)
                            .text
                            .toString()
                        if (carColor.isEmpty()) {
                            mContext.toast("请输入车辆颜色")
                            return@setOnClickListener
                        }
                    }

                    // Looks the code up through the adapter: with pos 1 this sends 3. For tenants
                    // it stays null.
                    var relativeType: Int? = null

                    if (mType == 1 && pos != -1) {
                        relativeType = mRelativeAdapter.getItem(pos).relatives_type
                    }

                    // A blank remark is sent as null rather than an empty string.
                    var memo: String? = findViewById<EditText>(R.id.etRequestMark)
                        .text
                        .toString()
                    if (memo.isNullOrEmpty()) {
                        memo = null
                    }

                    // On completion the success screen is opened; no finish call follows, so this
                    // activity stays on the back stack.
                    request({
                        apiService.userBindVacancy(
                            mType,
                            mVillageId,
                            mVacancyId,
                            relativeType,
                            ownerPhone,
                            phone,
                            name,
                            idNo,
                            memo,
                            carBrand,
                            carType,
                            carNo,
                            carColor
                        )
                    }, {
                        ActivityUtils.startActivity(AddHouseSuccessActivity::class.java)
                    }, isShowDialog = true, loadingMessage = "绑定房屋中")
                } else {
                    val name = findViewById<EditText>(R.id.etRequestName)
                        .text
                        .toString()

                    if (name.isEmpty()) {
                        mContext.toast("请输入姓名")
                        return@setOnClickListener
                    }

                    val phone = findViewById<EditText>(R.id.etRequestPhone)
                        .text
                        .toString()
                    if (phone.isEmpty()) {
                        mContext.toast("请输入手机号")
                        return@setOnClickListener
                    }

                    val idNo = findViewById<EditText>(R.id.etRequestIdNo)
                        .text
                        .toString()
                    if (idNo.isEmpty()) {
                        mContext.toast("请输入身份证号")
                        return@setOnClickListener
                    }

                    // Same car rules as the owner branch: required only when mIsHaveCar is true,
                    // null otherwise.
                    var carBrand: String? = null
                    var carType: String? = null
                    var carNo: String? = null
                    var carColor: String? = null
                    if (mIsHaveCar) {
                        carBrand = findViewById<EditText>(R.id.etRequestCarBrand)
                            .text
                            .toString()
                        if (carBrand.isEmpty()) {
                            mContext.toast("请输入车辆品牌")
                            return@setOnClickListener
                        }
                        carType = findViewById<EditText>(R.id.etRequestCarType)
                            .text
                            .toString()
                        if (carType.isEmpty()) {
                            mContext.toast("请输入车型")
                            return@setOnClickListener
                        }
                        carNo = findViewById<EditText>(R.id.etRequestCarNo)
                            .text
                            .toString()
                        if (carNo.isEmpty()) {
                            mContext.toast("请输入车牌号")
                            return@setOnClickListener
                        }
                        carColor = findViewById<EditText>(R.id.etRequestCarColor)
                            .text
                            .toString()
                        if (carColor.isEmpty()) {
                            mContext.toast("请输入车辆颜色")
                            return@setOnClickListener
                        }
                    }

                    // Blank remarks again become null before the request.
                    var memo: String? = findViewById<EditText>(R.id.etRequestMark)
                        .text
                        .toString()
                    if (memo.isNullOrEmpty()) {
                        memo = null
                    }

                    request({
                        apiService.userBindVacancy(
                            mType,
                            mVillageId,
                            mVacancyId,
                            null,
                            null,
                            phone,
                            name,
                            idNo,
                            memo,
                            carBrand,
                            carType,
                            carNo,
                            carColor
                        )
                    }, {
                        ActivityUtils.startActivity(AddHouseSuccessActivity::class.java)
                    }, isShowDialog = true, loadingMessage = "绑定房屋中")
                }
            } else {
                // Shown in place of any field validation when the checkbox is unticked.
                mContext.toast("请先同意服务协议")
            }
        }

    }
}
