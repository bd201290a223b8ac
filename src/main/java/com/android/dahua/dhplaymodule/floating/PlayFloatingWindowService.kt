/*
 * Runs a bound service that shows a small draggable video overlay above other apps and plays a
 * camera stream in it, driven over AIDL from another process. onCreate loads native libraries,
 * reads display density, builds the overlay layout params, inflates the view hidden, wires touch
 * and player listeners, creates the player and adds the view to the WindowManager. Binder calls
 * mostly post work to the service's Handler, where they store cameras by client id, move or bound
 * the window, and start or stop playback in player window 0. Dragging moves the window within
 * minX..maxX and minY..maxY, and releasing it animates the window to a corner.
 */
package com.android.dahua.dhplaymodule.floating

import android.animation.ValueAnimator
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteCallbackList
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.android.business.adapter.DataAdapterImpl
import com.android.business.common.CommonModuleProxy
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCameraParam
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCameraParam
import com.android.dahua.dhplaycomponent.camera.inner.Camera
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow
import com.android.dahua.dhplaymodule.R

import java.lang.ref.WeakReference

import playstatus.PlayErrorCode

import play.floating.aidl.PlayFloatingAidlInterface
import play.floating.aidl.PlayFloatingCallback

import player.control.PlaybackInfo
import player.control.WindowPlayManager
import player.control.TalkInfo

import preference.PreferenceHelper

import logger.Logger

class PlayFloatingWindowService : Service() {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    private var playWindow: PlayWindow? = null
    private var playerController: WindowPlayManager? = null
    private var playStatusListener: PlaybackInfo? = null
    private var controlListener: TalkInfo? = null
    private var minimizeButton: ImageView? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Created with no Looper argument, so posted runnables run on the thread that built the
     * service, which Android does on the main thread; binder calls posted here run in order
     * alongside touch handling.
     */
    private val handler = Handler()
    /**
     * Window offset captured on each touch-down, so a scroll is applied relative to where the drag
     * began rather than accumulated frame by frame.
     */
    private val dragStartPoint = Point()
    /**
     * Clamp bounds for layoutParams.x/y, all 0 until the binder setters change them, so until then
     * a drag pins the window at offset 0,0.
     */
    private var maxY = 0
    private var minY = 0
    private var minX = 0
    private var maxX = 0
    /**
     * Screen rectangle supplied by setRect; used only to decide which corner a released window
     * snaps to.
     */
    private var leftEdge = 0
    private var rightEdge = 0
    private var topEdge = 0
    private var bottomEdge = 0
    /**
     * Remote listeners registered by clients; they are notified only from the minimize button and
     * are dropped by kill() in onDestroy.
     */
    private var callbacks = RemoteCallbackList<PlayFloatingCallback>()
    /**
     * Cameras keyed by client id, filled by setParams and removed by setLayer; play, setSource and
     * setAudioEnabled only act on ids present here.
     */
    private val cameras: MutableMap<Int, Camera> = LinkedHashMap()

    /**
     * Stays -1 until onCreate reads the display metrics, so the px sizes derived from it are valid
     * only after that point.
     */
    private var density = -1f
    private var minWidthPx = 0
    private var minHeightPx = 0

    /**
     * Needs playWindow from inflateViews and both listeners from initListeners, since it hands
     * over whatever references they hold at call time.
     */
    private fun initPlayer() {
        playerController = WindowPlayManager()
        playerController?.initPlayer(this, 1, 1, playWindow)
        playerController?.setToolbarEnabled(false)
        playerController?.setPlaybackListener(playStatusListener)
        playerController?.setTalkListener(controlListener)
    }

    private fun initLayoutParams() {
        layoutParams = WindowManager.LayoutParams()
        layoutParams?.format = PixelFormat.RGB_565
        // API 26 and above only accept TYPE_APPLICATION_OVERLAY for app overlays; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams?.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable, so keys go to the app underneath, and not touch-modal, so touches outside
        // the overlay pass through to it.
        layoutParams?.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 90 dp at density 2.75
        // gives 247.5 + 0.5 = 248 px.
        layoutParams?.width = (widthDp * density + 0.5f).toInt()
        layoutParams?.height = (heightDp * density + 0.5f).toInt()
        // With TOP|RIGHT gravity, x is the distance from the right edge and y the distance from
        // the top.
        layoutParams?.gravity = Gravity.TOP or Gravity.RIGHT
    }

