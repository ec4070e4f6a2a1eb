/*
 * Shows an existing frequent passenger so it can be edited or deleted, and sends the changes to
 * the server. The passenger record arrives as a sticky EventBus event when initView registers the
 * activity. initData then fills the form and uses the phone and identity verification statuses to
 * decide which controls respond to taps. Picker dialogs and date pickers in this package write
 * their choices back into this activity's public fields and views, and EditFrequentPassenger reads
 * them when it builds the request. Both server calls show a wait dialog, disable the submit view
 * on success and close the screen.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ids.UserSession
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.BasePickerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.DeleteFrequentPassengerApi
import com.raltevex.mym.http.api.EditFrequentPassengerApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.FrequentPassengerBean
import com.raltevex.mym.http.model.bean.PassengersInfoResponseBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import com.kongzue.dialogx.dialogs.BottomDialog

/**
 * Form state lives in public fields so that the picker adapters and date listeners in this package
 * can read and overwrite it directly.
 */
class Edit_PeoPleActivity : AppActivity() {
    companion object{
        /**
         * Starts the screen with a plain intent that carries no extras. The passenger to edit must
         * already have been posted as a sticky PeoPleEvent, because initData dereferences data
         * without a null check.
         */
        fun  start6(context: Context){
            val intent:Intent=Intent(context, Edit_PeoPleActivity::class.java)
            context.startActivity(intent)
        }
    }
    @JvmField
    var Adapter: SuperAdapter?=null
    /**
     * Each view is looked up on first access, so it must not be read before the layout has been
     * inflated.
     */
    val et_name: EditText? by lazy { findViewById(R.id.et_name) }
    val et_IdCard: EditText? by lazy { findViewById(R.id.et_IdCard) }
    val tv_country: TextView? by lazy { findViewById(R.id.tv_country) }
    val et_phone: EditText? by lazy { findViewById(R.id.et_phone) }
    /**
     * The passenger being edited, assigned by the sticky PeoPleEvent; it stays null until that
     * event is delivered.
     */
    var data:PassengersInfoResponseBean?=null
    var textInfo: TextInfo =TextInfo()
    var textInfo2: TextInfo =TextInfo()
   /**
    * Ends as 1 when the identity status is 0, 2, 3, 4 or 5, and as 0 when it is 1. For any other
    * identity status it keeps the phone branch's value: 2 if the phone is unverified, otherwise 0.
    * Only 1 unlocks editing in initData.
    */
   var verification:Int=0
   /**
    * Card type code sent as cardType. It is seeded from data.cardType, and IdTypeAdapter
    * overwrites it with 1, 2, 3, 4, 8 or 9.
    */
   var idcardt_ype:Int=1
   /**
    * Sex code sent to the server. GenderAdapter writes 1 or 2, while initData copies data.sex as
    * is, which may be another value.
    */
   var gender_ype:Int=1
   /**
    * Passenger type code sent to the server; PeopleTypeAdapter derives it from the row position,
    * giving 1 to 4.
    */
   var people_type:Int=1
   /**
    * Dial code digits without the plus sign, as written by PhoneTypeAdapter; it defaults to 86.
    */
   var phone_type:String="86"
    /**
     * Gates the dial code picker in onClick. It is set per card type both in initData and in
     * IdTypeAdapter.
     */
    var Is_phone_type:Boolean=false
   /**
    * The number as loaded, kept so the TextWatcher can compare its length with what is typed.
    */
   var mobile:String=""
   /**
    * One list shared by all four pickers. Each picker's onBind clears and refills it, and the
    * adapters read labels from it by position, so its contents belong to whichever picker was
    * bound last.
    */
   var MerchantType_list:MutableList<String> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_add_people
    }
/**
 * Country abbreviation sent to the server. It is seeded from data.country in initData and replaced
 * whenever a CountryCodeEvent arrives.
 */
