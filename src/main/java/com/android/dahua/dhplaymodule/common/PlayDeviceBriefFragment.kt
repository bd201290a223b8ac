/*
 * Shows a brief panel for one channel and its device: names, serial code, camera type, group path
 * and manufacturer label. A channel id from the fragment arguments (initData) or from updateDate
 * is resolved through the channel proxy and then the device proxy. The result either fills the
 * panel through showDeviceBrief or blanks it through clearDeviceBrief. A manufacturer-change
 * broadcast rewrites only the company label, and only when its channel id matches the stored one.
 * Every method reads views through requireView, so it must run only while the fragment's view
 * exists.
 */
package com.android.dahua.dhplaymodule.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.business.common.CommonModuleProxy
import com.android.business.device.ChannelModuleProxy
import com.android.business.device.DeviceModuleProxy
import com.android.business.entity.ChannelInfo
import com.android.business.entity.DeviceInfo
import com.android.business.group.GroupModuleProxy
import com.android.dahua.dhplaymodule.R
import com.talberel.base.BaseFragment

import exception.BusinessException
import group.GroupPathFormatter
import status.StatusListener

class PlayDeviceBriefFragment : BaseFragment() {
    /**
     * Last resolved channel, or null when there is no id or the lookup returned nothing; onReceive
     * and updateDate read the cached objects rather than querying again.
     */
    private var channelInfo: ChannelInfo? = null
    private var deviceInfo: DeviceInfo? = null
    /**
     * Key compared by updateDate and onReceive to decide whether an incoming id concerns this
     * panel.
     */
    private var channelId: String? = null

    /**
     * Fills every text field of the panel; the caller must pass a channel and the device found
     * from that channel's deviceUuid.
     */
    private fun showDeviceBrief(channelInfo: ChannelInfo, deviceInfo: DeviceInfo) {
        val tvPlayDeviceChannelName: TextView =
            requireView().findViewById(R.id.tv_play_device_channel_name)
        tvPlayDeviceChannelName.text = channelInfo.name
        val tvPlayDeviceDeviceName: TextView =
            requireView().findViewById(R.id.tv_play_device_device_name)
        tvPlayDeviceDeviceName.text = deviceInfo.name
        val tvPlayDeviceAssetNumber: TextView =
            requireView().findViewById(R.id.tv_play_device_asset_number)
        tvPlayDeviceAssetNumber.text = deviceInfo.snCode
        // A missing cameraInputInfo or cameraType falls back to the UNKNOW ordinal, so the value
        // reaching the `!!` below is set in both branches.
        val cameraTypeValue =
            if (channelInfo.cameraInputInfo?.cameraType != null) channelInfo.cameraInputInfo?.cameraType?.ordinal else ChannelInfo.CameraType.UNKNOW.ordinal
        val tvPlayDeviceAssetType: TextView =
            requireView().findViewById(R.id.tv_play_device_asset_type)
        tvPlayDeviceAssetType.text = StatusListener.getInstance().getCameraTypeName(
            cameraTypeValue!!
        )
        // This setting picks the path form: with device nodes shown, the path ends with the device
        // name; otherwise it is the channel's own group path.
        val isShowDevice: Boolean = CommonModuleProxy.getInstance().groupTreeShowDeviceNode
        try {
            val nodes: MutableList<String?>
            if (isShowDevice) {
                nodes = GroupModuleProxy.getInstance().getDevChannelGroupNamePathes(deviceInfo)
                val tvPlayDeviceOrgText: TextView =
                    requireView().findViewById(R.id.tv_play_device_org_text)
                // For example, group names A and B give the joined path followed by ">" and the
                // device name.
                tvPlayDeviceOrgText.text =
                    String.format("%s>%s", GroupPathFormatter.join(nodes), deviceInfo.name)
            } else {
                nodes = GroupModuleProxy.getInstance().getChannelGroupNamePathes(
                    channelInfo.chnSncode
                )
                val tv_play_device_org_text: TextView =
                    requireView().findViewById(R.id.tv_play_device_org_text)
                tv_play_device_org_text.text = GroupPathFormatter.join(nodes)
            }
            // The detail field gets the last path element, e.g. "B" for [A, B]; an empty list
            // leaves that field with whatever text it already had.
            if (nodes.isNotEmpty()) {
                val tvPlayDeviceDetailOrg: TextView =
                    requireView().findViewById(R.id.tv_play_device_detail_org)
                tvPlayDeviceDetailOrg.text = nodes[nodes.size - 1]
            }
        } catch (e: BusinessException) {
            e.printStackTrace()
            requireView().findViewById<TextView>(R.id.tv_play_device_org_text).text = ""
            requireView().findViewById<TextView>(R.id.tv_play_device_detail_org).text = ""
        }
        val manufacturer = deviceInfo.manufacturer
        // A null or empty manufacturer clears the company label; code "1" and code "2" each map to
        // their own string resource, and any other value maps to the "other" string.
        if (!TextUtils.isEmpty(manufacturer)) {
            val company: String
            company = if (TextUtils.equals("1", manufacturer)) {
                getString(R.string.play_device_company_dahua)
            } else if (TextUtils.equals("2", manufacturer)) {
                getString(R.string.play_device_company_hk)
            } else {
                getString(R.string.play_device_company_other)
            }
            val tvPlayDeviceAssetCompany: TextView =
                requireView().findViewById(R.id.tv_play_device_asset_company)
            tvPlayDeviceAssetCompany.text = company
        } else {
            val tvPlayDeviceAssetCompany: TextView =
                requireView().findViewById(R.id.tv_play_device_asset_company)
            tvPlayDeviceAssetCompany.text = ""
        }
    }