    private fun loadNativeLibraries() {
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl")
        // In debug mode the "Protocel" preference becomes 0 when Key_Https_Status is true (its
        // default) and 1001 otherwise, and logging follows Key_Log_Status; otherwise "Protocel" is
        // 0 and both loggers are off.
        if (PreferenceHelper.getInstance(this).getBoolean("Key_Debug_Mode_Status", false)) {
            PreferenceHelper.getInstance(this).putInt(
                "Protocel",
                if (PreferenceHelper.getInstance(this)
                        .getBoolean("Key_Https_Status", true)
                ) 0 else 1001
            )
            DataAdapterImpl.getInstance()
                .setLogEnable(PreferenceHelper.getInstance(this).getBoolean("Key_Log_Status", false))
            val isLogOpen: Boolean =
                PreferenceHelper.getInstance(this).getBoolean("Key_Log_Status", false)
            Logger.setLogEnable(isLogOpen)
            // Saving logs to SD card is considered only when logging is on.
            if (isLogOpen) {
                Logger.setSaveToSdCard(
                    PreferenceHelper.getInstance(this)
                        .getBoolean("Key_LogSD_Status", false)
                )
            }
        } else {
            PreferenceHelper.getInstance(this).putInt("Protocel", 0)
            DataAdapterImpl.getInstance().setLogEnable(false)
            Logger.setLogEnable(false)
        }
        // These two libraries load first for every platform type; System.loadLibrary throws
        // UnsatisfiedLinkError if one is missing, which would abort onCreate.
        System.loadLibrary("gnustl_shared_play")
        System.loadLibrary("CommonSDK")
        // Type 1, 2 and 0 each load their own extra libraries; any other value loads none beyond
        // the two above.
        if (CommonModuleProxy.getInstance().getPlatformType() == 1) {
            System.loadLibrary("DSSCloudStream")
        } else if (CommonModuleProxy.getInstance().getPlatformType() == 2) {
            System.loadLibrary("DPRTSPSDK")
            System.loadLibrary("DPExpressStream")
            System.loadLibrary("RtpOUdpStream")
        } else if (CommonModuleProxy.getInstance().getPlatformType() == 0) {
            System.loadLibrary("DPSStream")
            System.loadLibrary("PlatformSDK")
        }
    }

    private fun initListeners() {
        playStatusListener = object: PlaybackInfo() {
            override fun onPlayStatus(windowId: Int, playStatusType: PlayErrorCode?, errorCode: Int) {
                super.onPlayStatus(windowId, playStatusType, errorCode)
                when (playStatusType) {
                    // Each of these end or error statuses stops playback for the reporting window;
                    // eStreamPlayed is only logged, and any other status, including null, is
                    // ignored.
                    PlayErrorCode.ePlayEnd,
                    PlayErrorCode.eNetworkaAbort,
                    PlayErrorCode.ePlayFailed,
                    PlayErrorCode.eBadFile,
                    PlayErrorCode.eStatusUnknow,
                    PlayErrorCode.eStatusTimeOut,
                    PlayErrorCode.ePlayOver,
                    PlayErrorCode.ePlayNoPermission -> playerController?.stopPlayback(windowId)
                    PlayErrorCode.eStreamPlayed -> {
                        Logger.debug(
                            "46085", "PlayFloatingWindowService PlayStatusType.eStreamPlayed"
                        )
                    }
                    else -> {}
                }
            }
        }
        controlListener = object: TalkInfo() {
            // Any control click restarts playback on that window, whatever the controlType.
            override fun onControlClick(windowId: Int, controlType: ControlType) {
                playerController?.startPlayback(windowId)
            }

        }
        gestureDetector = GestureDetector(applicationContext,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    Logger.debug(
                        "46085", "PlayFloatingWindowGestureListener onDoubleTap"
                    )
                    return super.onDoubleTap(e)
                }

                override fun onDown(e: MotionEvent): Boolean {
                    // Falls back to 0 if layoutParams is missing, matching the ?: 0 used when
                    // clamping.
                    dragStartPoint.x = layoutParams?.x ?: 0
                    dragStartPoint.y = layoutParams?.y ?: 0
                    return super.onDown(e)
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // x grows as the finger moves left because gravity is RIGHT: starting at x=40,
                    // moving from rawX 500 to 530 gives 40 + (500 - 530) = 10, so the window sits
                    // 10 px from the right edge. y grows as the finger moves down.
                    layoutParams?.x = dragStartPoint.x + (e1!!.rawX - e2.rawX).toInt()
                    layoutParams?.y = dragStartPoint.y - (e1!!.rawY - e2.rawY).toInt()
                    // Keep the window inside the allowed area
                    if ((layoutParams?.y ?: 0) > maxY) {
                        layoutParams?.y = maxY
                    } else if ((layoutParams?.y ?: 0) < minY) {
                        layoutParams?.y = minY
                    }
                    if ((layoutParams?.x ?: 0) < minX) {
                        layoutParams?.x = minX
                    } else if ((layoutParams?.x ?: 0) > maxX) {
                        layoutParams?.x = maxX
                    }
                    // Pushes the clamped offsets to the WindowManager; changing layoutParams alone
                    // does not move the view.
                    windowManager?.updateViewLayout(rootView, layoutParams)
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            })

