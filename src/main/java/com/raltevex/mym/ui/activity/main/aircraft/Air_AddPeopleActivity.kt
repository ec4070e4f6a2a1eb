/*
 * Shows a form for adding or editing one air-travel passenger and sends the result back over
 * EventBus. When the form is opened for editing, a sticky PeopleEvent arrives on registration and
 * stores the type code and the person, and initData fills the fields from them. Passenger type and
 * ID document type are picked from bottom dialogs that refill one shared list, and the birthday
 * comes from a date picker. Each choice updates both a label and a numeric code. Saving validates
 * the fields, builds a new AirPeoPleBean from the labels and codes, posts it with the type code
 * and closes the screen.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.KeyboardUtils
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.model.bean.AirPeoPleBean
import com.raltevex.mym.ui.adapter.SuperAdapter

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.kongzue.dialogx.dialogs.BottomDialog

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Air_AddPeopleActivity : AppActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, Air_AddPeopleActivity::class.java))
        }

        /**
         * The title extra is read back in initView; the one-argument start leaves it absent, so
         * getStringExtra yields null there.
         */
        fun start(context: Context, Title: String) {
            var intent = Intent(context, Air_AddPeopleActivity::class.java)
            intent.putExtra("Title", Title)
            context.startActivity(intent)
        }
    }

    val tv_add_next: TextView? by lazy { findViewById(R.id.tv_add_next) }

    /**
     * Person being edited; set only by AirDataEvent when the type code is 1, and dereferenced with
     * !! wherever Type is 1.
     */
    var PPData: AirPeoPleBean? = null

    /**
     * Mode code from the incoming event; 1 means edit, and any other value leaves the form as a
     * new entry.
     */
    var Type = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_air_addpeople
    }

    val ll_Type: LinearLayout? by lazy { findViewById(R.id.ll_Type) }
    val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    val ll_Idcard: LinearLayout? by lazy { findViewById(R.id.ll_Idcard) }
    val tv_idcardt_type: TextView? by lazy { findViewById(R.id.tv_idcardt_type) }
    val ll_birthday_line: LinearLayout? by lazy { findViewById(R.id.ll_birthday_line) }
    val ll_birthday: LinearLayout? by lazy { findViewById(R.id.ll_birthday) }
    val et_name: EditText? by lazy { findViewById(R.id.et_name) }
    val et_IdCard: EditText? by lazy { findViewById(R.id.et_IdCard) }
    val tv_birthday: TextView? by lazy { findViewById(R.id.tv_birthday) }
    val et_phone: EditText? by lazy { findViewById(R.id.et_phone) }
    /**
     * Numeric codes kept in step with tv_type and tv_idcardt_type; both start at 1, matching the
     * first option of each dialog.
     */
    var people_type = 1
    var idcardt_type = 1
    /**
     * Shared by both dialogs: each bind clears and refills it, and the click handlers read it by
     * position, so it holds whichever option set was bound last.
     */
    var MerchantType_list: MutableList<String> = ArrayList()
    private var Adapter: SuperAdapter? = null

    fun getTime(date: Date): String {
        // Keeps only year, month and day, formatted as a four-digit year, two-digit month and
        // two-digit day joined by hyphens; the time of day is dropped.
        val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Sticky, so an event posted before this activity registers is still delivered, during the
     * register call in initView.
     */
    @Subscribe(sticky = true)
    fun AirDataEvent(event: Air_List_DetailActivity.PeopleEvent) {
        Type = event.typeCode
        if (Type == 1) {
            PPData = event.person
        }

    }


    override fun initData() {
        // Sees edit data only if the sticky event was delivered before this runs; with Type 1, the
        // !! calls throw if PPData or its Type, IDcardType or Birthday is null.
        if (Type == 1) {
            et_name!!.setText(PPData!!.name)
            tv_type!!.setText(PPData!!.TypeName)
            people_type = PPData!!.Type!!
            tv_idcardt_type!!.setText(PPData!!.IDcardTypeName)
            idcardt_type = PPData!!.IDcardType!!
            et_IdCard!!.setText(PPData!!.IDcard)
            tv_birthday!!.setText(PPData!!.Birthday!!)
            et_phone!!.setText(PPData!!.mobile)

        }

    }


    override fun initView() {
        setTitle(intent.getStringExtra("Title"))
        // Edit mode is recognised here by the title string, separately from Type, and it only
        // changes the button label.
        if (getTitle()=="修改乘客"){
            tv_add_next!!.setText("保存")
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(
            tv_add_next,ll_Type,ll_Idcard,ll_birthday,tv_add_next)
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == tv_add_next) {
            // Checks stop at the first empty field, so one tap shows only one toast; text is
            // compared untrimmed, so spaces count as input.
            if (et_name!!.text.toString()  == ""){
                toast("请输入乘客姓名")
                return
            }
            if (et_IdCard!!.text.toString()  == ""){
                toast("请输入身份证号码")
                return
            }
            if (et_phone!!.text.toString()  == ""){
                toast("请填写乘车人手机号")
                return
            }
            // Birthday is required only when the document label is something other than the ID
            // card option, which is the same case in which the birthday row is made visible.
            if (tv_idcardt_type!!.text.toString() != "身份证"){
                if ( tv_birthday!!.text.toString() == ""){
                    toast("请选择出生日期")
                    return
                }
            }
            // A fresh bean is built instead of changing PPData; in edit mode only the id is
            // carried over from it.
            var todata = AirPeoPleBean()
            if(Type==1){
                todata.id=PPData!!.id
            }
            todata.name=et_name!!.text.toString()
            todata.TypeName=tv_type!!.text.toString()
            todata.Type=people_type
            todata.IDcardType=idcardt_type
            todata.IDcardTypeName=tv_idcardt_type!!.text.toString()
            todata.IDcard=et_IdCard!!.text.toString()
            todata.Birthday=tv_birthday!!.text.toString()
            todata.mobile=et_phone!!.text.toString()
            // Posted together with Type, the same code that arrived in the sticky event.
            EventBus.getDefault().post(Air_List_DetailActivity.PeopleReturnEvent(todata,Type))
            finish()

        } else if (view == ll_Type) {
            KeyboardUtils.hideSoftInput(this)
            // Not cancelable, so the dialog closes only when a row is tapped.
            BottomDialog.build()
                .setCustomView(object : OnBindView<BottomDialog>(R.layout.add_people_type) {
                    override fun onBind(dialog: BottomDialog?, v: View) {
                        val recycleView = v.findViewById<View>(R.id.recycleView) as RecyclerView
                        val tvTitle = v.findViewById<View>(R.id.tv_title) as TextView
                        tvTitle.text = "请选择乘客类型"
                        MerchantType_list.clear()
                        MerchantType_list.add("成人票")
                        MerchantType_list.add("儿童票")
                        MerchantType_list.add("婴儿票")
                        Adapter = object : SuperAdapter(application, MerchantType_list, R.layout.item_line) {
                            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                                holder!!.itemView.findViewById<TextView>(R.id.tv_name).text = MerchantType_list!![position]
                                holder.itemView.setOnClickListener {
                                    tv_type?.text = MerchantType_list!![position] as CharSequence
                                    // Code is the row position plus one: 成人票 gives 1, 儿童票 gives 2
                                    // and 婴儿票 gives 3.
                                    people_type = position+1
                                    dialog?.dismiss()
                                }
                            }
                        }

                        recycleView.layoutManager = LinearLayoutManager(recycleView.context)
                        recycleView.adapter = Adapter
                    }
                })
                .setCancelable(false)
                .show()
        } else if (view == ll_Idcard) {
            KeyboardUtils.hideSoftInput(this)
            BottomDialog.build()
                .setCustomView(object : OnBindView<BottomDialog>(R.layout.add_people_type) {
                    override fun onBind(dialog: BottomDialog?, v: View) {
                        val recycleView = v.findViewById<View>(R.id.recycleView) as RecyclerView
                        val tvTitle = v.findViewById<View>(R.id.tv_title) as TextView
                        tvTitle.text = "请选择乘客类型"
                        MerchantType_list.clear()
                        MerchantType_list.add("身份证")
                        MerchantType_list.add("护照")
                        MerchantType_list.add("回乡证")
                        MerchantType_list.add("台胞证")
                        MerchantType_list.add("军人证")
                        MerchantType_list.add("外国人永久居留身份证")
                        MerchantType_list.add("港澳台居民居住证")
                        MerchantType_list.add("户口簿")
                        MerchantType_list.add("出生证明")
                        Adapter = object : SuperAdapter(application, MerchantType_list, R.layout.item_line) {
                            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                                holder!!.itemView.findViewById<TextView>(R.id.tv_name).text = MerchantType_list!![position]
                                holder.itemView.setOnClickListener {
                                    tv_idcardt_type?.text = MerchantType_list!![position] as CharSequence

                                    // entries after the fifth map to codes starting at 8
                                    if (position<5){
                                        // Worked example: position 0 gives code 1 and position 4
                                        // gives 5; position 5 gives 8, and the last entry,
                                        // position 8, gives 11.
                                        idcardt_type = position+1
                                    }else{
                                        idcardt_type = position+3
                                    }
                                    // Hiding the birthday rows changes only their visibility; a
                                    // birthday picked earlier stays in tv_birthday and is still
                                    // saved with the bean.
                                    if (MerchantType_list!![position] == "身份证") {
                                        ll_birthday!!.visibility = View.GONE
                                        ll_birthday_line!!.visibility = View.GONE
                                    }else{
                                        ll_birthday!!.visibility = View.VISIBLE
                                        ll_birthday_line!!.visibility = View.VISIBLE
                                    }
                                    dialog?.dismiss()
                                }
                            }
                        }

                        recycleView.layoutManager = LinearLayoutManager(recycleView.context)
                        recycleView.adapter = Adapter
                    }
                })
                .setCancelable(false)
                .show()

        } else if (view == ll_birthday) {
            KeyboardUtils.hideSoftInput(this)
            // Selection goes through DateSelectListener, which writes the formatted date into
            // tv_birthday; the scroll listener does nothing.
            val pvCustomTime = TimePickerBuilder(this, DateSelectListener(this))
                .setTimeSelectChangeListener(NoOpTimeChangeListener())
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setItemVisibleCount(9).setLineSpacingMultiplier(2.0f).isAlphaGradient(true)
                .build()
            pvCustomTime.show()
        }


    }
    /**
     * Holds the activity directly and formats through its getTime; the !! on date assumes the
     * picker never reports a null selection.
     */
    internal class DateSelectListener constructor(private val activity: Air_AddPeopleActivity) : OnTimeSelectListener {
        override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
            activity.tv_birthday!!.text = activity.getTime(date!!)
        }
    }

    internal class NoOpTimeChangeListener internal constructor() : OnTimeSelectChangeListener {
        override fun onTimeSelectChanged(date: Date?) {
            //滚动事件回调
        }
    }


    /**
     * Unregisters so the bus stops delivering events to a destroyed activity; the isRegistered
     * check keeps this harmless if registration never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


}
