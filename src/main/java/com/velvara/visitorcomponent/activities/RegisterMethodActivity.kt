/*
 * A screen lets the user pick collection options with two check boxes and returns the choice as a
 * comma-joined code string. start passes the current method and type as extras, and initData
 * pre-checks boxes from them. The confirm button encodes the checked boxes back into the
 * "reg_method_back" extra with result code 1. Method 1 offers both boxes, while method 2 hides the
 * ll_reg_method block and reports only the plate box.
 */
package com.velvara.visitorcomponent.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import com.velvara.visitorcomponent.R
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle

class RegisterMethodActivity : BaseActivity() {

    //采集方式
    private var regMethod: Int = 0
    //采集类型
    private var regMethodType: String = ""

    companion object Launcher {
        fun start(
            context: Activity,
            method: Int,
            regMethod: String
        ) {
            val intent = Intent(context, RegisterMethodActivity::class.java).apply {
                putExtra("reg_method", method)
                putExtra("reg_method_type", regMethod)
            }
            // The caller's onActivityResult receives request code 100 together with result code 1
            // from the confirm button.
            ActivityCompat.startActivityForResult(context, intent, 100, null)
        }
    }

    override fun initContent() {
        setContentView(R.layout.register_method_activity)

    }

    override fun initView() {

    }

    override fun initData() {
        regMethod = intent.getIntExtra("reg_method", 0)
        // A missing extra becomes the text "null" through toString, which matches none of the
        // branches below, so no box is pre-checked.
        regMethodType = intent.getStringExtra("reg_method_type").toString()

        if (regMethod == 1) {
            // Only the exact strings "1", "2" and "1,2" are recognized; "2,1" or added spaces
            // leave both boxes unchecked.
            when (regMethodType) {
                "1" -> {
                    findViewById<CheckBox>(R.id.tv_plate_number).isChecked = true
                }
                "2" -> {
                    findViewById<CheckBox>(R.id.tv_passport).isChecked = true
                }
                "1,2" -> {
                    findViewById<CheckBox>(R.id.tv_plate_number).isChecked = true
                    findViewById<CheckBox>(R.id.tv_passport).isChecked = true
                }
            }
        } else if (regMethod == 2) {
            findViewById<LinearLayout>(R.id.ll_reg_method).visibility = View.GONE
            // For method 2 only type "1" pre-checks anything, and then only the plate box.
            if (regMethodType == "1") {
                findViewById<CheckBox>(R.id.tv_plate_number).isChecked = true
            }
        }
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.title_reg_method).setOnTitleClickListener(object :
            CommonTitle.OnTitleClickListener {
            override fun onTitleClick(index: Int) {
                // Leaves without calling setResult, so the caller gets no "reg_method_back" extra.
                finish()
            }
        })

        findViewById<Button>(R.id.btn_reg_sure).setOnClickListener {
            var passportBack = "1";
            if (regMethod == 1) {
                passportBack = ""
                //按证据采集
                val platePlate = findViewById<CheckBox>(R.id.tv_plate_number)
                val passport = findViewById<CheckBox>(R.id.tv_passport)

                if (platePlate.isChecked) {
                    passportBack = "1"
                }

                // Produces the same codes initData reads: plate only gives "1", passport only "2",
                // both "1,2", and neither an empty string.
                if (passport.isChecked) {
                    if (platePlate.isChecked) {
                        passportBack = "1,2"
                    } else {
                        passportBack = "2"
                    }
                }
            } else if (regMethod == 2) {
                val platePlate = findViewById<CheckBox>(R.id.tv_plate_number)
                passportBack = if (platePlate.isChecked) {
                    "1"
                } else {
                    ""
                }
            } else {
                // Any method other than 1 or 2 returns an empty string whatever is checked.
                passportBack = ""
            }
            val intent = Intent()
            intent.putExtra("reg_method_back", passportBack)
            // Result code 1 is set on every confirm, even for an empty selection.
            setResult(1, intent)
            finish()
        }
    }
}
