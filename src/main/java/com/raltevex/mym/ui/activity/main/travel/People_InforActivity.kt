/*
 * Shows the user's frequent passengers in a list and, when opened with type 2, lets the user tick
 * verified passengers and send the selection back to the train details screen. The selection is
 * seeded by a sticky AddPeopleDataEvent delivered when the activity registers with EventBus in
 * initView, and rows are matched against it by cardNo. Each onResume reloads the passenger list
 * from the server. A confirmation dialog stops passengers without both identity and mobile
 * verification from being selected. The right title button posts PeopleDataEvent with the
 * selection and closes the screen.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.FrequentPassengersApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PanheTrainCountryInfoBean
import com.raltevex.mym.http.model.bean.PassengersInfoResponseBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class People_InforActivity : AppActivity() {
    /**
     * Rows currently displayed. The adapter holds this same list object, so refilling it and
     * calling notifyDataSetChanged is enough to redraw.
     */
    private val showPeople_list: MutableList<PassengersInfoResponseBean> = ArrayList()
    private val Select_People_list: MutableList<PassengersInfoResponseBean> = ArrayList()//选中已验证已核验的乘客列表
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, People_InforActivity::class.java))
        }

        // Type 2 opens the screen in selection mode. Any other value, or the plain start without
        // an extra, behaves as the read-only list, because the extra defaults to 1.
        fun startWithType(context: Context, type: Int) {
            context.startActivity(Intent(context, People_InforActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_people_infor
    }

    private var Adapter_People: SuperAdapter? = null

    /**
     * Sticky, so an AddPeopleDataEvent posted before this screen existed is delivered as soon as
     * initView registers. It replaces the whole selection rather than merging into it.
     */
    @Subscribe(sticky = true)
    fun PeopleDataEvent(event: Train_Number_DetailsActivity.AddPeopleDataEvent) {
        Select_People_list.clear()
        Select_People_list.addAll(event.data)
    }

    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {//注册
            EventBus.getDefault().register(this)
        }
        // Only selection mode keeps a right-side title action. Otherwise the right title is
        // blanked.
        if (intent.getIntExtra("type",1)==2){
            setTitle("添加乘车人")
        }else{
            setTitle("乘车人")
            setRightTitle("")
        }
        findViewById<RelativeLayout>(R.id.rl_addpeople).setOnClickListener {
            // A blank passenger opens the passenger form for a new entry.
            EventBus.getDefault().postSticky(PeoPleEvent(PassengersInfoResponseBean().apply { mobile = ""; birthday = "" }))
            // The sticky post comes before the start. EventBus keeps the last sticky event, so a
            // subscriber registered later still receives it.
            Edit_PeoPleActivity.start6(this)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from holding and calling into a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {//反注册
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initData() {
        Adapter_People =
            object : SuperAdapter(application, showPeople_list, R.layout.item_train_people_add) {
                @RequiresApi(Build.VERSION_CODES.M)
                @SuppressLint("ResourceAsColor")
                override fun setWidget(holder: BaseViewHolder?, position: Int) {
                    val iv_edit = holder!!.itemView.findViewById<ImageView>(R.id.iv_edit)//编辑按钮
                    val tv_name = holder.itemView.findViewById<TextView>(R.id.tv_name)//姓名
                    val tv_people_type = holder.itemView.findViewById<TextView>(R.id.tv_people_type)//乘车人类型
                    val tv_IdCard = holder.itemView.findViewById<TextView>(R.id.tv_IdCard)//身份证
                    val check_add = holder.itemView.findViewById<CheckBox>(R.id.check_add)//选中

                    val bean = showPeople_list[position]
                    tv_name.setText(bean.name)
                    // The status text comes from getPeopleType. A passengerType outside 1 to 4
                    // gives an empty label.
                    tv_people_type.setText(getPeopleType(bean.passengerType!!))

                    //根据实名认证和手机认证分别显示颜色
                    val IdentityVerifyStatus = bean.identityVerifyStatus//身份验证状态(1:验证通过)
                    val MobileVerifyStatus = bean.mobileVerifyStatus//手机验证状态(1:验证通过)
                    // The four branches cover every combination of the two flags, where only 1
                    // counts as passed. For example, identity 0 with mobile 1 shows the card
                    // number replaced by the orange identity-pending text. Only 1 and 1 shows the
                    // real cardNo in the hint colour.
                    if (IdentityVerifyStatus ==1 && MobileVerifyStatus==1){//实名、手机验证通过
                        tv_IdCard.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                        tv_IdCard.setText(bean.cardNo)
                    }else if (IdentityVerifyStatus !=1 && MobileVerifyStatus==1){//手机验证通过、实名验证未通过
                        tv_IdCard.setTextColor(resources.getColor(R.color.color_FF8D38))
                        tv_IdCard.setText("身份待核验")
                    }else if (IdentityVerifyStatus ==1 && MobileVerifyStatus!=1){//实名验证通过、手机验证未通过
                        tv_IdCard.setTextColor(resources.getColor(R.color.color_FF8D38))
                        tv_IdCard.setText("联系方式待核验")
                    }else if (IdentityVerifyStatus !=1 && MobileVerifyStatus!=1){//实名、手机验证未通过
                        tv_IdCard.setTextColor(resources.getColor(R.color.color_FF8D38))
                        tv_IdCard.setText("身份、联系方式待核验")
                    }

                    // Checkboxes appear only in selection mode. In the other mode, row taps still
                    // run the toggle logic below on an invisible checkbox.
                    if (intent.getIntExtra("type",1)==2){
                        check_add.setVisibility(View.VISIBLE)//是否选中
                    }else{
                        check_add.setVisibility(View.GONE)
                    }

                    //复用的条目仍挂着上一个乘客的监听，先移除再恢复选中状态
                    check_add.setOnCheckedChangeListener(null)
                    // Checked state is rebuilt from Select_People_list by cardNo, not object
                    // identity. A passenger selected before a reload stays ticked even though the
                    // refreshed bean is a new object.
                    check_add.setChecked(false)
                    for (PP_bean in Select_People_list) {
                        if (PP_bean.cardNo.equals(bean.cardNo)) {
                            check_add.setChecked(true)
                        }
                    }
                    iv_edit.setOnClickListener {
                        // The edit icon hands this row's bean to the passenger form through a
                        // sticky event, the same path the add button uses with a blank bean.
                        EventBus.getDefault().postSticky(PeoPleEvent(bean))
                        Edit_PeoPleActivity.start6(this@People_InforActivity)
                    }

                    // A row tap toggles selection. The checkbox listener is attached by then, so
                    // setChecked here also fires it. On select, the row adds the bean and
                    // setChecked(true) makes the listener search by cardNo, find it and skip a
                    // second add. On deselect, the row removes the bean first, so the listener's
                    // removal finds nothing.
                    holder.itemView.setOnClickListener {
                        if (check_add.isChecked) {
                            var index = -1
                            for (PP_bean in Select_People_list) {//已选中数据集合
                                if (PP_bean.cardNo.equals(bean.cardNo)) {//找到当前点击选中数据
                                    index = Select_People_list.indexOf(PP_bean)
                                }
                            }
                            if (index != -1) {
                                Select_People_list.removeAt(index)//移除已选中数据中的当前点击选中数据
                                check_add.setChecked(false)
                            }
                        } else {
                            //判断身份验证和手机验证 提醒
                            val IdentityVerifyStatus = bean.identityVerifyStatus//身份验证状态(1:验证通过)
                            val MobileVerifyStatus = bean.mobileVerifyStatus//手机验证状态(1:验证通过)
                            // Only fully verified passengers can be added. Anyone else gets the
                            // dialog and the box stays unticked.
                            if (IdentityVerifyStatus ==1 && MobileVerifyStatus==1){
                                var is_VPeo = false
                                for (PP_bean in Select_People_list) {
                                    if (PP_bean.cardNo.equals(bean.cardNo)) {
                                        is_VPeo = true
                                    }
                                }
                                if (!is_VPeo){
                                    Select_People_list.add(bean)
                                    check_add.setChecked(true)
                                }
                            }else{
                                MessageDialog.build()
                                    .setTitle("温馨提示")
                                    .setMessage("该乘客身份或者手机号验证失败，请到12306App验证～")
                                    .setOkButton("确认") { baseDialog, v -> false }
                                    .show()
                            }
                        }
                    }

                    // This handles taps made directly on the checkbox, repeating the row logic, so
                    // either entry point keeps the list free of duplicate cardNos.
                    check_add.setOnCheckedChangeListener { compoundButton, b ->
                        if (b){
                            //判断身份验证和手机验证 提醒
                            val IdentityVerifyStatus = bean.identityVerifyStatus//身份验证状态(1:验证通过)
                            val MobileVerifyStatus = bean.mobileVerifyStatus//手机验证状态(1:验证通过)
                            if (IdentityVerifyStatus ==1 && MobileVerifyStatus==1){
                                var is_VPeo = false
                                for (PP_bean in Select_People_list) {
                                    if (PP_bean.cardNo.equals(bean.cardNo)) {
                                        is_VPeo = true
                                    }
                                }
                                if (!is_VPeo){
                                    Select_People_list.add(bean)
                                }
                            }else{
                                MessageDialog.build()
                                    .setTitle("温馨提示")
                                    .setMessage("该乘客身份或者手机号验证失败，请到12306App验证～")
                                    .setOkButton("确认") { baseDialog, v -> false }
                                    .show()
                                // Unticking after a rejected check re-enters this listener with
                                // false. The removal search then finds nothing, because the bean
                                // was never added.
                                check_add.setChecked(false)
                            }
                        }else{
                            var index = -1
                            for (PP_bean in Select_People_list) {//已选中数据集合
                                if (PP_bean.cardNo.equals(bean.cardNo)) {//找到当前点击选中数据
                                    index = Select_People_list.indexOf(PP_bean)
                                }
                            }
                            if (index != -1) {
                                Select_People_list.removeAt(index)//移除已选中数据中的当前点击选中数据
                            }
                        }
                    }
                }
            }
        val recycleview = findViewById<RecyclerView>(R.id.rl_list_people_add)
        // The safe calls mean a layout without this RecyclerView simply shows no list instead of
        // failing here.
        recycleview?.setLayoutManager(LinearLayoutManager(this))
        recycleview?.setAdapter(Adapter_People)
    }

    /**
     * Maps the server's numeric passenger type to a display label, with unknown codes giving an
     * empty string.
     */
    fun getPeopleType(PassengerType: Int): String {
        return  when (PassengerType) {//(1:成人,2:儿童,3:学生,4:残疾军人、伤残人民警察)
            1 -> "成人"
            2 -> "儿童"
            3 -> "学生"
            4 -> "残疾军人、伤残人民警察"
            else -> {""}
        }
    }
    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, so edits made in the passenger form show up when
        // returning here.
        FrequentPassengers()
    }

    /**
     * 获取乘客信息
     */
    private fun FrequentPassengers() {
        WaitDialog.show("正在获取乘客信息")
        EasyHttp.get(this).api(FrequentPassengersApi().apply {
            // The request is authorised with the token currently held in UserSession.
            mayima_token = UserSession.getToken()
        }).request(object : OnHttpListener<HttpData<List<PassengersInfoResponseBean>>> {
            override fun onSucceed(data: HttpData<List<PassengersInfoResponseBean>>?) {
                // The old rows are cleared before the null check, so a response without data
                // leaves an empty list and shows the server's message as a toast.
                showPeople_list.clear()
                data!!.data?.let {
                    showPeople_list.addAll(it)
                } ?: toast(data.message)
                Adapter_People!!.notifyDataSetChanged()
                // The wait dialog is dismissed on both success and failure, so it cannot stay on
                // screen after a request finishes.
                WaitDialog.dismiss()
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })
    }

    /**
     * Carries one passenger to the edit form. Both the add button and the edit icon post it
     * sticky.
     */
    data class PeoPleEvent(val data: PassengersInfoResponseBean)
    data class CountryCodeEvent(val data: PanheTrainCountryInfoBean)

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        Log.e("", "Select_People_list: "+Select_People_list.size )
        if (intent.getIntExtra("type",1)==2){
            // Hands over the selection list object itself as a normal, non-sticky event, then
            // closes. In the read-only mode, the button does nothing beyond the base handling.
            EventBus.getDefault().post(Train_Number_DetailsActivity.PeopleDataEvent(Select_People_list))//传递已选择的联系人
            finish()
        }
    }

}
