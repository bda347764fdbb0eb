/*
 * Binds household members into rows showing avatar, name, phone and tag. Agree/disagree or unbind
 * actions appear according to the adapter-wide curType and each member's status.
 */
package com.rz.community.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rz.community.R
import com.rz.community.data.User
import com.rz.community.ext.invisible
import com.rz.community.ext.visible
import com.rz.community.util.GlideImageLoader

class CohabitAdapter(layoutId: Int = R.layout.item_cohabit) :
    BaseQuickAdapter<User, BaseViewHolder>(layoutId) {

    /**
     * This is read on every bind, so set it before filling the list. At -1 or any value other than
     * 0, all three actions are hidden, and a later change affects only rows bound afterwards.
     */
    var curType = -1

    override fun convert(holder: BaseViewHolder, item: User) {
        // A null or empty avatar falls back to the default drawable. Otherwise the path is
        // appended to a fixed prefix and loaded as a circle.
        if (item.avatar.isNullOrEmpty()) {
            holder.setImageResource(R.id.ivCohabitAvatar, R.mipmap.me_avatar_default)
        } else {
            GlideImageLoader.loadCircleImage(
                context,
                "http:test.community.example${item.avatar}",
                holder.getView<ImageView>(R.id.ivCohabitAvatar)
            )
        }

        holder.setText(R.id.tvCohabitName, item.name)
        holder.setText(R.id.tvCohabitPhone, item.phone)
        holder.setText(R.id.tvCohabitTag, item.type_zh)

        val tvDisagree = holder.getView<TextView>(R.id.tvDisagree)
        val tvAgree = holder.getView<TextView>(R.id.tvAgree)
        val tvUnbind = holder.getView<TextView>(R.id.tvUnbind)
        if (curType == 0) {
            // Status 1 shows only unbind, 2 shows agree and disagree, and anything else shows
            // none. Each branch sets all three views, so a recycled row keeps no stale buttons.
            when (item.status) {
                1 -> {
                    tvDisagree.invisible()
                    tvAgree.invisible()
                    tvUnbind.visible()
                }
                2 -> {
                    tvDisagree.visible()
                    tvAgree.visible()
                    tvUnbind.invisible()
                }
                else -> {
                    tvDisagree.invisible()
                    tvAgree.invisible()
                    tvUnbind.invisible()
                }
            }
        } else {
            tvDisagree.invisible()
            tvAgree.invisible()
            tvUnbind.invisible()
        }
    }
}
