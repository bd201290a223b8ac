/*
 * Shows face records as either cards or list rows in a RecyclerView, binding name, ID, optional
 * type label and a photo loaded with Glide. The show mode, stored in mItemMode, picks both the
 * single view type reported for every item and the layout inflated for new holders. Callers append
 * or insert records through addData, remove them one at a time with removeAt, or clear everything
 * with reset. Each change notifies the adapter so rows are rebound.
 */
package com.android.dahuatech.facehousecomponent.check.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.business.entity.facehouse.FacePersonInfo
import com.android.dahuatech.facehousecomponent.R
import com.android.dahuatech.facehousecomponent.common.FaceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talberel.base.BaseRecyclerAdapter

class DBFaceListAdapter(context: Context, itemMode: Int) : BaseRecyclerAdapter(context) {

    /**
     * Only CARD selects the card layout; any other value falls back to the list layout.
     */
    private var mItemMode = itemMode

    private val mDataList = ArrayList<FacePersonInfo>()

    private var mItemWidth = 0

    override fun getItemCount(): Int {
        return mDataList.count()
    }

    /**
     * Every row reports the current mode as its view type, so after setShowMode plus a data
     * refresh RecyclerView stops reusing holders inflated for the old layout.
     */
    override fun getItemViewType(position: Int): Int {
        return mItemMode
    }

    @SuppressLint("SetTextI18n")
    override fun onBindGeneralHolder(baseHolder: BaseViewHolder?, position: Int) {
        val holder = baseHolder as DBFaceHolder;
        holder.tx_person_name.text = mDataList[position].name
        holder.tx_person_number.text = mDataList[position].personId

        val typeName = mDataList[position].personTypeName
        if (!typeName.isNullOrEmpty()) {
            holder.tx_person_type.visibility = View.VISIBLE
            holder.tx_person_type.text = typeName
        } else {
            // INVISIBLE, not GONE, keeps the label's space, so rows without a type stay the same
            // size as rows with one.
            holder.tx_person_type.visibility = View.INVISIBLE
        }
        val imageUrl = mDataList[position].imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(mContext)
                .load(FaceUtils.getUrlWithToken(imageUrl))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_face_default_photo)
                .error(R.drawable.icon_face_default_photo)
                .into(holder.img_person_cover)
        } else {
            // Loading the default drawable explicitly replaces any photo left in a recycled holder
            // by an earlier row.
            Glide.with(mContext)
                .load(R.drawable.icon_face_default_photo)
                .into(holder.img_person_cover)
        }
        // Both listeners capture the position at bind time, so rows whose position shifts must be
        // rebound, as removeAt does.
        holder.itemView.setOnClickListener {
            mClickListener.onRecyclerItemClick(position, mBindRecyclerId)
        }

        holder.itemView.setOnLongClickListener {
            if (mLongClickListener != null) {
                mLongClickListener.onRecyclerItemLongClick(position, mBindRecyclerId)
            }
            // Returning true consumes the long press, so the click listener does not also fire
            // afterwards.
            true
        }
    }

    override fun onCreateGeneralHolder(group: ViewGroup?, viewType: Int): BaseViewHolder {
        // mItemMode equals viewType here because getItemViewType returns it for every position.
        val layoutId = if (mItemMode == CARD) {
            R.layout.item_db_face_list_of_card
        } else {
            R.layout.item_db_face_list_of_list
        }
        val view = mInflater.inflate(layoutId, group, false)
        return DBFaceHolder(view)
    }

    /**
     * Appends to the current contents rather than replacing them.
     */
    fun addData(dataList: List<FacePersonInfo>) {
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * index must lie between 0 and the current size inclusive, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    fun addData(index: Int, info: FacePersonInfo) {
        mDataList.add(index, info)
        notifyDataSetChanged()
    }


    fun getData(): List<FacePersonInfo> {
        // Returns the adapter's own list, so changes made through it skip notification.
        return mDataList
    }

    fun removeAt(position: Int) {
        mDataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds every row after the removed one so their click positions move down; e.g.
        // removing position 1 from five items leaves four and rebinds positions 1 to 3.
        notifyItemRangeChanged(position, mDataList.size - position)
    }

    fun reset () {
        mDataList.clear()
        notifyDataSetChanged()
    }

    fun setItemWidth(width: Int) {
        mItemWidth = width
    }

    fun setShowMode(showMode: Int) {
        mItemMode = showMode
    }


    class DBFaceHolder(itemView: View) : BaseViewHolder(itemView) {

        var img_person_cover: ImageView = findViewById(R.id.img_person_cover)
        var tx_person_name: TextView = findViewById(R.id.tx_person_name)
        var tx_person_number: TextView = findViewById(R.id.tx_person_number)
        var tx_person_type: TextView = findViewById(R.id.tx_person_type)
    }

    companion object ShowModel {
        const val CARD = 0
        const val LIST = 1
    }


}