        rootView?.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Touch events go through the gesture detector first, and its result is what the
                // listener returns.
                var returnValue = gestureDetector?.onTouchEvent(event) ?: true
                // On release, animate the window to the nearest corner
                if (event?.action == MotionEvent.ACTION_UP) {
                    val fromY = layoutParams?.y ?: 0
                    val fromX = layoutParams?.x ?: 0
                    // Picks a target corner by comparing the window middle with the setRect edges:
                    // near top gives minY, else maxY; near left gives minX, else maxX.
                    val top = isNearTop
                    val toY = if (top) minY else maxY
                    val left = isNearLeft
                    val toX = if (left) minX else maxX
                    val distanceY = toY - layoutParams!!.y
                    val distanceX = toX - layoutParams!!.x
                    // Animates a fraction from 0 to 1 with the default duration and moves the
                    // window by that fraction of the remaining distance on each frame.
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                        override fun onAnimationUpdate(animation: ValueAnimator) {
                            // For example fromY=200 and toY=0 give distanceY=-200, so at fraction
                            // 0.5 y becomes 200 + 0.5 * -200 = 100.
                            layoutParams!!.y =
                                (fromY + animation.animatedValue as Float * distanceY).toInt()
                            layoutParams!!.x =
                                (fromX + animation.animatedValue as Float * distanceX).toInt()
                            windowManager?.updateViewLayout(rootView, layoutParams)
                        }
                    })
                    animator.start()
                }
                return returnValue
            }
        })
        minimizeButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // beginBroadcast and finishBroadcast must be paired and cannot be nested; the
                // count returned is the number of live callbacks this pass reads.
                val instanceCount: Int = callbacks.beginBroadcast()
                for (i in 0 until instanceCount) {
                    callbacks.getBroadcastItem(i).onVisibilityChanged(true)
                }
                callbacks.finishBroadcast()
            }
        })
    }

    private fun inflateViews() {
        // Inflated without a parent and hidden, so the overlay is added invisible and appears only
        // after setAudioEnabled(true) for a known camera.
        rootView = LayoutInflater.from(this).inflate(R.layout.play_floating_window_layout, null)
        rootView?.setVisibility(View.GONE)
        playWindow = rootView?.findViewById(R.id.play_floating_window_player) as PlayWindow?
        minimizeButton = rootView?.findViewById(R.id.iv_play_floating_min) as ImageView?
    }

    override fun onBind(intent: Intent?): IBinder? {
        Logger.debug("46085", "FloatingWindowService onBind")
        // Each bind returns a new binder that holds the service only weakly.
        return ServiceBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Order matters: libraries before the player, density before layout params, inflation
        // before listeners (which attach to rootView and minimizeButton), and listeners before the
        // player.
        loadNativeLibraries()
        val dm = DisplayMetrics()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager?.defaultDisplay?.getMetrics(dm)
        density = dm.density
        minWidthPx = (minWidthDp * density + 0.5f).toInt()
        // Same rounding as in initLayoutParams: 35 dp at density 3.0 gives 105 px.
        minHeightPx = (minHeightDp * density + 0.5f).toInt()
        initLayoutParams()
        inflateViews()
        initListeners()
        initPlayer()
        // Adds the still-hidden view with the params built above; without this no later
        // updateViewLayout has a view to move.
        rootView?.let { windowManager?.addView(it, layoutParams) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued binder runnables first, so none run against the released player or the
        // removed view.
        handler.removeCallbacksAndMessages(null)
        playerController?.stopPlayback(0)
        playerController?.release()
        callbacks.kill()
        rootView?.let { windowManager?.removeView(it) }
    }

    private val isNearLeft: Boolean
        get() {
            // middle equals x + width/2 with integer division: x=100 and width=330 give 265; with
            // edges 0 and 1080, |265| < |815|, so the result is true.
            val middle = (layoutParams!!.x * 2 + layoutParams!!.width) / 2
            return Math.abs(middle - leftEdge) < Math.abs(middle - rightEdge)
        }
    private val isNearTop: Boolean
        get() {
            val middle = (layoutParams!!.y * 2 + layoutParams!!.height) / 2
            return Math.abs(middle - topEdge) < Math.abs(middle - bottomEdge)
        }

    private fun hideView() {
        rootView?.setVisibility(View.GONE)
    }

    private fun showView() {
        rootView?.setVisibility(View.VISIBLE)
    }

    /**
     * AIDL stub whose methods run on binder threads; most of them post to the service Handler and
     * look up the service again inside the runnable.
     */
    class ServiceBinder(playFloatingWindowService: PlayFloatingWindowService) : PlayFloatingAidlInterface.Stub() {
        /**
         * Weak, so a binder kept by a remote client does not keep the service alive; every call
         * does nothing once the service is collected.
         */
        private val serviceRef: WeakReference<PlayFloatingWindowService>
        init {
            serviceRef = WeakReference(playFloatingWindowService)
        }

        override fun setAudioEnabled(id: Int, enable: Boolean) {
            Logger.debug(
                "46085", "setWindowShowEnable before " + System.currentTimeMillis()
            )
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        Logger.debug(
                            "46085",
                            "setWindowShowEnable after " + System.currentTimeMillis()
                        )
                        // Shows the overlay only when enable is true and a camera is stored under
                        // id; every other case, including true with an unknown id, hides it.
                        if (enable) {
                            val camera: Camera? = serviceRef.get()?.cameras?.get(id)
                            if (null != camera) {
                                serviceRef.get()?.let { it.showView() }
                                return
                            }
                        }
                        serviceRef.get()?.let { it.hideView() }
                    }
                })
            }
        }

        override fun getVolume(): Int {
            // Returns the current minY value, read directly on the binder thread, or 0 when the
            // service is gone.
            return serviceRef.get()?.minY ?: 0
        }

        override fun setSource(id: Int, token: String?) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Sets the token on the stored camera's param for the two supported camera
                        // types; other types and unknown ids are ignored.
                        val camera: Camera? = serviceRef.get()?.cameras?.get(id)
                        if (null != camera) {
                            if (camera is ExpressRTCamera) {
                                val cloudBaseRTCameraParam: ExpressRTCameraParam = camera.cameraParam
                                cloudBaseRTCameraParam.setDpRestToken(token)
                            } else if (camera is CloudBaseRTCamera) {
                                val cloudBaseRTCameraParam: CloudBaseRTCameraParam = camera.cameraParam
                                cloudBaseRTCameraParam.setDpRestToken(token)
                            }
                        }
                    }
                })
            }
        }

        override fun setDisplayIndex(index: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Sets both the current y and maxY, but the window only moves on the next
                        // updateViewLayout from a drag, an animation or reset.
                        serviceRef.get()?.layoutParams?.y = index
                        serviceRef.get()?.maxY = index
                    }
                })
            }
        }

        override fun registerCallback(callback: PlayFloatingCallback?) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Registration is posted so it runs on the same thread as the broadcast in
                        // the minimize handler.
                        serviceRef.get()?.let {
                            it.callbacks.register(callback)
                        }
                    }
                })
            }
        }

        override fun setPriority(priority: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Sets both the current x and minX; like setDisplayIndex, it does not move
                        // the view by itself.
                        serviceRef.get()?.layoutParams?.x = priority
                        serviceRef.get()?.minX = priority
                    }
                })
            }
        }

        override fun getSpeed(): Int {
            // Returns the size in dp, not the pixel size used in layoutParams.
            return widthDp
        }

        override fun getProgress(): Int {
            return heightDp
        }

        override fun setScaleMode(mode: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Depends on minX at run time, so setPriority must be posted first: minX
                        // 20 and mode 300 give maxX 320.
                        serviceRef.get()?.maxX = serviceRef.get()?.minX?.plus(mode) ?: 0
                    }
                })
            }
        }

        override fun setParams(id: Int, params: Bundle?) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // A null bundle, a missing key or a value that is not a Camera stores
                        // nothing; an existing id is replaced.
                        val bundle = params ?: return
                        val camera: Camera? = if (Build.VERSION.SDK_INT >= 33) {
                            bundle.getSerializable("KEY_PLAY_FLOATING_WINDOW_CAMERA", Camera::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            bundle.getSerializable("KEY_PLAY_FLOATING_WINDOW_CAMERA") as? Camera
                        }
                        if (null != camera) {
                            serviceRef.get()?.cameras?.put(id, camera)
                        }
                    }
                })
            }
        }

        override fun reset() {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Applies any queued changes to layoutParams to the on-screen window.
                        serviceRef.get()?.windowManager?.updateViewLayout(
                            serviceRef.get()?.rootView,
                            serviceRef.get()?.layoutParams
                        )
                    }
                })
            }
        }

        override fun setRect(left: Int, top: Int, right: Int, bottom: Int) {
            // Writes the snap edges directly on the calling binder thread, without posting.
            serviceRef.get()?.leftEdge = left
            serviceRef.get()?.rightEdge = right
            serviceRef.get()?.topEdge = top
            serviceRef.get()?.bottomEdge = bottom
        }

        override fun getPlayMode(): Int {
            // Returns the current maxX, or 0 when the service is gone.
            return serviceRef.get()?.maxX ?: 0
        }

        override fun setRotation(rotation: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Depends on maxY at run time, so setDisplayIndex must be posted first:
                        // maxY 400 and rotation -300 give minY 100.
                        serviceRef.get()?.minY = serviceRef.get()?.maxY?.plus(rotation) ?: 0
                    }
                })
            }
        }

        override fun play(id: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // The camera under id is always played in player window 0, replacing what
                        // was there; unknown ids do nothing.
                        val camera: Camera? = serviceRef.get()?.cameras?.get(id)
                        if (null != camera) {
                            serviceRef.get()?.let {
                                it.playerController?.setCamera(0, serviceRef.get()?.cameras?.get(id))
                            }
                            serviceRef.get()?.let {
                                it.playerController?.startPlayback(0)
                            }
                        }
                    }
                })
            }
        }

        override fun setLayer(id: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // Only forgets the camera; playback already running in window 0 is left
                        // alone.
                        serviceRef.get()?.cameras?.remove(id)
                    }
                })
            }
        }

        override fun stop(id: Int) {
            serviceRef.get()?.let {
                it.handler.post(object : Runnable {
                    override fun run() {
                        // The id is not used; window 0 is always the one stopped.
                        serviceRef.get()?.let { it.playerController?.stopPlayback(0) }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Sizes in dp shared by all instances; converted to pixels with the display density in
         * onCreate and initLayoutParams.
         */
        private var minWidthDp = 35
        private var minHeightDp = 35
        private var widthDp = 120
        private var heightDp = 90
    }
}
