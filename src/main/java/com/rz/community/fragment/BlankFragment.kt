/*
 * Supplies the fragment_blank layout and leaves view and data setup empty.
 */
package com.rz.community.fragment

import com.rz.community.R

class BlankFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_blank
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
