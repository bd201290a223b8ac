/*
 * Lists face repositories, each row showing its name, member count with a localized suffix,
 * description and first cover image. The adapter is itself the click listener for every row. It is
 * attached once when a holder is created, while binding stores the row's current position in the
 * item view's tag. A click reads that tag back and forwards it to mClickListener. addData replaces
 * the whole list and refreshes the view.
 */
package com.android.dahuatech.facehousecomponent.check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.business.entity.facehouse.FaceRepositoryInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.bumptech.glide.Glide
import com.talberel.base.BaseRecyclerAdapter

class FaceDBListAdapter(context : Context) : BaseRecyclerAdapter(context), View.OnClickListener{

    private val mDataList = ArrayList<FaceRepositoryInfo>()

    override fun getItemCount(): Int {
        return mDataList.count()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindGeneralHolder(baseHolder: BaseViewHolder?, position: Int) {
        val holder = baseHolder as FaceDBHolder
        // The position is kept on the item view so onClick can report it
        holder.itemView.tag = position
        holder.tx_name.text = mDataList[position].name
        // For a count of 12 this shows "12" directly followed by the str_people string, with no
        // space added.
        holder.tx_counts.text = "${mDataList[position].counts}${mContext.getString(R.string.str_people)}"
        holder.tx_description.text = mDataList[position].description

        val coverUrls = mDataList[position].coverUrls
        // Uses the first cover URL; a null list, an empty list or a null first entry all yield an
        // empty string instead.
        val imageUrl = if(coverUrls != null && coverUrls.size > 0) {
            coverUrls[0] ?: ""
        } else {
            ""
        }

        // No placeholder is set; the default photo appears only when the load fails.
        Glide.with(mContext)
            .load(FaceUtils.getUrlWithToken(imageUrl))
            .error(R.drawable.icon_face_default_photo)
            .into(holder.img_face_cover)

    }

    override fun onClick(view: View?) {
        // Because the tag is rewritten on every bind, a recycled view reports the position it
        // currently shows, not the one it was created for.
        val itemRecyclerId = view?.tag as Int
        mClickListener.onRecyclerItemClick(itemRecyclerId, mBindRecyclerId)
    }

    override fun onCreateGeneralHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = mInflater.inflate(R.layout.item_face_db_list, group, false)
        val holder = FaceDBHolder(view)
        holder.itemView.setOnClickListener(this)
        return holder
    }

    fun addData(dataList: List<FaceRepositoryInfo>) {
        // Clears first, so each call replaces the previous repositories instead of appending to
        // them.
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getData(): List<FaceRepositoryInfo> {
        // Returns the live backing list, not a copy.
        return mDataList
    }

    inner class FaceDBHolder(itemView: View) : BaseViewHolder(itemView) {

        var img_face_cover: ImageView = findViewById(R.id.img_face_cover)
        var tx_name: TextView = findViewById(R.id.tx_name)
        var tx_counts: TextView = findViewById(R.id.tx_counts)
        var tx_description: TextView = findViewById(R.id.tx_description)
    }
}
