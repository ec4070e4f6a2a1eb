/*
 * Hosts two login fragments, a code-based one and a password-based one, inside fl_login and
 * switches between them from two tab labels. setTabSelection clears both labels, hides every
 * fragment already created, then adds the chosen fragment on first visit or shows the existing
 * one, and restyles the labels as 18sp bold for the selected tab and 16sp regular for the other.
 * An int "from" extra set by startWithFrom is passed to the fragments as text and, when nonzero,
 * hides the finish button. The finish button posts UpdateEvent(true) on the default EventBus and
 * closes the screen 200 ms later.
 */
package com.raltevex.mym.ui.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.ui.fragment.login.LoginForCodeFragment
import com.raltevex.mym.ui.fragment.login.LoginForPasswordFragment
import com.raltevex.mym.other.setBoldText
import org.greenrobot.eventbus.EventBus

class LoginActivity : AppActivity() {

    companion object {
        // 上一个页面临时保存的手机号
        private const val INTENT_KEY_IN_PHONE = "phone"
        // 上一个页面临时保存的密码
        private const val INTENT_KEY_IN_PASSWORD = "password"

        @com.raltevex.mym.aop.Log
        fun start(context: Context, phone: String?, password: String?) {
            Log.e("context", "LoginActivity: $context")
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // 如果当前 Application 不是 Activity 的时候需要加上这个标志位
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }

        /**
         * Same as start but also stores from under the literal key "from", which initData and
         * setTabSelection read back with default 0. Screens opened through start therefore behave
         * as from = 0.
         */
        fun startWithFrom(context: Context, phone: String?, password: String?,from:Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            intent.putExtra("from", from)
            // 如果当前 Application 不是 Activity 的时候需要加上这个标志位
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        setOnClickListener(
            mTvLoginCode,
            mTvLoginPassword,
        tv_finish
        )
        setTabSelection(0)
    }

    override fun initData() {

        // Any nonzero value hides the finish button: from = 2 gives GONE, while a missing extra
        // reads as 0 and gives VISIBLE.
        if (intent.getIntExtra("from",0)!=0){
            tv_finish?.visibility= View.GONE
        }else {
            tv_finish?.visibility= View.VISIBLE
        }
    }


    override fun onClick(view: View) {
        if (view == mTvLoginCode) {
            setTabSelection(0)
        }
        if (view == mTvLoginPassword) {
            setTabSelection(1)
        }
        if (view == tv_finish) {
            EventBus.getDefault().post(UpdateEvent(true));
            // finish() is deferred by 200 ms through a Handler bound to the current thread's
            // looper, after the event has already been posted.
            Handler().postDelayed({ finish() },200)
        }

    }

    /**
     * Event posted with true when the finish button is pressed.
     */
    data class UpdateEvent(val Updata :Boolean)

    private val mTvLoginCode: TextView? by lazy {
        findViewById<TextView>(
            R.id.tv_login_code
        )
    }

    private val mTvLoginPassword: TextView? by lazy {
        findViewById<TextView>(
            R.id.tv_login_password
        )
    }

    //完成
    private val tv_finish: TextView? by lazy {
        findViewById<TextView>(
            R.id. tv_finish
        )
    }


    private val fragmentMgr: FragmentManager by lazy { supportFragmentManager }
    /**
     * Both fragments stay null until their tab is first selected, then are kept and only hidden or
     * shown, so each is added to fl_login at most once.
     */
    private var loginPasswordFragment: LoginForPasswordFragment? = null
    private var loginCodeFragment: LoginForCodeFragment? = null

    private fun clearAllSelected() {
        mTvLoginCode?.isSelected = false
        mTvLoginPassword?.isSelected = false

    }

    private fun setTabSelection(index: Int) {
        // Both labels are reset and all existing fragments hidden first, so only the chosen tab
        // ends up selected and visible.
        clearAllSelected()
        val transaction = fragmentMgr.beginTransaction()
        hideFragments(transaction)
        when (index) {
            0 -> {
                mTvLoginCode?.isSelected = true
                mTvLoginCode?.textSize=18f
                mTvLoginCode?.setBoldText(true)

                mTvLoginPassword?.textSize=16f
                mTvLoginPassword?.setBoldText(false)


                if (loginCodeFragment == null) {

                    // The from extra is passed as text: an int extra of 3 becomes "3", and an
                    // absent one becomes "0".
                    loginCodeFragment = LoginForCodeFragment.newInstance("${intent.getIntExtra("from", 0)}")
                    transaction.add(R.id.fl_login, loginCodeFragment!!)
                } else {
                    transaction.show(loginCodeFragment!!)
                }
            }


            1 -> {
                mTvLoginPassword?.isSelected = true
                mTvLoginPassword?.textSize=18f
                mTvLoginPassword?.setBoldText(true)

                mTvLoginCode?.textSize=16f
                mTvLoginCode?.setBoldText(false)
                if (loginPasswordFragment == null) {

                    loginPasswordFragment =  LoginForPasswordFragment.newInstance( "${intent.getIntExtra("from", 0)}")
                    transaction.add(R.id.fl_login, loginPasswordFragment!!)
                } else {
                    transaction.show(loginPasswordFragment!!)
                }
            }
            else -> {
                // Any other index falls back to the code fragment, built with an empty argument
                // instead of the from value and without restyling the labels.
                mTvLoginCode?.isSelected = true
                if (loginCodeFragment == null) {
                    loginCodeFragment = LoginForCodeFragment.newInstance("")
                    transaction.add(R.id.fl_login, loginCodeFragment!!)
                } else {
                    transaction.show(loginCodeFragment!!)
                }
            }
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, but that change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        // Only fragments already created are hidden, because a null one has never been added to
        // the container.
        if (loginCodeFragment != null) {
            transaction.hide(loginCodeFragment!!)
        }
        if (loginPasswordFragment != null) {
            transaction.hide(loginPasswordFragment!!)
        }
    }

}