var CountryCode:String=""
    //请求接口
    private fun  EditFrequentPassenger(){
        // The request is built entirely from what is on screen and in the fields at tap time.
        // Values in rows hidden for the current card type, such as birthday, country and validity
        // date, are therefore still read and sent.
        WaitDialog.show("正在提交乘客信息")
        val editFrequentPassengerApi = EditFrequentPassengerApi()
        editFrequentPassengerApi.setMayima_token(UserSession.getToken())
        editFrequentPassengerApi.setId(1)
        editFrequentPassengerApi.setName(et_name!!.text.toString())
        editFrequentPassengerApi.setCardType(idcardt_ype)
        editFrequentPassengerApi.setCardNo(et_IdCard!!.text.toString())
        editFrequentPassengerApi.setMobile(et_phone!!.text.toString())
        editFrequentPassengerApi.setPassengerType(people_type)
        // Both dates are sent as the displayed text, which is either the yyyy-MM-dd string written
        // by the date pick listeners or whatever initData put there.
        editFrequentPassengerApi.setBirthday(findViewById<TextView>(R.id.tv_birthday).text.toString())
        editFrequentPassengerApi.setCountryCode(CountryCode)
        editFrequentPassengerApi.setCardValidEndDate(findViewById<TextView>(R.id.tv_IdCard_Time).text.toString())
        editFrequentPassengerApi.setSex(gender_ype)
        EasyHttp.post(this).api(editFrequentPassengerApi).request(object :
            OnHttpListener<HttpData<FrequentPassengerBean>>{
            override fun onSucceed(data: HttpData<FrequentPassengerBean>?) {
                WaitDialog.dismiss()
                // Disabled before branching, so a second tap cannot resend the request while the
                // screen is closing or handing over to the SMS screen.
                findViewById<TextView>(R.id.tv_add_next).setEnabled(false)

                // If the response's mobileVerifyStatus is 1, the server message is shown and the
                // screen closes after a delay. Any other value goes on to the SMS verification
                // screen with the returned code. The data!! assertions throw on a success response
                // that has no body.
                if (data!!.data!!.mobileVerifyStatus==1){

                    toast(data.message)

                    // Sleeps for one second on a background thread instead of the UI thread, then
                    // posts finish back to the UI thread, so the toast is visible before the
                    // screen closes.
                    Thread{
                        try{
                            Thread.sleep(1000)
                        }catch (e:InterruptedException){
                            e.printStackTrace()
                        }
                        runOnUiThread{  finish()}
                    }.start()
                    // Returning here keeps the SMS branch below from also running.
                    return
                }

              // Passes the number as currently typed, not the loaded mobile, together with the
              // server's verificationCode converted to text. The current screen closes right away.
              Travel_mobile_HYActivity.startWithSms(this@Edit_PeoPleActivity,et_phone!!.text.toString(), data.data!!.verificationCode.toString())

                finish()

            }

            // The form and the submit view stay enabled after a failure, so the user can correct
            // the data and tap again.
            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })

    }

    //删除乘客
    private fun DeletePeoPle(){
        // The passenger is identified by the name, card type and card number currently in the
        // form. Any edits made before tapping delete change what is sent.
        WaitDialog.show("正在删除乘客信息")
        val deleteFrequentPassengerApi = DeleteFrequentPassengerApi()
        deleteFrequentPassengerApi.setMayimaToken(UserSession.getToken())
        deleteFrequentPassengerApi.withName(et_name!!.text.toString())
        deleteFrequentPassengerApi.withCardType(idcardt_ype)
        deleteFrequentPassengerApi.withCardNo(et_IdCard!!.text.toString())
        EasyHttp.post(this).api(deleteFrequentPassengerApi).request(object :
            OnHttpListener<HttpData<FrequentPassengerBean>>{
            override fun onSucceed(data: HttpData<FrequentPassengerBean>?) {
                findViewById<TextView>(R.id.tv_add_next).setEnabled(false)

                WaitDialog.dismiss()
                // A success response closes the screen after the same one-second background delay.
                // Beyond reading its message for the toast, the response content is not inspected.
                toast(data!!.message)
                Thread{
                    try{
                        Thread.sleep(1000)
                    }catch (e:InterruptedException){
                        e.printStackTrace()
                    }
                    runOnUiThread{  finish()}
                }.start()

            }

            // On failure the screen stays open with its form intact.
            override fun onFail(e: Exception?) {
                WaitDialog.dismiss()
                toast(e?.message)

            }
        })

    }

    //接受选择国籍信息
    @Subscribe
    fun CountryCodeEvent(event: People_InforActivity.CountryCodeEvent) {
        // Stores the abbreviation for the next submit and shows countryName followed directly by
        // countryEn, with no separator.
        CountryCode=event.data.countryAbbreviate.toString()
        tv_country!!.setText(event.data.countryName+event.data.countryEn)

    }
    /**
     * Marked sticky so that an event posted before this activity existed is delivered when
     * initView registers; initData depends on it having arrived.
     */
    @Subscribe(sticky = true)
    fun PeoPleEvent(event: People_InforActivity.PeoPleEvent) {
        data=event.data

    }
    /**
     * Unregisters so EventBus no longer holds the destroyed activity as a subscriber. The
     * isRegistered check mirrors the guarded register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    //数据显示
    override fun initData() {

        // Both data!! and isUserSelf!! throw if the sticky event was never delivered or the flag
        // is null, so the screen cannot be shown without a complete record.
        Log.e("", "PeoPleEvent: " + data!!.isUserSelf)
        //非本人才可删除
        if(!data!!.isUserSelf!!){
            setRightTitle("删除")
        }
        //展示手机号核验状态
        findViewById<TextView>(R.id.tv_line_shzt).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_shzt).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_phone_start).visibility= View.VISIBLE
        et_phone!!.setText(data!!.mobile)
        // mobile!! throws on a passenger without a number, before the watcher is attached.
        mobile=data!!.mobile!!
        // The watcher is attached after setText, so loading the initial number does not trigger
        // it.
        et_phone?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：$s")
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                Log.e("TextInputEditText", "onTextChanged 修改中：$s")
            }

            override fun afterTextChanged(s: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：$s")
                // The status label is hidden once the typed length differs from the loaded one,
                // and nothing here shows it again. For an 11-digit loaded number, deleting a digit
                // (10 characters) hides it. Replacing a digit keeps the length at 11 and leaves it
                // visible, and clearing the field leaves it visible because the text is empty.
                if (s.isNotEmpty() && (mobile.length != s.toString().length)){
                    findViewById<TextView>(R.id.tv_phone_start).visibility= View.INVISIBLE
                }
            }
        })
        //判断手机号核验状态
        when(data!!.mobileVerifyStatus){
            1->{
                findViewById<TextView>(R.id.tv_phone_start).setText("已通过")
                findViewById<TextView>(R.id.tv_phone_start).setTextColor(resources.getColor(R.color.color_2DD378))
            }
            else ->{
                findViewById<TextView>(R.id.tv_phone_start).setText("待核验")
                findViewById<TextView>(R.id.tv_phone_start).setTextColor(resources.getColor(R.color.color_red2c2c))
                verification=2
            }
        }
        //证件核验状态判断
       when(data!!.identityVerifyStatus){
           2->{
               findViewById<TextView>(R.id.tv_shzt).setText("身份核验未知")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_red2c2c))
               verification=1
           }
           5->{
               findViewById<TextView>(R.id.tv_shzt).setText("身份核验预通过")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_red2c2c))
               verification=1
           }
           4->{
               findViewById<TextView>(R.id.tv_shzt).setText("身份核验请报验")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_red2c2c))
               verification=1
           }
           0->{
               findViewById<TextView>(R.id.tv_shzt).setText("未通过")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_red2c2c))
               verification=1
           }
           3->{
               findViewById<TextView>(R.id.tv_shzt).setText("身份核验待核验")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_red2c2c))
               verification=1
           }
           1->{
               findViewById<TextView>(R.id.tv_shzt).setText("已通过")
               findViewById<TextView>(R.id.tv_shzt).setTextColor(resources.getColor(R.color.color_2DD378))
               verification=0
               // In this case the card type view gets no click handler below, and this image is
               // hidden along with it.
               findViewById<ImageView>(R.id.iv_idcartType).visibility= View.INVISIBLE
           }

       }

        //可编辑属性
    if(verification==1){
        // The card type, gender, birthday, country, validity date and dial code views only respond
        // to taps when verification is 1. Otherwise only submit and passenger type respond, and
        // name and card number are disabled.
        setOnClickListener(
            findViewById(R.id.tv_add_next),
            findViewById(R.id.tv_idcardt_type),
            findViewById(R.id.tv_gender),
            findViewById(R.id.tv_birthday),
            tv_country,
            findViewById(R.id.tv_IdCard_Time),
            findViewById(R.id.tv_type),
            findViewById(R.id.tv_phone_type))
        et_name!!.setEnabled(true)
        et_IdCard!!.setEnabled(true)
        et_IdCard!!.setTextColor(resources.getColor(R.color.color_3333))
          }else{
        setOnClickListener(
            findViewById(R.id.tv_add_next),
            findViewById(R.id.tv_type))
        et_name!!.setEnabled(false)
        et_IdCard!!.setEnabled(false)
    }

        //证件类型控件展示
        idcardt_ype= data!!.cardType!!
        // Reset first so that only the card types that set it below enable the dial code picker.
        // Types 1 and 2 leave it off.
        Is_phone_type=false
        when(data!!.cardType){
            // Type 1 only sets the label; its gender, birthday, country and validity rows keep
            // whatever visibility they already have.
            1->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("中国居民身份证")
            }
            // Passport shows all four optional rows, including country.
            2->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("护照")

                findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_country).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_country_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE

            }
            // Types 3 and 4 show the gender, birthday and validity rows but hide the country row.
            3->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("港澳居民来往内地通行证")
                findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                Is_phone_type=true
            }
            4->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("台湾居民来往大陆通行证")
                findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_country).visibility=View.GONE
                findViewById<TextView>(R.id.ll_country_line).visibility=View.GONE
                findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                Is_phone_type=true
            }
            // Type 8 shows all four rows like the passport, but also enables the dial code picker.
            8->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("外国人永久居留身份证")
                findViewById<LinearLayout>(R.id.ll_gender).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_gender_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_birthday).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_birthday_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_country).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_country_line).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_IdCard_Time).visibility=View.VISIBLE
                findViewById<TextView>(R.id.ll_IdCard_Time_line).visibility=View.VISIBLE
                Is_phone_type=true
            }
            // Type 9 changes only the label and the dial code flag. IdTypeAdapter, by contrast,
            // also hides the four rows when this type is picked.
            9->{
                findViewById<TextView>(R.id.tv_idcardt_type).setText("港澳台居民居住证")
                Is_phone_type=true

            }
        }
        et_name!!.setText(data!!.name)
        //性别控件
        gender_ype= data!!.sex!!
        when(data!!.sex){
            1->{
                findViewById<TextView>(R.id.tv_gender).setText("男")
            }
            2->{
                findViewById<TextView>(R.id.tv_gender).setText("女")
            }
            else->{
                findViewById<TextView>(R.id.tv_gender).setText("未知")
            }
        }
        findViewById<TextView>(R.id.tv_birthday).setText(data!!.birthday.toString())
        // Seeding CountryCode from the record means an unchanged country is sent back as loaded.
        CountryCode=data!!.country.toString()
        tv_country!!.setText(data!!.countryName.toString())
        et_IdCard!!.setText(data!!.cardNo)
        // passengerType!! throws on null. A value outside 1 to 4 is kept in people_type but leaves
        // the type label as it is.
        people_type= data!!.passengerType!!
        when(data!!.passengerType){
            1->{
                findViewById<TextView>(R.id.tv_type).setText("成人")
            }
            2->{
                findViewById<TextView>(R.id.tv_type).setText("儿童")

            }
            3->{
                findViewById<TextView>(R.id.tv_type).setText("学生")

            }
            4->{
                findViewById<TextView>(R.id.tv_type).setText("残军")

            }
        }
    }

    override fun initView() {
        // Registering here also delivers any pending sticky PeoPleEvent. The guard avoids
        // EventBus's error when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // textInfo is centered with font size 50; textInfo2 is only centered.
        textInfo.setGravity(Gravity.CENTER)
        textInfo.setFontSize(50)
        textInfo2.setGravity(Gravity.CENTER)
    }


    @SingleClick
    override fun onClick(view: View) {
        // Dispatches by comparing the tapped view with a fresh findViewById for each id. Which
        // views can arrive here depends on the verification branch in initData.
        if(view==findViewById(R.id.tv_add_next)){
            EditFrequentPassenger()
        }else if(view==findViewById(R.id.tv_idcardt_type)){

       // Non-cancelable, so the sheet stays open until a row is tapped; each adapter dismisses it
       // after storing the pick.
       BottomDialog.build()
                .setCustomView(IdTypePicker(this))
                .setCancelable(false)
                .show()

        }else if(view==findViewById(R.id.tv_gender)){
            BottomDialog.build()
                .setCustomView(GenderPicker(this))
                .setCancelable(false)
                .show()
        }else if(view==findViewById(R.id.tv_birthday)){
            // The type array enables year, month and day and disables hour, minute and second.
            // BirthdayPickListener writes the confirmed date into tv_birthday, and
            // BirthdayChangeListener ignores scrolling.
            val build: BasePickerView = TimePickerBuilder(this, BirthdayPickListener(this))
                .setTimeSelectChangeListener(BirthdayChangeListener())
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setItemVisibleCount(9)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()
            build.show()
        }else if(view==tv_country){
          // A chosen country is received back here through the CountryCodeEvent subscriber, not
          // through an activity result.
          Travel_CountryActivity.start(this)
        }else if(view==findViewById(R.id.tv_IdCard_Time)){
            // Same date-only picker configuration, but IdCardTimePickListener writes the result
            // into tv_IdCard_Time.
            val build: BasePickerView = TimePickerBuilder(this, IdCardTimePickListener(this))
                .setTimeSelectChangeListener(IdCardTimeChangeListener())
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setItemVisibleCount(9)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()
            build.show()
        }else if(view==findViewById(R.id.tv_type)){

            BottomDialog.build()
                .setCustomView(PeopleTypePicker(this))
                .setCancelable(false)
                .show()

        }else if(view==findViewById(R.id.tv_phone_type)){
            // Taps are ignored unless the current card type has enabled the dial code picker.
            if(!Is_phone_type){
                return
            }
            BottomDialog.build()
                .setCustomView(PhoneTypePicker(this))
                .setCancelable(false)
                .show()

        }

    }

    /**
     * Deletes as soon as the right title is tapped, with no confirmation step.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)

        DeletePeoPle()
    }

    /**
     * Creates a new SimpleDateFormat on every call, using the default locale and time zone, and
     * produces a four-digit year, two-digit month and two-digit day joined by dashes. Both date
     * pick listeners call it.
     */
    fun  getTime(date: Date):String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


}
