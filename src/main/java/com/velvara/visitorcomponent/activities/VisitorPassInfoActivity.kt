/*
 * Shows one visitor's pass: masked and unmasked copies of the visitor's details, an expected
 * arrival and leave window, a QR image, and buttons whose labels and actions depend on the
 * visitor's status. Data arrives either as a VisitorInfo in the intent or as an id that
 * queryVisitor resolves on a background dispatcher. Every load funnels into refreshVisitorInfo,
 * which fills the text views, calls updateStatusView to set the labels, and redraws the QR image.
 * The button listeners then read those labels to choose between saving, sharing, re-inviting and
 * finishing registration. Status changes go through updateVisitorPass, which persists them and
 * posts an EventBus refresh message.
 */
package com.velvara.visitorcomponent.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import exception.BusinessException
import com.android.business.entity.VisitorInfo
import com.android.business.visitor.VisitorDictsValue
import com.android.business.visitor.VisitorModuleImpl
import com.velvara.visitorcomponent.R
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle
import dialog.PermissionDialog
import org.greenrobot.eventbus.EventBus
import event.EventBusMessage
import helper.QrCodeUtils
import helper.ViewClickUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.android.synthetic.main.visitor_activity_pass_info.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionRequest
import toast.ToastUtils
import appcore.DateUtils
import utils.FileShareUtils
import utils.PermissionUtils

class VisitorPassInfoActivity : BaseActivity(), CoroutineScope {

	// 访客信息类型
	private var nameFieldType = 0
	private val telFieldType = 1
	private val plateFieldType = 2
	private val idNumFieldType = 3
	private var isNewVisitor = false
	private var isExpired = false
	private var visitorInfo: VisitorInfo = VisitorInfo()
	private var visitorId: String? = ""
	/**
	 * Holds the literal text "null" until refreshVisitorInfo finds auth info; the same literal
	 * replaces a null or empty qrcode.
	 */
	private var qrcodeText: String? = "null"
	/**
	 * Both stay 0 until the first layout pass of img_qrcode, so any QR drawn before that is
	 * requested at zero size.
	 */
	private var qrWidth = 0
	private var qrHeight = 0

	/**
	 * Only a BusinessException shows its error code; any other failure just dismisses the loading
	 * indicator.
	 */
	private val exceptionHandler: CoroutineExceptionHandler =
		CoroutineExceptionHandler { _, throwable ->
			val ex = throwable as? BusinessException
			if (ex != null) {
				uiProxy.showError(ex.errorCode)
			}
			uiProxy.dismissLoading()
		}

	/**
	 * A SupervisorJob, so one failed launch does not cancel the other coroutines started in this
	 * scope.
	 */
	private val job: Job = SupervisorJob()

	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + job + exceptionHandler

	override fun initContent() {
		setContentView(R.layout.visitor_activity_pass_info)
	}

	override fun initDefaults() {
	}

	override fun onDestroy() {
		super.onDestroy()
		// The context always includes job, so this check passes and cancel() stops every
		// queryVisitor and updateVisitorPass still running.
		if (coroutineContext[Job] != null) {
			cancel()
		}
	}

	override fun initData() {
		// With no "visitor_new" extra, nothing is loaded and the views keep their layout defaults.
		if (intent.hasExtra("visitor_new")) {
			isNewVisitor = intent.getBooleanExtra("visitor_new", false)
			if (isNewVisitor) {
				visitorId = intent.getStringExtra("visitor_id")
				queryVisitor()
			} else {
				visitorInfo = intent.getSerializableExtra("visitor_info") as VisitorInfo
				visitorId = visitorInfo.visitorId
				refreshVisitorInfo()
				// Statuses "0" and "1" are shown from the passed copy first, then re-fetched so
				// the labels and QR reflect the server state.
				if (TextUtils.equals(visitorInfo.status, "0") || TextUtils.equals(
						visitorInfo.status, "1"
					)
				) {
					queryVisitor()
				}
			}
		}
	}

