/*
 * Shows fee history grouped by house, each card holding a nested list of fee categories. Tapping a
 * category opens RoomFeeRecordActivity for that house and category.
 */
package com.rz.community.adapter

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.activity.RoomFeeRecordActivity
import com.rz.community.data.FeeRecordBean

class FeeRecordAdapter(layoutId: Int = R.layout.item_fee_record) :
    BaseQuickAdapter<FeeRecordBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: FeeRecordBean) {
        holder.setText(R.id.tvCountryName, item.village_name)
        holder.setText(R.id.tvRoomAddress, item.vacancy_address)

        // recyclerView嵌套recyclerView
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)

        // The adapter is created per bind, so the listener captures this row's item and not the
        // house a recycled holder showed earlier.
        val payAdapter = PayAdapter()
        payAdapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val pay = payAdapter.getItem(position)
            // Unlike FeeAdapter, no bindId is passed, and the tapped entry's name travels under
            // the "type" key.
            ActivityUtils.startActivity(
                bundleOf(
                    "villageName" to item.village_name,
                    "vacancyAddress" to item.vacancy_address,
                    "type" to pay.name,
                    "vacancyId" to item.vacancy_id
                )
                ,RoomFeeRecordActivity::class.java
            )
        }
        recyclerView.adapter = payAdapter

        // Setting the list after attaching replaces the categories from any previous bind of this
        // holder.
        payAdapter.setList(item.pay_list)
    }
}
