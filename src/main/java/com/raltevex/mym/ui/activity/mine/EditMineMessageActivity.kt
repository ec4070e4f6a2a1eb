/*
 * Lets the user view and edit their profile: nickname, real name, birthday, area, company,
 * introduction, gender and avatar. initData loads the cached user bean from UserSession, fills the
 * setting bars and fetches an upload token. Edits arrive either as EventBus events from child
 * editing screens or straight from dialogs, and each one changes the shared userBaseInfoBean. The
 * title bar's right button sends the bean to the server. The avatar follows its own path: pick an
 * image, preview it, upload it to Qiniu with the cached token, then report the stored key through
 * setUserAvatar.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.hjq.widget.layout.SettingBar
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.api.SetUserAvatarApi
import com.raltevex.mym.http.api.UpdateUserInfoApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.image.ImageCropActivity
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.dialog.AddressDialog
import com.raltevex.mym.ui.dialog.DateDialog
import com.raltevex.mym.ui.dialog.SelectDialog
import com.raltevex.mym.ui.fragment.mine.MineFragment
import app.ids.UserSession
import app.util2.AppUtils2
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.qiniu.android.storage.UploadManager
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException

/**
 * 编辑个人信息
 */

class EditMineMessageActivity : AppActivity(), TitleBarAction {

    /**
     * Defaults that preselect the address dialog each time it opens; they are never reassigned,
     * because the dialog callback's own province and city parameters shadow them.
     */
    private var province: String? = "浙江省"
    private var city: String? = "宁波市"
    private val editNickNameView: SettingBar? by lazy { findViewById(R.id.sb_mine_nickname) }
    private val editRealNameView: SettingBar? by lazy { findViewById(R.id.sb_mine_name) }
    /**
     * editBirthdayView and birthdayView resolve the same id; the click dispatch compares against
     * birthdayView, while initData writes through editBirthdayView.
     */
    private val editBirthdayView: SettingBar? by lazy { findViewById(R.id.sb_mine_birthday) }
    private val editAreaView: SettingBar? by lazy { findViewById(R.id.sb_mine_area) }
    private val editCompanyView: SettingBar? by lazy { findViewById(R.id.sb_mine_company) }
    private val editIntroductionView: SettingBar? by lazy { findViewById(R.id.sb_mine_introduction) }
    private val editSexView: SettingBar? by lazy { findViewById(R.id.sb_mine_sex) }
    private val avatarLayoutView: SettingBar? by lazy { findViewById(R.id.fl_person_data_avatar) }
    private val avatarView: AppCompatImageView? by lazy { findViewById(R.id.iv_mine_avatar) }
    private val birthdayView: SettingBar? by lazy { findViewById(R.id.sb_mine_birthday) }

    /**
     * Holds the URI of the last previewed avatar, either a content URI or a file URI; only
     * updateCropImage assigns it.
     */
    private var avatarUrl: Uri? = null

   /**
    * Assigned in initData and then mutated by the event handlers and dialog listeners; touching it
    * before initData runs throws UninitializedPropertyAccessException.
    */
   private lateinit var userBaseInfoBean:UserBaseInfoBean

   /**
    * Filled with the key the upload response returns, just before setUserAvatar reads it to build
    * the avatar address.
    */
   private lateinit var   qiniuUrl:String


