/*
 * Shows each car as "brand：plate" and hides the divider under the final row.
 */
package com.rz.community.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.CarDetail
import com.rz.community.ext.invisible
import com.rz.community.ext.visible

class CarAdapter(layoutId: Int = R.layout.item_car) :
    BaseQuickAdapter<CarDetail, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: CarDetail) {
        holder.setText(R.id.tvPlate, "${item.brand}：${item.license_plate}")

        val vLineCar = holder.getView<View>(R.id.vLineCar)
        // The position is compared with the last index of data. With three cars, only the row at
        // position 2 calls invisible(), and every other row resets to visible() because holders
        // are reused.
        if (holder.layoutPosition == data.size - 1) {
            vLineCar.invisible()
        } else {
            vLineCar.visible()
        }
    }
}
