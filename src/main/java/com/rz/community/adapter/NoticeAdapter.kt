/*
 * Binds each NoticeData to a notice row, copying its title, content, create_time and author into
 * four text views as they are.
 */
package com.rz.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.NoticeData

class NoticeAdapter(layoutResId: Int = R.layout.item_notice) :
    BaseQuickAdapter<NoticeData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: NoticeData) {
        holder.setText(R.id.tvNoticeTitle, item.title)
        holder.setText(R.id.tvNoticeContent, item.content)
        holder.setText(R.id.tvTime, item.create_time)
        holder.setText(R.id.tvAuthor, item.author)
    }
}
