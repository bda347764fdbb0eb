/*
 * Shows a list of payment records. initView wires the back button and title and attaches a lazily
 * built adapter to the RecyclerView. initData then fetches the records with apiService.getPayList
 * through request, and either fills the adapter or shows the empty-state views.
 */
package com.rz.community.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rz.community.R
import com.rz.community.adapter.FeeRecordAdapter
import com.rz.community.ext.gone
import com.rz.community.ext.visible
import com.rz.community.network.apiService

class FeeRecordActivity : BaseActivity() {

    /**
     * Created on first access, which happens in initView when it is attached to the RecyclerView,
     * so the later setList updates the adapter already on screen.
     */
    private val mAdapter by lazy { FeeRecordAdapter() }

    override fun getLayoutResId(): Int = R.layout.activity_fee_record

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).setText("缴费记录")
        findViewById<RecyclerView>(R.id.rvFeeRecord).adapter = mAdapter
    }

    override fun initData() {
        request({ apiService.getPayList() }, { listBeans ->
            if (listBeans.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.ivEmpty).visible()
                findViewById<TextView>(R.id.tvEmpty).visible()
                findViewById<RecyclerView>(R.id.rvFeeRecord).gone()
            } else {
                findViewById<ImageView>(R.id.ivEmpty).gone()
                findViewById<TextView>(R.id.tvEmpty).gone()
                findViewById<RecyclerView>(R.id.rvFeeRecord).visible()
                mAdapter.setList(listBeans)
            }
        })
    }
}
