/*
 * Lists the fee payments for one room. initData reads the village name, address, type and
 * vacancyId from intent extras and shows the first two in the header. It then loads
 * vacancyPayedList for that type and id into the adapter. Tapping a record opens
 * FeeRecordDetailActivity with that record's cost_id.
 */
package com.rz.community.activity

import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ActivityUtils
import com.rz.community.R
import com.rz.community.adapter.RoomFeeRecordAdapter
import com.rz.community.data.RoomFeeRecordBean
import com.rz.community.network.apiService
import kotlinx.android.synthetic.main.activity_room_fee_record.*

class RoomFeeRecordActivity : BaseActivity() {

    // These defaults stay in place when the intent carries no extras; a missing vacancyId key also
    // yields 0 from getInt.
    private var mVillageName = ""
    private var mVacancyAddress = ""
    private var mType = ""
    private var mVacancyId = 0
    private val mAdapter by lazy { RoomFeeRecordAdapter() }

    override fun getLayoutResId() = R.layout.activity_room_fee_record

    override fun initData() {
        if (intent != null) {
            val args = intent.extras
            if (args != null) {
                mVillageName = args.getString("villageName", "")
                mVacancyAddress = args.getString("vacancyAddress", "")
                mType = args.getString("type", "")
                mVacancyId = args.getInt("vacancyId")
            }
        }
        tvVillageName.text = mVillageName
        tvVacancyAddress.text = mVacancyAddress

        // mAdapter is lazy, so filling it here works whether or not initView has run yet.
        request({ apiService.vacancyPayedList(mType, mVacancyId) }, { bean: RoomFeeRecordBean ->
            mAdapter.setList(bean.data)
        })
    }

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        tvTitle.text = "缴费记录"

        // position indexes the list set from bean.data, and only cost_id is forwarded as "costId".
        mAdapter.setOnItemClickListener { _, _, position ->
            ActivityUtils.startActivity(bundleOf("costId" to mAdapter.getItem(position).cost_id), FeeRecordDetailActivity::class.java)
        }
        rvRoomFeeRecord.adapter = mAdapter
    }
}