	override fun initListener() {
		title_pass_info.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
			override fun onTitleClick(direction: Int) {
				if (direction == 0) {
					finish()
				}
			}
		})
		val rightTextView = title_pass_info.getmText_Right()
		rightTextView.setOnClickListener(
			ThrottledClickListener(
				rightTextView,
				800L,
				this
			)
		)
		btn_share_visitor.setOnClickListener(
			ShareClickListener(
				btn_share_visitor,
				800L,
				this
			)
		)
		// isSelected is set to true only for status "0", so only a pass in that state can be
		// switched to status "3" from here.
		tv_visitor_expire_show.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				if (tv_visitor_expire_show.isSelected) {
					visitorInfo.status = "3"
					updateVisitorPass()
				}
			}

		})
	}

	override fun initView() {
		observeQrLayout(img_qrcode)
	}

	/**
	 * 点击保存按钮和分享按钮的800毫秒之内不能重复点击
	 */
	class ThrottledClickListener(
		private val anchor: View,
		private val intervalMillis: Long,
		private val activity: VisitorPassInfoActivity
	) : View.OnClickListener {
		/**
		 * A click counts only if more than intervalMillis have passed since the last recorded
		 * click on anchor; a Checkable anchor is never throttled. It calls saveQrcode(false).
		 */
		override fun onClick(v: View?) {
			val now = System.currentTimeMillis()
			val difference = now - ViewClickUtils.getLastClickTime(anchor)
			if (difference > intervalMillis || anchor is Checkable) {
				ViewClickUtils.setLastClickTime(anchor, now)
				activity.saveQrcode(false)
			}
		}
	}

	class ShareClickListener(
		private val anchor: View,
		private val intervalMillis: Long,
		private val activity: VisitorPassInfoActivity
	) : View.OnClickListener {
		override fun onClick(v: View?) {
			val now = System.currentTimeMillis()
			val difference = now - ViewClickUtils.getLastClickTime(anchor)
			if (difference > intervalMillis || anchor is Checkable) {
				ViewClickUtils.setLastClickTime(anchor, now)
				// The branch is chosen by comparing the button label, which updateStatusView sets
				// from the status.
				if (activity.btn_share_visitor.text.equals(activity.getString(R.string.visitor_send_to_visitor))) {
					activity.saveQrcode(true)
				} else if (activity.btn_share_visitor.text.equals(activity.getString(R.string.visitor_invite_again))) {
					//重新邀请
					activity.finish()
					val msg = EventBusMessage()
					msg.putObject("visitor_invite_again", activity.visitorInfo)
					EventBus.getDefault().post(msg)
				} else if (activity.btn_share_visitor.text.equals(activity.getString(R.string.visitor_finish_reg))) {
					//完成登记
					activity.visitorInfo.status = "2"
					activity.updateVisitorPass()
				}
			}
		}
	}

	/**
	 * The view must already be laid out: Bitmap.createBitmap throws for a width or height of 0,
	 * and saveQrcode's catch turns that into the share-failure toast.
	 */
	private fun captureBitmap(view: View): Bitmap {
		val bitmap =
			Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
		val canvas = Canvas(bitmap)
		view.draw(canvas)
		return bitmap
	}

	private fun observeQrLayout(imageView: AppCompatImageView) {
		//界面刷新时获取ImageView的宽高
		imageView.viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Removed first, so the size is read and the QR drawn only once, after the first
				// layout.
				imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
				qrHeight = imageView.height
				qrWidth = imageView.width
				refreshQrImage()
			}
		})
	}

	private fun queryVisitor() {
		uiProxy.showLoading()
		launch {
			withContext(Dispatchers.Default) {
				// visitorId!! throws if no id was passed; the exception handler then only
				// dismisses the loading indicator.
				visitorInfo = VisitorModuleImpl.getInstance().queryVisitor(visitorId!!)
				withContext(Dispatchers.Main) {
					// Skips view updates when the activity is closing, since the result arrives
					// asynchronously.
					if (isFinishing) return@withContext
					uiProxy.dismissLoading()
					refreshVisitorInfo()
				}
			}
		}
	}

	/**
	 * true saves the captured card through QrCodeUtils.saveBitmap and opens a share of the
	 * resulting file; false uses QrCodeUtils.shareBitmap and only shows the saved toast.
	 */
	private fun saveQrcode(saveStatus: Boolean) {
		val req =
			PermissionRequest(object : PermissionRequest.PermissionCallback {
				override fun onGranted() {
				  try {
					if (saveStatus) {
						val path = QrCodeUtils.saveBitmap(applicationContext, captureBitmap(cv_visitor_info_save))
						if (!path.isNullOrEmpty()) {
							val fileShareUris: MutableList<Uri> = mutableListOf()
							fileShareUris.add(FileShareUtils.getShareUri(this@VisitorPassInfoActivity, path))
							FileShareUtils.shareFiles(this@VisitorPassInfoActivity, fileShareUris)
						} else {
							uiProxy.showToast(R.string.visitor_qrcode_saved_fail)
						}
					} else {
						val path =
							QrCodeUtils.shareBitmap(applicationContext, captureBitmap(cv_visitor_info_save))
						if (!path.isNullOrEmpty()) {
							ToastUtils.makeText(
								this@VisitorPassInfoActivity, R.string.visitor_qrcode_saved, Toast.LENGTH_SHORT
							).show()
						}
					}
				  } catch (e: java.lang.Exception) {
					uiProxy.showToast(R.string.visitor_qrcode_shared_fail)
				  }
				}

				override fun onDenied() {
					uiProxy.showToast(R.string.common_no_storage_permission)
				}

				override fun onPermissionResult(allResult: Boolean) {

				}

			})
		req.request(
			this, PermissionUtils.getStoragePermissions(),
			PermissionDialog.STORAGE,
			getString(R.string.permission_title_description)
		)
	}

	/**
	 * Keeps frontStrLength leading and backStrLength trailing characters and stars the middle. For
	 * example, "13812345678" with 3 and 3 gives end = 11 - 3 - 3 = 5 and "138*****678". For "AB"
	 * with 3 and 0, front clamps to 2 and end to 0, leaving "AB". Empty input returns "".
	 */
	private fun maskString(maskStr: String, frontStrLength: Int, backStrLength: Int): String {
		if (maskStr.isNotEmpty()) {
			val maskStrLength = maskStr.length
			var front = frontStrLength
			if (front > maskStrLength) {
				front = maskStrLength
			}
			var end = maskStrLength - frontStrLength - backStrLength
			if (end <= 0) {
				end = 0
			}
			var mask = ""
			repeat(end) {
				mask += "*"
			}
			return maskStr.replaceRange(front, maskStrLength - backStrLength, mask)
		}
		return ""
	}

	private fun setMaskedText(textView: AppCompatTextView, fieldValue: String?, unmaskedValue: String?, type: Int) {
		// Only fieldValue decides visibility; unmaskedValue is what gets masked, so both must be
		// non-null when fieldValue is non-empty.
		if (fieldValue.isNullOrEmpty()) {
			textView.visibility = View.GONE
		} else {
			textView.visibility = View.VISIBLE
			when (type) {
				nameFieldType -> {
					// A name keeps its first character: "Abcd" becomes "A***".
					textView.text = maskString(unmaskedValue!!, 1, 0)
				}
				telFieldType -> {
					// Values longer than 7 keep three characters at each end; shorter ones keep
					// the first two, so "12345" becomes "12***".
					textView.text = if (unmaskedValue!!.length > 7) {
						maskString(
							unmaskedValue, 3, 3
						)
					} else {
						maskString(unmaskedValue, 2, 0)
					}
				}
				plateFieldType -> {
					// Plates longer than 3 keep two leading characters and one trailing; a plate
					// of 3 or fewer is shown whole.
					textView.text = if (unmaskedValue!!.length > 3) {
						maskString(
							unmaskedValue, 2, 1
						)
					} else {
						maskString(unmaskedValue, 3, 0)
					}
				}
				idNumFieldType -> {
					textView.text = if (unmaskedValue!!.length > 7) {
						maskString(
							unmaskedValue, 3, 3
						)
					} else {
						maskString(unmaskedValue, 2, 0)
					}
				}
			}
		}
	}

	private fun updateStatusView(status: String) {
		// Any status other than "0" through "3" leaves the views as they are. Status "1" sets
		// isExpired but hides the expire labels without changing their selection.
		when (status) {
			"0" -> {
				tv_visitor_expire.isSelected = true
				tv_visitor_expire_show.isSelected = true
				isExpired = true
				tv_visitor_expire.text = getString(R.string.visitor_expire)
				tv_visitor_expire_show.text = getString(R.string.visitor_expire)
				btn_share_visitor.text =
					getString(R.string.visitor_send_to_visitor)
				title_pass_info.setRightTextVisible(View.VISIBLE)
				title_pass_info.setRightText(R.string.visitor_save)
			}
			"1" -> {
				isExpired = true
				tv_visitor_expire.visibility = View.GONE
				tv_visitor_expire_show.visibility = View.GONE
				btn_share_visitor.text =
					getString(R.string.visitor_finish_reg)
				title_pass_info.setRightTextVisible(View.VISIBLE)
				title_pass_info.setRightText(R.string.visitor_save)
			}
			"2", "3" -> {
				//已失效
				tv_visitor_expire.isSelected = false
				tv_visitor_expire_show.isSelected = false
				isExpired = false
				tv_visitor_expire.text = getString(R.string.visitor_expired)
				tv_visitor_expire_show.text = getString(R.string.visitor_expired)
				// Status "2" hides the share button; status "3" keeps it with the re-invite label.
				if (TextUtils.equals(status, "2")) {
					btn_share_visitor.visibility = View.GONE
				}
				btn_share_visitor.text = getString(R.string.visitor_invite_again)
				tv_visitor_title.text = getString(R.string.visitor_pass_expired)
				tv_visitor_title_show.text =
					getString(R.string.visitor_pass_expired)
				title_pass_info.setRightTextVisible(View.GONE)
			}
		}
	}

	private fun refreshQrImage() {
		// isExpired is passed through to QrCodeUtils; a null bitmap leaves both image views
		// unchanged.
		val qrBitmap = QrCodeUtils.createQrBitmap(this, qrcodeText ?: "", qrWidth, qrHeight, isExpired)
		if (qrBitmap != null) {
			img_qrcode.setImageBitmap(qrBitmap)
			img_qrcode_show.setImageBitmap(qrBitmap)
		}
	}

	private fun refreshVisitorInfo() {
		tv_visitor_tel_name.text = getString(R.string.visitor_tel_num)
		tv_visitor_plate_name.text = getString(R.string.visitor_plate_num)
		// The id label is formatted with the card type name looked up from idType, which must
		// parse as an Int.
		tv_visitor_id_name.text =
			String.format(
				getString(
					R.string.visitor_id_num,
					VisitorDictsValue.getVisitorCardTypeValue(
						visitorInfo.idType.toInt()
					)
				)
			)
		// The plain views are masked, while the "_show" views below receive the full values.
		setMaskedText(tv_visitor_name, visitorInfo.visitorName, visitorInfo.visitorName, nameFieldType)
		setMaskedText(tv_visitor_tel, visitorInfo.tel, visitorInfo.tel, telFieldType)
		setMaskedText(tv_visitor_plate, visitorInfo.plateNo, visitorInfo.plateNo, plateFieldType)
		setMaskedText(tv_visitor_id_num, visitorInfo.idNum, visitorInfo.idNum, idNumFieldType)
		tv_visitor_tel_name_show.text = getString(R.string.visitor_tel_num)
		tv_visitor_plate_name_show.text = getString(R.string.visitor_plate_num)
		tv_visitor_id_name_show.text =
			String.format(
				getString(
					R.string.visitor_id_num,
					VisitorDictsValue.getVisitorCardTypeValue(
						visitorInfo.idType.toInt()
					)
				)
			)
		tv_visitor_name_show.text =
			if (!visitorInfo.visitorName.isNullOrEmpty()) visitorInfo.visitorName else ""
		tv_visitor_tel_show.text = if (!visitorInfo.tel.isNullOrEmpty()) visitorInfo.tel else ""
		tv_visitor_plate_show.text =
			if (!visitorInfo.plateNo.isNullOrEmpty()) visitorInfo.plateNo else ""
		tv_visitor_id_num_show.text =
			if (!visitorInfo.idNum.isNullOrEmpty()) visitorInfo.idNum else ""
		try {
			//防止没有到访时间传过来
			val arrivalTime = if (visitorInfo.expectArrivalTime.isNullOrEmpty()) {
				"--"
			} else {
				// Times are in seconds; multiplying by 1000 gives milliseconds, so "1700000000"
				// becomes 1700000000000 ms. A non-numeric value hides tv_expire_time only.
				DateUtils.format(visitorInfo.expectArrivalTime.toLong() * 1000)
			}
			val leaveTime = if (visitorInfo.expectLeaveTime.isNullOrEmpty()) {
				"--"
			} else {
				DateUtils.format(visitorInfo.expectLeaveTime.toLong() * 1000)
			}
			tv_expire_time.text = getString(R.string.visitor_expire_time, arrivalTime, leaveTime)
			tv_expire_time_show.text = getString(R.string.visitor_expire_time, arrivalTime, leaveTime)
		} catch (e: Exception) {
			tv_expire_time.visibility = View.GONE
		}
		// Status labels are set before the QR redraw so refreshQrImage sees the isExpired value
		// for this status.
		updateStatusView(visitorInfo.status)
		val authData = visitorInfo.authInfo
		if (null != authData) {
			qrcodeText =
				if (null == authData.qrcode || authData.qrcode.isEmpty()) {
					"null"
				} else {
					authData.qrcode
				}
		}
		refreshQrImage()
	}

	private fun updateVisitorPass() {
		uiProxy.showLoading()
		launch {
			withContext(Dispatchers.Default) {
				// visitorInfo.status was already changed by the caller; on success the views and
				// QR are refreshed from it, and other screens are told through EventBus to reload.
				VisitorModuleImpl.getInstance().updateVisitor(visitorInfo)
				withContext(Dispatchers.Main) {
					if (isFinishing) return@withContext
					uiProxy.dismissLoading()
					updateStatusView(visitorInfo.status)
					refreshQrImage()
					val msg = EventBusMessage()
					msg.putString("key_visitor_refresh", "visitor_update_visitor")
					EventBus.getDefault().post(msg)
				}
			}
		}
	}

	companion object {
		/**
		 * @param context
		 * @param isNewVisitor      true：传入访客ID，false：传入访客信息
		 * @param visitor_Id        访客ID
		 * @param visitorInfo       访客信息结构
		 */
		fun start(
			context: Context, isNewVisitor: Boolean, visitor_Id: String?,
			visitorInfo: VisitorInfo?
		) {
			val intent = Intent(context, VisitorPassInfoActivity::class.java)
			intent.putExtra("visitor_new", isNewVisitor)
			if (isNewVisitor) {
				intent.putExtra("visitor_id", visitor_Id)
			} else {
				intent.putExtra("visitor_info", visitorInfo)
			}
			context.startActivity(intent)
		}
	}

}