    /**
     * Blanks all seven text fields but leaves the panel's visibility unchanged.
     */
    private fun clearDeviceBrief() {
        val tv_play_device_channel_name: TextView =
            requireView().findViewById(R.id.tv_play_device_channel_name)
        tv_play_device_channel_name.text = ""
        val tv_play_device_org_text: TextView =
            requireView().findViewById(R.id.tv_play_device_org_text)
        tv_play_device_org_text.text = ""
        val tv_play_device_asset_type: TextView =
            requireView().findViewById(R.id.tv_play_device_asset_type)
        tv_play_device_asset_type.text = ""
        val tv_play_device_device_name: TextView =
            requireView().findViewById(R.id.tv_play_device_device_name)
        tv_play_device_device_name.text = ""
        val tv_play_device_asset_number: TextView =
            requireView().findViewById(R.id.tv_play_device_asset_number)
        tv_play_device_asset_number.text = ""
        val tv_play_device_asset_company: TextView =
            requireView().findViewById(R.id.tv_play_device_asset_company)
        tv_play_device_asset_company.text = ""
        val tv_play_device_detail_org: TextView =
            requireView().findViewById(R.id.tv_play_device_detail_org)
        tv_play_device_detail_org.text = ""
    }

    /**
     * The only action this fragment listens for; onReceive checks it again before acting.
     */
    override fun createBroadCast(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("DEVICE_ACTION_PUSH_MODIFY_MANUFACTURER")
        return intentFilter
    }

    /**
     * The panel is hidden when the id is null or empty, but only a null id skips the channel
     * lookup below.
     */
    override fun initData() {
        channelId = arguments?.getString("KEY_CHANNEL_ID")
        if (TextUtils.isEmpty(channelId)) {
            val rl_play_device_brief: RelativeLayout =
                requireView().findViewById(R.id.rl_play_device_brief)
            rl_play_device_brief.visibility = View.GONE
        } else {
            val rl_play_device_brief: RelativeLayout =
                requireView().findViewById(R.id.rl_play_device_brief)
            rl_play_device_brief.visibility = View.VISIBLE
        }
        channelInfo =
            if (channelId == null) null else ChannelModuleProxy.getInstance().getChannel(channelId)
        deviceInfo =
            if (channelInfo == null) null else DeviceModuleProxy.getInstance()
                .getDevice(channelInfo!!.deviceUuid)
        // The panel is filled only when both lookups succeed; a channel whose device can't be
        // found is shown as blank.
        if (channelInfo == null || deviceInfo == null) {
            clearDeviceBrief()
        } else showDeviceBrief(channelInfo!!, deviceInfo!!)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        // With a null root, the layout params from the container are not applied to the inflated
        // view.
        return inflater.inflate(R.layout.fragment_device_brief, null, false)
    }

