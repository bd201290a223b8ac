/*
 * Lists face search results from one of two lists, chosen by the search type fixed at
 * construction. Types 1 and 2 read registered persons; every other type reads snapshots. The set
 * calls append a page of results, and reset empties both lists before a new search. Binding fills
 * one shared row layout from whichever entity applies and sets a click that passes that entity to
 * the matching listener.
 */
package com.android.dahuatech.facehousecomponent.check.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.business.entity.facehouse.SnapFaceInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.bumptech.glide.Glide
import com.talberel.base.BaseRecyclerAdapter
import appcore.DateUtils

/**
 * The results of a face search: registered persons (search types 1 and 2) or snapshots (4 and 8),
 * one row each with the picture, the main texts and the similarity when there is one; a row opens
 * its detail. Each set call adds a page to the rows shown.
 */
class FaceInfoListAdapter(context: Context, private val mFaceDBType: Int) : BaseRecyclerAdapter(context) {

    interface OnFacePersonClickDetailListener {
        fun onClickDetail(faceInfo: FacePersonInfo)
    }

    interface OnSnapFaceClickDetailListener {
        fun onClickDetail(faceInfo: SnapFaceInfo)
    }

    /**
     * Both lists are public and exist in every instance, but only one is shown, depending on
     * isPersons.
     */
    val mdbFaceDataList = ArrayList<FacePersonInfo>()
    val mdbSnapDataList = ArrayList<SnapFaceInfo>()
    /**
     * The listeners are read when a row is clicked, so one set after binding still applies; if
     * none is set, a click does nothing.
     */
    private var mPersonListener: OnFacePersonClickDetailListener? = null
    private var mSnapListener: OnSnapFaceClickDetailListener? = null

    /**
     * This check picks both the list for getItemCount and the branch in onBindGeneralHolder, so
     * the two always agree.
     */
    private fun isPersons() = mFaceDBType == 1 || mFaceDBType == 2

    fun setOnFacePersonClickListener(listener: OnFacePersonClickDetailListener) {
        mPersonListener = listener
    }

    fun setOnSnapFaceClickListener(listener: OnSnapFaceClickDetailListener) {
        mSnapListener = listener
    }

    fun setSearchFaceInfoList(list: List<FacePersonInfo>?) {
        // Appends rather than replaces, e.g. two pages of 20 give 40 rows. A null page adds
        // nothing but still refreshes.
        list?.let { mdbFaceDataList.addAll(it) }
        notifyDataSetChanged()
    }

    fun setSnapFaceInfoList(list: List<SnapFaceInfo>?) {
        list?.let { mdbSnapDataList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Clears both lists, so one call is enough whichever type is shown.
     */
    fun reset() {
        mdbFaceDataList.clear()
        mdbSnapDataList.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (isPersons()) mdbFaceDataList.size else mdbSnapDataList.size

    override fun onCreateGeneralHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        return BaseViewHolder(mInflater.inflate(R.layout.item_face_search_result, group, false))
    }

    override fun onBindGeneralHolder(holder: BaseViewHolder, position: Int) {
        // Row texts in order: a title and two lines, filled by index below.
        val lines = arrayOf<TextView>(holder.findViewById(R.id.tv_result_title), holder.findViewById(R.id.tv_result_line1),
            holder.findViewById(R.id.tv_result_line2))
        val imageUrl: String?
        val similarity: String?
        if (isPersons()) {
            val person = mdbFaceDataList[position]
            lines[0].text = person.name
            lines[1].text = person.repositoryName
            // FaceUtils.getGender returns a string resource for the gender code, which is resolved
            // here.
            lines[2].text = mContext.getString(FaceUtils.getGender(person.gender))
            imageUrl = person.imageUrl
            similarity = person.similarity
            holder.itemView.setOnClickListener { mPersonListener?.onClickDetail(person) }
        } else {
            val snap = mdbSnapDataList[position]
            lines[0].text = snap.channelName
            // beginTime is read as seconds and scaled by 1000 before formatting, e.g. "60" becomes
            // 60000. An empty or null time shows an empty line.
            lines[1].text = if (snap.beginTime.isNullOrEmpty()) "" else DateUtils.format(snap.beginTime.toLong() * 1000)
            lines[2].text = mContext.getString(FaceUtils.getGender(snap.gender))
            imageUrl = snap.faceImgUrl
            similarity = snap.similarity
            holder.itemView.setOnClickListener { mSnapListener?.onClickDetail(snap) }
        }
        val similarityView = holder.findViewById<TextView>(R.id.tv_result_similarity)
        // The view is hidden when there is no similarity, so the "null%" text set next is never
        // seen. "87" shows as "87%".
        similarityView.visibility = if (similarity.isNullOrEmpty()) View.GONE else View.VISIBLE
        similarityView.text = "$similarity%"
        // The picture is loaded through FaceUtils.getUrlWithToken, and icon_face_default_photo is
        // shown when loading fails.
        Glide.with(mContext).load(FaceUtils.getUrlWithToken(imageUrl)).error(R.drawable.icon_face_default_photo)
            .into(holder.findViewById<ImageView>(R.id.iv_result_face))
    }
}