    companion object {

       fun start(context: Context) {
            val intent = Intent(context, EditMineMessageActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * The object key is "images/" plus the current epoch milliseconds plus "-Android", so a time
     * of 1700000000000 gives "images/1700000000000-Android". The token comes from UserSession,
     * where getToken stores it. The callback's key parameter shadows the local one. On success the
     * response JSON's "key" field becomes qiniuUrl and the server is told the new avatar; a
     * missing field only prints the JSONException. The trailing null passes no upload options.
     */
    private fun  beginUpload(path:String ) {
        var  cale = Calendar.getInstance()
        var key ="images/" + cale.timeInMillis + "-Android"
        val ma =   UploadManager()
        ma.put(path, key, UserSession.getQiniuToken().toString(), { key, result, json ->
            if (result.isOK()) {
                try {
                    toast("成功")
                    qiniuUrl = json.getString("key")
                    setUserAvatar()
                    Log.d("urlsss", key)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                toast("失败")
                Log.d("messagesss", result.error)
            }
        }, null)
    }
    /**
     * Opens the cropper with a 1:1 aspect. On a crop it turns the result URI into a File, and on
     * an error it previews the uncropped input instead.
     */
    private fun cropImageFile(b: File) {
        ImageCropActivity.start(this, b, 1, 1, object : ImageCropActivity.OnCropListener {

            override fun onCrop(fileUri: Uri, fileName: String) {
                // On Android Q and later the result is wrapped in FileContentResolver, so
                // updateCropImage can get the content URI back instead of building a file URI.
                val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 上一个界面传入的文件内容 URI 需要重新解码才能访问
                    FileContentResolver(this@EditMineMessageActivity, fileUri, fileName)

                } else {
                    // 将 Uri 对象转换成文件对象
                    try {
                        // Parses a file-scheme URI string into a File; if the string is not a
                        // valid URI, the raw string is used as a path.
                        File(URI(fileUri.toString()))
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        File(fileUri.toString())
                    }
                }
                updateCropImage(file, true)
            }

            override fun onError(details: String) {
                updateCropImage(b, false)
            }
        })
    }

    /**
     * Fetches the Qiniu upload token with the session token and caches it for beginUpload; a null
     * response body is stored as the text "null".
     */
    private  fun getToken() {
        EasyHttp.get(this)
            .api(QiNiuTokenApi().apply { setMayimaToken(UserSession.getToken()) })
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean>> {

                override fun onSucceed(data: HttpData<QiNiuTokenBean>?) {

                    UserSession.setQiniuToken(data?.getData()?.qiuNiuUpdateToken.toString())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }



    /**
     * Created once in initView and reused each time the area bar is tapped; onClick dereferences
     * it with !!, so initView must have run first.
     */
    var showFialog: AddressDialog.Builder? = null
    override fun initView() {

        showFialog = AddressDialog.Builder(this)
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // initView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().register(this)
        }
        // The activity itself handles all these clicks, and onClick tells them apart by view
        // identity.
        setOnClickListener(
            editNickNameView,
            editRealNameView,
            editAreaView,
            editCompanyView,
            editIntroductionView,
            editSexView,
            avatarView,
            avatarLayoutView,
            birthdayView)




    }

    override fun initData() {
        // Throws NullPointerException if no user info is cached.
        userBaseInfoBean = UserSession.getUserInfo()!!
        // A null nickname turns into the string "null" through toString(). In that case a
        // placeholder nickname is saved to the cached bean, while the bar shows the input hint.
        if (userBaseInfoBean.nickName.toString()=="null"){
            userBaseInfoBean.nickName="用户001"
            UserSession.setUserInfo(userBaseInfoBean)
            editNickNameView?.setRightText("请输入昵称~")
        }else {
            editNickNameView?.setRightText(userBaseInfoBean.nickName.toString())
        }
        editRealNameView?.setRightText(userBaseInfoBean.realName ?: "")
        if (userBaseInfoBean.userBirth.toString()=="null"){
            editBirthdayView?.setRightText("请选择生日~")
        }else {
            editBirthdayView?.setRightText(userBaseInfoBean.userBirth.toString())
        }
        if (userBaseInfoBean.individualResume.toString()=="null"){
            editIntroductionView?.setRightText("")
        }else {
            editIntroductionView?.setRightText(userBaseInfoBean.individualResume.toString())
        }

        // 0 shows male and 1 shows female; any other value leaves the bar's text as it is.
        val   sex = userBaseInfoBean.userGender
        when(sex){
            0 -> editSexView?.setRightText("男")
            1 -> editSexView?.setRightText("女")
        }
        avatarView?.apply {
            GlideApp.with(this@EditMineMessageActivity)
                .load(userBaseInfoBean.userAvatar)
                .placeholder(R.drawable.ic_default_ava)
                .error(R.drawable.ic_default_ava)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(this)
        }
        // The upload token is refreshed every time the screen loads its data.
        getToken()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 编辑昵称
     */
    @Subscribe()
    fun onEventMainThread(nickNameEvent: EditNickNameActivity.NickNameEvent) {
        // Empty names are ignored. The change is kept only in the bean and the local cache, and
        // reaches the server when the right button is pressed.
        if (nickNameEvent.nickname.length > 0) {
            editNickNameView?.setRightText(nickNameEvent.nickname)
            userBaseInfoBean.nickName =  nickNameEvent.nickname
            UserSession.setUserInfo(userBaseInfoBean)
        }
    }
    /**
     * 编辑真实姓名
     */
    @Subscribe()
    fun onEventRealName(event: EditRealNameActivity.RealNameEvent) {
        // Same rule as the nickname: blank values are skipped, and the server sees the change only
        // when the user saves.
        if (event.realNameValue.length > 0) {
            editRealNameView?.setRightText(event.realNameValue)
            userBaseInfoBean.realName = event.realNameValue
            UserSession.setUserInfo(userBaseInfoBean)
        }
    }

    data class UpdateNickNameSuccessEvent(val nickname: String)


    /**
     * 编辑真实姓名传递
     */
    data class UpdateRealNameSuccessEvent(val realName: String)


    /**
     * 更新地区
     */
    data class UpdateAreaSuccessEvent(val areaName: String)
    /**
     * 编辑公司名称
     */
    @Subscribe()
    fun onEventEditCompany(event:EditCompanyNameActivity.CompanyNameEvent) {
        if (event.companyName.length>0){
            editCompanyView?.setRightText(event.companyName)
            userBaseInfoBean.companyId=event.companyName
            UserSession.setUserInfo(userBaseInfoBean)
        }
    }

    /**
     * 编辑简介
     */
    @Subscribe()
    fun onEventEditIntroduction(event:EditIntroductionActivity.IntroductionEvent) {
        // A non-empty introduction updates the bar, the bean and the local cache; nothing is sent
        // to the server here.
        if (event.introduction.length>0){
            editIntroductionView?.setRightText(event.introduction)
            userBaseInfoBean.individualResume=event.introduction
            UserSession.setUserInfo(userBaseInfoBean)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_mine_message
    }
    @SingleClick
    override fun onClick(view: View) {
        // One branch per bar. Text fields open their own editing screens, which report back
        // through the EventBus handlers above, while gender, area, avatar and birthday use
        // dialogs.
        if (view == editNickNameView) {
            EditNickNameActivity.start(this)
        }else if (view == editRealNameView){
            EditRealNameActivity.start(this)
        } else if (view == editAreaView) {
            showFialog!!.setProvince(province).setCity(city).setListener(object : AddressDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, province: String, city: String, area: String, provinceCode: String?, cityCode: String?, areaCode: String?) {
                  // The three names are concatenated with no separator, so province "A", city "B"
                  // and area "C" show as "ABC".
                  var addressArea = province +city +area
                    editAreaView?.setRightText(addressArea)
                    UserSession.setUserInfo(userBaseInfoBean)
                    toast("省份： " + provinceCode + "区：" + cityCode)
                    // The region codes are parsed to Long for the update request; a null code
                    // stays null, and updateUserInfoAction then leaves that id out.
                    userBaseInfoBean.provincId= provinceCode?.toLong()
                    userBaseInfoBean.cityId= cityCode?.toLong()
                    userBaseInfoBean.provincName=province
                    userBaseInfoBean.cityName=city
                    userBaseInfoBean.areaName=addressArea
                }
            }).show()
        }else if (view==editCompanyView){
        EditCompanyNameActivity.start(this)
    }
        else if (view==editIntroductionView){
        EditIntroductionActivity.start(this)
    }
        else if (view==editSexView){
        // Single-select list where index 0 is male and 1 is female, with male preselected.
        SelectDialog.Builder(this)
            .setTitleText("请选择你的性别")
            .setList("男","女")
            // 设置单选模式
            .setSingleSelect()
            // 设置默认选中
            .setSelect(0)
            // 设置监听器
            .setListener(object : SelectDialog.OnListener<String> {

                override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                    // Only each entry's key, the selected index, is destructured. Single-select
                    // mode yields one entry, and the gender is saved to the server only when the
                    // title button is pressed.
                    for ((index) in data) {
                        when (index) {
                            0 -> {
                                editSexView?.setRightText("男")
                                userBaseInfoBean.userGender = 0
                            }
                            1 -> {
                                editSexView?.setRightText("女")
                                userBaseInfoBean.userGender = 1
                            }
                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    toast("取消了")
                }
            })
            .show()
    }else if(view==avatarLayoutView){
            ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: MutableList<String>) {
                    // A zero size stands for a missing or empty file, and the selection stops here
                    // before any preview or upload.
                    if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                        toast("图片不存在")
                        return
                    }
                    // The result of formatFileSize with argument 3 is compared against 9, which
                    // matches the 9M limit named in the toast.
                    if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])), 3)> 9) {
                        toast("单张照片不得超过9M")
                        return
                    }
                    // Shows the picked file at once and uploads the same path, without going
                    // through the cropper.
                    updateCropImage(File(data[0]),false)
                    val path = File(data[0]).getPath()
                    beginUpload(path)
                 }
                override fun onCancel() {

                }
            })
   }else if (view==birthdayView){
            DateDialog.Builder(this)
                .setTitleText(getString(R.string.date_title))
                .setConfirmText(getString(R.string.common_confirm))
                .setCancelText(getString(R.string.common_cancel))
                .setListener(object : DateDialog.OnListener {

                    override fun onCancel(dialog: BaseDialog?) {
                        toast("取消了")
                    }

                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        toast(year.toString() + getString(R.string.common_year) + month + getString(R.string.common_month) + day + getString(R.string.common_day))

                        // The dialog's month is 1-based, so subtracting one maps it onto
                        // Calendar's 0-based month before formatting as yyyy-MM-dd. The same text
                        // is shown in a toast, written to the bar and stored in the bean.
                        var calendar = Calendar.getInstance()
                     // 一定要减 1，因为月份的起始值是从 0 开始算的
                        calendar[Calendar.YEAR] = year
                        calendar[Calendar.MONTH] = month - 1
                        calendar[Calendar.DATE] = day
                        toast(SimpleDateFormat("yyyy-MM-dd").format(calendar.time))
                        birthdayView?.setRightText(SimpleDateFormat("yyyy-MM-dd").format(calendar.time))
                        userBaseInfoBean.userBirth=SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    }
                })
                .show()
        }
    }

    /**
     * The title bar's right button is the only trigger that sends the edited profile to the
     * server.
     */
    override fun onRightClick(view: View) {
        updateUserInfoAction()
    }
    /**
     * 更新个人信息
     */
    private fun  updateUserInfoAction(){
        // Gender comes from the bar's text, not from the bean. If the text is neither "男" nor "女",
        // as happens when the user has no gender set, no gender is sent.
        EasyHttp.post(this)
            .api(UpdateUserInfoApi().apply {
                setMayimaToken(UserSession.getToken())
                // Nickname, real name, birthday and introduction come from the bean, and a missing
                // real name, birthday or introduction is left out.
                setNickName(userBaseInfoBean.nickName.toString())
                userBaseInfoBean.realName?.let { setRealName(it) }
                userBaseInfoBean.userBirth?.let { setUserBirth(it.toString()) }
                userBaseInfoBean.individualResume?.let { setIndividualResume(it.toString()) }
                userBaseInfoBean.provincId?.let { setProvincId(it) }
                userBaseInfoBean.cityId?.let { setCityId(it) }
                when (editSexView?.getRightText().toString()) {
                    "男" -> setUserGender(0)
                    "女" -> setUserGender(1)
                }
            })

            .request(object : HttpCallback<HttpData<Void>>(this) {

                // Only after the server accepts the update is the bean cached again and
                // MineFragment.UpdateMinEvent(true) posted, so subscribers can refresh.
                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message.toString())
                    UserSession.setUserInfo(userBaseInfoBean)
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
    /**
     * FileContentResolver results keep their content URI, and plain files get a file URI. The
     * deleteFile argument plays no part in this method.
     */
    private fun updateCropImage(file: File, deleteFile: Boolean) {
        avatarUrl = if (file is FileContentResolver) {
            file.getContentUri()
        } else {
            Uri.fromFile(file)
        }
        avatarView?.apply {
            GlideApp.with(this@EditMineMessageActivity)
                .load(avatarUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(this)
        }
    }
    /**
     * Sends the uploaded key, prefixed with the image host, as the new avatar address. On success
     * the bean gets the same address and is cached, so initData shows it next time.
     */
    private  fun setUserAvatar() {
        EasyHttp.post(this)
            .api(SetUserAvatarApi().apply {
                setMayimaToken(UserSession.getToken())
                withUserAvatar("http://images.example/"+qiniuUrl)
            })
            .request(object : OnHttpListener<HttpData<Void>> {

                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.getMessage())
                    userBaseInfoBean.userAvatar = "http://images.example/"+qiniuUrl
                    UserSession.setUserInfo(userBaseInfoBean)
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

}
