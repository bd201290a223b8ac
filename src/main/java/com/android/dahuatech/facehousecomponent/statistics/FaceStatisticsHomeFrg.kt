/*
 * Hosts the face statistics screen. It prepares the shared StatisticsManager state, inflates the
 * layout and places a FaceStatisticsFrameFrg inside it. The title bar either closes the activity
 * or opens channel selection.
 */
package com.android.dahuatech.facehousecomponent.statistics

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity
import statistics.StatisticsManager
import com.talberel.base.BaseFragment
import com.talberel.ui.title.CommonTitle

class FaceStatisticsHomeFrg : BaseFragment() {

    override fun initData() {
        //init the chart parameters
        if (StatisticsManager.getInstance().chartParameters == null) {
            val chartParameters = StatisticsManager.getInstance().ChartParameters()
            StatisticsManager.getInstance().setChartParameters(chartParameters)
        }

        StatisticsManager.getInstance().initTimeOptions()
    }

    override fun initListener() {
        // The view!! here requires this to run after the view is created, or it throws.
        val title = view!!.findViewById<CommonTitle>(R.id.ct_passenger_flow_title)
        title.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onTitleClick(index: Int) {
                if (index == 0) {
                    //back
                    requireActivity().finish()
                } else if (index == 1) {
                    val i = Intent(context, ChannelSelectActivity::class.java)
                    i.putExtra("face_check_type", 2)
                    startActivity(i)
                }
            }
        })
    }

    override fun initView(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): View {
        // Inflating with a null parent drops the root layout params from the XML; the frame
        // fragment is queued before the root is returned.
        val root = inflater!!.inflate(R.layout.fragment_face_statistics_frame, null)
        initView()
        return root
    }

    fun initView() {
        val fragment = FaceStatisticsFrameFrg()
        // This uses the child fragment manager, so the frame fragment belongs to this fragment
        // rather than to the activity. commit() is asynchronous.
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.frg_layout, fragment)
        transaction.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