    override fun initListener() {
    }

    /**
     * Recomputes only the company label, using the manufacturer already held in deviceInfo; the
     * intent supplies just the channel id.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent == null) return
        if (TextUtils.equals(
                intent.action,
                "DEVICE_ACTION_PUSH_MODIFY_MANUFACTURER"
            )
        ) {
            val channelId: String? = intent.getStringExtra("KEY_CHANNEL_ID")
            // With no cached device or an empty manufacturer the label is left as it is.
            if (TextUtils.isEmpty(deviceInfo?.manufacturer)) {
                return
            }
            // Pushes for other channels are ignored; a push with no id matches only when no id is
            // stored either.
            if (this.channelId != channelId) return
            val company: String
            company = if (TextUtils.equals("1", deviceInfo?.manufacturer)) {
                getString(R.string.play_device_company_dahua)
            } else if (TextUtils.equals("2", deviceInfo?.manufacturer)) {
                getString(R.string.play_device_company_hk)
            } else {
                getString(R.string.play_device_company_other)
            }
            val tvPlayDeviceAssetCompany: TextView =
                requireView().findViewById(R.id.tv_play_device_asset_company)
            tvPlayDeviceAssetCompany.text = company
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reacts only when the id differs from the stored one; passing the same id again re-queries
     * nothing and keeps the shown data.
     */
    override fun updateDate(arguments: Bundle?) {
        super.updateDate(arguments)
        val channelId: String? = arguments?.getString("KEY_CHANNEL_ID")
        if (this.channelId != channelId) {
            if (TextUtils.isEmpty(channelId)) {
                val rl_play_device_brief: RelativeLayout =
                    requireView().findViewById(R.id.rl_play_device_brief)
                rl_play_device_brief.visibility = View.GONE
            } else {
                val rl_play_device_brief: RelativeLayout =
                    requireView().findViewById(R.id.rl_play_device_brief)
                rl_play_device_brief.visibility = View.VISIBLE
            }
            // Stored before the lookups so later pushes and updates compare against the new id
            // even if the lookup fails.
            this.channelId = channelId
            channelInfo =
                if (channelId == null) null else ChannelModuleProxy.getInstance()
                    .getChannel(channelId)
            deviceInfo = if (channelInfo == null) null else DeviceModuleProxy.getInstance()
                .getDevice(channelInfo!!.deviceUuid)
            if (channelInfo == null || deviceInfo == null) {
                clearDeviceBrief()
            } else showDeviceBrief(channelInfo!!, deviceInfo!!)
        }
    }

    /**
     * Factory methods; the only argument ever placed in the bundle is the channel id under
     * "KEY_CHANNEL_ID".
     */
    companion object PlayDeviceBriefFragmentFactory {
        fun newInstance(): PlayDeviceBriefFragment {
            return PlayDeviceBriefFragment()
        }

        fun newInstanceWithArgs(args: Bundle?): PlayDeviceBriefFragment {
            val fragment: PlayDeviceBriefFragment = newInstance()
            // Null args leave the arguments unset, so initData reads no id and hides the panel.
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }

        fun newInstanceWithChannelId(channelId: String?): PlayDeviceBriefFragment {
            // An empty id produces a fragment without arguments instead of a bundle holding an
            // empty string.
            if (TextUtils.isEmpty(channelId)) return newInstance()
            val data = Bundle()
            data.putString("KEY_CHANNEL_ID", channelId)
            return newInstanceWithArgs(data)
        }
    }
}
