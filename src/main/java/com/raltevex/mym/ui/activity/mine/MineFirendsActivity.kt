/*
 * Shows the signed-in user's invite code and a QR code of their share link, and saves the invite
 * card as a JPEG in the device's image collection. initView wires the copy, save and share
 * buttons, fills the invite code text and sets whether the share button shows. initData encodes
 * the share link into the QR image. Tapping save draws the card layout into a bitmap and hands it
 * to saveImage29. All user values are read from UserSession, and every read asserts that a user
 * info object exists.
 */
package com.raltevex.mym.ui.activity.mine

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity

import app.ids.UserSession

import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * Opened through start, which launches it from any Context with a plain Intent.
 */
class MineFirendsActivity:AppActivity() {
    companion object{
        fun start(context:Context){
            context.startActivity(Intent(context, MineFirendsActivity::class.java))
        }
    }

    private val tvCopy:TextView? by lazy { findViewById(R.id.tv_copy) }
    private val tvYqm:TextView? by lazy { findViewById(R.id.tv_yqm) }
    private val ivEwm:ImageView? by lazy { findViewById(R.id.iv_ewm) }
    private val tvSave:TextView? by lazy { findViewById(R.id.tv_save) }
    private val tvShare:TextView? by lazy { findViewById(R.id.tv_share) }
    private val rlRlBg:RelativeLayout? by lazy { findViewById(R.id.rl_rl_bg) }

    override fun initData() {
        // A QR code is built only when the share link is neither null nor an empty string;
        // otherwise a toast reports the error and the image stays unset.
        if(UserSession.getUserInfo()!!.userShareLink!=null&&!UserSession.getUserInfo()!!.userShareLink.equals("")){
            try {
                val multiFormatWriter = MultiFormatWriter()
//                把输入的文本转为二维码
                val bitMatrix: BitMatrix = multiFormatWriter.encode(UserSession.getUserInfo()!!.userShareLink, BarcodeFormat.QR_CODE, 350, 350)
                // The link is encoded as a 350 by 350 QR matrix, which BarcodeEncoder turns into a
                // bitmap for the image view.
                val barcodeEncoder = BarcodeEncoder()
                val b: Bitmap = barcodeEncoder.createBitmap(bitMatrix)
                ivEwm!!.setImageBitmap(b)

            } catch (e: WriterException) {
                // An encoding failure only prints the stack trace, so the user gets no toast and
                // no QR image.
                e.printStackTrace()
            }
        }else{
            toast("邀请链接信息错误")
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        setOnClickListener(tvCopy,tvSave,tvShare)
        tvYqm?.let {
            val mymId = UserSession.getUserInfo()!!.mymId
            it.text = "邀请码：$mymId"
        }
        val shareStatus = UserSession.getShareStatus()
        // The share button stays visible only when the share status is exactly 0; a null status or
        // any other value, such as 1, hides it.
        if(shareStatus==null|| shareStatus!=0){
            tvShare!!.visibility = View.GONE
        }else{
            tvShare!!.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_friends

    /**
     * 保存信息到媒体库上
     */
    private fun saveImage29(bitmap: Bitmap) {
        // The image entry is inserted with an empty set of values, and the returned Uri is opened
        // for writing below.
        val values = ContentValues()
        val external: Uri? = contentResolver
            .insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        //插入photoUri对象数据
        try {
            //打开文件输出流
            val os: OutputStream? = contentResolver.openOutputStream(external!!, "rw")
            // `use` closes the stream after compress runs, and compress's JPEG result at quality
            // 90 decides which toast is shown.
            val result: Boolean = os.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            if(result){
                toast("已保存到相册~")
            }else{
                toast("保存到相册失败！")
            }
        } catch (ex: FileNotFoundException) {
            // A FileNotFoundException only prints its stack trace, with no toast.
            ex.printStackTrace()
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        if(view==tvCopy){
            // The copy button puts the trimmed user ID on the system clipboard, not the share
            // link.
            val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setText(UserSession.getUserInfo()!!.mymId.toString().trim())
            toast("ID已复制可以发给好友啦~")
        }else if(view==tvShare){
            toast("暂未开放~")
        }else if(view == tvSave){
            // Below Android Q, the storage write permission is needed. If it is missing, the code
            // only requests it with code 0 and saves nothing, so the user must tap save again
            // after granting it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0);
                }else{
                    val bitmap = Bitmap.createBitmap(rlRlBg!!.width, rlRlBg!!.height, Bitmap.Config.ARGB_8888)
                    val c = Canvas(bitmap)
                    // The canvas is filled white before the layout draws, so transparent areas
                    // come out white in the JPEG.
                    c.drawColor(Color.WHITE)
                    rlRlBg!!.draw(c)
                    saveImage29(bitmap)
                }
            }else{
                // From Android Q on, no permission check is made before capturing and saving.
                val bitmap = Bitmap.createBitmap(rlRlBg!!.width, rlRlBg!!.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(bitmap)
                c.drawColor(Color.WHITE)
                rlRlBg!!.draw(c)
                saveImage29(bitmap)
            }
        }
    }
}
