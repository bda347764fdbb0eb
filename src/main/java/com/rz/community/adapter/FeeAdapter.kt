/*
 * Shows one card per house with unpaid fees, each holding a nested list of fee entries. Tapping an
 * entry opens PayByMonthActivity with the house's ids and address plus the entry's type.
 */
package com.rz.community.adapter

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.activity.PayByMonthActivity
import com.rz.community.data.WaitPayBean

class FeeAdapter(layoutId: Int = R.layout.item_fee) :
    BaseQuickAdapter<WaitPayBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: WaitPayBean) {
        holder.setText(R.id.tvCountryName, item.village_name)
        holder.setText(R.id.tvRoomAddress, item.vacancy_address)

        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)

        // A fresh inner adapter is built on every bind, so its click listener closes over this
        // row's item rather than the one a recycled holder showed before.
        val payAdapter = WaitPayAdapter()
        payAdapter.setOnItemClickListener { adapter, view, position ->
            val waitPay = payAdapter.getItem(position)

            // bindId, villageName, vacancyAddress and vacancyId come from the outer house; only
            // type comes from the tapped entry.
            ActivityUtils.startActivity(
                bundleOf(
                    "bindId" to item.house_user_bind_id,
                    "villageName" to item.village_name,
                    "vacancyAddress" to item.vacancy_address,
                    "type" to waitPay.type,
                    "vacancyId" to item.vacancy_id
                )
                ,PayByMonthActivity::class.java
            )
        }
        recyclerView.adapter = payAdapter

        // The list is set after the adapter is attached, so it replaces whatever an earlier bind
        // of this holder displayed.
        payAdapter.setList(item.pay_list)
    }
}
