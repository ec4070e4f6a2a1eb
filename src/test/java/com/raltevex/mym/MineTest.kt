/*
 * Robolectric tests that drive the main screen's Mine tab and the screens its rows open, checking
 * both what the views show and what the test server's store records. Each test reaches a screen
 * through mineTab, openFromMine and next, acts on it with tap and type, and polls with waitUntil
 * where the app answers asynchronously. Users, codes, claims and applications are seeded or read
 * back through server.store() and serverCall, so a test can set up state without going through the
 * UI. The tests read main and mine only after mineTab, except the logged-out test, which builds
 * main itself. The rules section at the end checks the refusals: minimum withdrawal, certification
 * and level gates, an empty nickname, logged-out navigation and a refused token.
 */
package com.raltevex.mym

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.ids.UserSession
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.mine.Add_Merchant_settlementActivity
import com.raltevex.mym.ui.activity.mine.EditMineMessageActivity
import com.raltevex.mym.ui.activity.mine.EditNickNameActivity
import com.raltevex.mym.ui.activity.mine.FeedbackActivity
import com.raltevex.mym.ui.activity.mine.IdentityAuthenticationActivity
import com.raltevex.mym.ui.activity.mine.LocaleActivity
import com.raltevex.mym.ui.activity.mine.Merchant_settlementActivity
import com.raltevex.mym.ui.activity.mine.Merchant_settlementDetailActivity
import com.raltevex.mym.ui.activity.mine.Merchant_signingActivity
import com.raltevex.mym.ui.activity.mine.MineCollectionActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.activity.mine.MineMessageActivity
import com.raltevex.mym.ui.activity.mine.MinePointsActivity
import com.raltevex.mym.ui.activity.mine.MineTeamActivity
import com.raltevex.mym.ui.activity.mine.MineWithdrawalActivity
import com.raltevex.mym.ui.activity.mine.MineProfitsActivity
import com.raltevex.mym.ui.activity.mine.MineWithdrawalDetailActivity
import com.raltevex.mym.ui.activity.main.Add_Automobile_insuranceActivity
import com.raltevex.mym.ui.activity.main.Automobile_InsuranceActivity
import com.raltevex.mym.ui.activity.main.Edit_Automobile_insuranceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen logged in and out, the Mine tab and the screens its rows open. */
class MineTest : MineTabTest() {

    /**
     * True when any text gathered from v's views contains text as a substring, so a label with
     * words around the expected ones still matches.
     */
    private fun shows(v: View, text: String) = texts(v).any { it.contains(text) }

    @Test // the main screen loads the profile; the Mine tab shows it
    fun mainScreen() {
        mineTab()
        // The user info loaded into UserSession must carry the default user's id; the !! makes the
        // test fail if no profile was loaded.
        assertEquals("100001", UserSession.getUserInfo()!!.mymId.toString())
        // Only a visible MineFragment counts, so one that was added but left hidden fails the
        // check.
        assertTrue(main.supportFragmentManager.fragments.any { it is com.raltevex.mym.ui.fragment.mine.MineFragment && it.isVisible })
    }

    @Test
    fun overview() {
        // The default user's header shows the certified badge, the VIP days left and the points
        // balance of 20000.
        mineTab()
        assertTrue(shows(mine, "已实名"))
        assertTrue(shows(mine, "年费VIP剩余天数：365"))
        assertEquals("20000", mine.findViewById<TextView>(R.id.tv_integral_amount).text.toString())
        tap(mine.findViewById(R.id.iv_copy))
        assertEquals("ID已复制可以发给好友啦~", lastToast())
        // The clipboard is read back through the system service, so the check covers what was
        // written there, not just the toast.
        assertEquals("100001", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test // a new avatar is uploaded and set; nickname sub-screen, then save (title right)
    fun editProfile() {
        mineTab()
        val edit = openFromMine(R.id.iv_default_ava, EditMineMessageActivity::class.java)
        tap(edit.findViewById(R.id.fl_person_data_avatar))
        pickPhoto(edit, ImageSelectActivity::class.java, "avatar".toByteArray())
        // The avatar upload is asynchronous, so the test polls until the server's user record has
        // a non-empty avatar URL.
        waitUntil("the avatar to be set") { server.store().user(PHONE).avatar.isNotEmpty() }
        // The part of the avatar URL after .example/ is the key in the store's uploads map, which
        // proves that the bytes picked are the bytes stored.
        assertEquals("avatar", String(server.store().uploads[server.store().user(PHONE).avatar.substringAfter(".example/")]!!))
        tap(edit.findViewById(R.id.sb_mine_nickname))
        val nick = next(edit, EditNickNameActivity::class.java)
        nick.type(R.id.edit_update_nickname, "小蚂蚁")
        // This confirms the nickname screen; only the edit screen's own right view on the next
        // line saves the profile that the server checks.
        tap(nick.titleBar!!.rightView)
        tap(edit.titleBar!!.rightView)
        waitUntil("the profile to be saved") { server.store().user(PHONE).nickName == "小蚂蚁" }
    }

    @Test // an uncertified user is sent to identity verification; without ID photos it is refused, with both it passes
    fun identityVerification() {
        newUser("13900000030")
        mineTab("13900000030")
        tap(mine.findViewById(R.id.tv_auth))
        val auth = next(main, IdentityAuthenticationActivity::class.java)
        auth.type(R.id.edit_input_id, "110101199001011234")
        auth.type(R.id.edit_name, "李四")
        // With an ID number and name but no photos, submit is refused with the toast below, and
        // certification stays false in the store.
        tap(auth.findViewById(R.id.tv_submit))
        assertEquals("请选择身份证正反面照片", lastToast())
        assertEquals(false, server.store().user("13900000030").certification)
        tap(auth.findViewById(R.id.iv_id1))
        pickPhoto(auth, ImageSelectActivity::class.java, "front".toByteArray())
        tap(auth.findViewById(R.id.iv_id2))
        pickPhoto(auth, ImageSelectActivity::class.java, "back".toByteArray())
        // The uploaded values are copied under the store's lock before containsAll, because the
        // store may change while the uploads arrive.
        waitUntil("both photos to arrive") { synchronized(server.store()) { server.store().uploads.values.map { String(it) } }.containsAll(listOf("front", "back")) }
        // Submit is retried while the missing-photos toast is still the answer, since the photos
        // may not be set on the screen yet when their uploads land.
        tapUntilTaken(auth.findViewById(R.id.tv_submit), "请选择身份证正反面照片")
        waitUntil("the verification") { server.store().user("13900000030").certification }
    }

    @Test // a level-2 (SVIP) certified user opens the county picker
    fun agentRegion() {
        newUser("13900000031")
        // The store is changed before mineTab, so the profile the app loads already shows level 2
        // and certified.
        server.store().user("13900000031").apply { memberLevel = 2; certification = true }
        mineTab("13900000031")
        val locale = openFromMine(R.id.tv_my_address, LocaleActivity::class.java)
        assertEquals("已达标", locale.findViewById<TextView>(R.id.tv_is_svip).text.toString())
        // The county dialog is tapped only after City_list has filled from its request.
        waitUntil("the areas") { (locale.City_list.size) > 0 }
        tap(locale.findViewById(R.id.rl_svip))
        // A showing dialog is the picker; a level-1 user gets a toast instead, as
        // agentRegionNeedsLevel checks.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun messages() {
        mineTab()
        val msg = openFromMine(R.id.tv_mine_message, MineMessageActivity::class.java)
        // A row of the message list must hold the welcome message.
        assertTrue(texts(row(msg.findViewById(R.id.rv_message))).contains("欢迎使用，祝您购物愉快。"))
    }

    @Test
    fun favourites() {
        // The favourite is seeded before mineTab, so the favourites request already returns it;
        // the row is then matched by its product name.
        server.store().user(PHONE).collections.add("0:1")
        mineTab()
        val fav = openFromMine(R.id.tv_mine_collection, MineCollectionActivity::class.java)
        assertTrue(texts(row(fav.findViewById(R.id.rv_my_collection))).any { it.contains("蓝牙耳机") })
    }

    @Test // the invite screen shows the code; 保存 saves the poster (QR and code) to the album
    fun inviteFriends() {
        mineTab()
        val invite = openFromMine(R.id.tv_mine_my_invite, MineFirendsActivity::class.java)
        // The invite code shown is the user's id, the same 100001 as in overview.
        assertTrue(shows(invite.findViewById(R.id.rl_rl_bg), "邀请码：100001"))
        tap(invite.findViewById(R.id.tv_share))
        // Share only toasts that it is not open yet.
        assertEquals("暂未开放~", lastToast())
        tap(invite.findViewById(R.id.tv_save))
        assertEquals("已保存到相册~", lastToast())
    }

    @Test // the team numbers count the invited members by level
    fun team() {
        newUser("13900000032")
        // A level-3 user is created next to the default user, for the count checked on tv_zr_sum.
        server.store().user("13900000032").memberLevel = 3
        mineTab()
        val team = openFromMine(R.id.tv_mine_team, MineTeamActivity::class.java)
        // The expected total is parsed from the server's own getTeamNumInfo answer, using the
        // field name as the response spells it, so the check does not hinge on how many users
        // other tests created.
        val total = Regex("\"teamTatalNum\":(\\d+)").find(serverCall("app/getTeamNumInfo", "{}", server.store().tokenFor(PHONE)))!!.groupValues[1]
        // The screen shows the total with a 人 suffix: a total of 3 must read 3人.
        waitUntil("the team numbers") { team.findViewById<TextView>(R.id.tv_team_sum).text.toString() == "${total}人" }
        assertTrue(total.toInt() >= 1)
        // Exactly one member is expected on this line: the level-3 user created above.
        assertEquals("1人", team.findViewById<TextView>(R.id.tv_zr_sum).text.toString())
    }

    @Test
    fun pointsDetail() {
        mineTab()
        val points = openFromMine(R.id.tv_view_integral, MinePointsActivity::class.java)
        // The points screen shows the same balance as the Mine tab in overview.
        assertEquals("20000", points.findViewById<TextView>(R.id.tv_available_points).text.toString())
    }

    @Test // cash income lists the withdrawal; its row opens the withdrawal detail
    fun cashIncome() {
        // The withdrawal is filed through the API instead of the UI: loginAs gives a token, a
        // codeType 7 code is sent, and the store's last code for the phone is passed back with an
        // amount of 100.
        val token = server.store().loginAs(PHONE)
        serverCall("app/sendUserAuthCode", """{"codeType":7}""", token)
        serverCall("app/applyWithdrawInfo", """{"authCode":"${server.store().lastAuthCode(PHONE)}","withdrawAmount":100,"payee":"张三",
            "withdrawType":1,"accountNumber":"zhangsan@example.com"}""", token)
        mineTab()
        val income = openFromMine(R.id.tv_xjsy_integral, MineProfitsActivity::class.java)
        val line = row(income.findViewById(R.id.rv_mine_points))
        // A withdrawal is listed as a negative amount: -100 for the 100 filed.
        assertTrue(texts(line).contains("-100"))
        tap(line)
        val detail = next(income, MineWithdrawalDetailActivity::class.java)
        // The detail loads on its own, so its amount is polled until it reads 100.
        waitUntil("the withdrawal detail") { detail.findViewById<TextView>(R.id.tv_tx_money).text.toString() == "100" }
    }

    @Test
    fun withdraw() {
        val user = server.store().user(PHONE)
        // The count and balance are read first, so the checks below hold whatever the user's
        // record held before.
        val (count, balance) = user.withdrawals.size to user.balance
        mineTab()
        tap(mine.findViewById(R.id.ll_withdrawal))
        val w = next(main, MineWithdrawalActivity::class.java)
        w.type(R.id.et_withdrawal_money, "100")
        // cb_zfb is set directly instead of tapped, choosing the account type the fields below
        // fill in.
        w.findViewById<CheckBox>(R.id.cb_zfb).isChecked = true
        w.type(R.id.edit_input_zfb_name, "张三")
        w.type(R.id.edit_input_zfb_user, "zhangsan@example.com")
        tap(w.findViewById(R.id.tv_get_code))
        waitUntil("the code") { lastToast() == "验证码已发送" }
        // The code typed is the one the store recorded for the phone after the request above.
        w.type(R.id.edit_code, server.store().lastAuthCode(PHONE))
        tap(w.findViewById(R.id.tv_submit))
        // A finishing screen marks the accepted withdrawal; the store must then hold one more
        // withdrawal and a balance lower by exactly 100, within 0.001 for the double.
        waitUntil("the withdrawal") { w.isFinishing }
        assertEquals(count + 1, user.withdrawals.size)
        assertEquals(balance - 100, user.balance, 0.001)
    }

    @Test // 车险办理 (花积分): a claim filed with its policy photo is listed under review; a second one is refused within
    // the year; 撤销 revokes it and gives the points back
    fun carInsuranceClaims() {
        // Points before the claim, compared after the revoke to show they were given back.
        val points = server.store().points(PHONE)
        signedIn(PHONE)
        val claims = openedBy(Automobile_InsuranceActivity::class.java) { Automobile_InsuranceActivity.launch(it) }
        // The title's right view opens the new-claim form; once a claim exists, the same view is
        // refused further down.
        titleRight(claims)
        val add = next(claims, Add_Automobile_insuranceActivity::class.java)
        tap(add.findViewById(R.id.iv_image))
        pickPhoto(add, ImageSelectActivity::class.java, "policy".toByteArray())
        // Each text field is filled by id; the claim spends 300 points.
        for ((id, text) in listOf(R.id.edit_input_cxd to "PDAA2024001", R.id.edit_input_cph to "京A12345", R.id.edit_input_cxdje to "3000",
                R.id.edit_input_name to "张三", R.id.edit_input_mobile to PHONE, R.id.edit_input_point to "300",
                R.id.edit_input_zfb_name to "张三", R.id.edit_input_zfb_user to "zhangsan@example.com")) add.type(id, text)
        add.findViewById<CheckBox>(R.id.cb_zfb).isChecked = true
        // Submit is retried while the missing-photo toast answers, since the photo is set only
        // after its upload returns.
        tapUntilTaken(add.findViewById(R.id.tv_submit), "请选择保险的图片")
        waitUntil("the claim to be filed") { add.isFinishing }
        // The first stored claim's policy image URL maps back to the uploaded bytes, as in
        // editProfile.
        val image = server.store().user(PHONE).claims[0]["insurancePolicyImg"] as String
        assertEquals("policy", String(server.store().uploads[image.substringAfter(".example/")]!!))
        signedIn(PHONE) // back on the main screen, whose profile now holds the claim's submit time
        val list = openedBy(Automobile_InsuranceActivity::class.java) { Automobile_InsuranceActivity.launch(it) }
        val claim = row(list.findViewById(R.id.rv_list))
        assertTrue(texts(claim).containsAll(listOf("PDAA2024001", "保单初级审核中")))
        titleRight(list)
        // With a claim on file, the title action toasts the once-a-year rule instead of opening
        // the form.
        assertEquals("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情", lastToast())
        tap(claim.findViewById(R.id.tv_cancel))
        // The revoke takes effect only after the dialog's button with that text is pressed.
        dialogButton(list, "撤销")
        waitUntil("the claim to be revoked") { server.store().user(PHONE).claims.isEmpty() }
        // The points balance matches the value read before the claim, within 0.001.
        assertEquals(points, server.store().points(PHONE), 0.001)
    }

    @Test // a listed claim's 修改 opens the claim's fields for editing; a new policy photo is uploaded and saved with it
    fun claimOpensForEditing() {
        newUser("13900000034")
        // 300 points are seeded so that the claim's payIntegral of 300 can be paid.
        server.store().user("13900000034").integral = 300.0
        // The claim is created through the API with the token signedIn returns; it has no
        // insurancePolicyImg field, so the photo picked below is the only image it gets.
        serverCall("app/createCarInsuranceReimburse", """{"insurancePolicyNumber":"PDAA2024002","licensePlateNumber":"京A54321",
            "insuranceUserName":"张三","insurancePolicyAmount":"3000","payIntegral":300,"receivingType":0,"receivingName":"张三",
            "receivingAccount":"zhangsan@example.com"}""", signedIn("13900000034"))
        val claims = openedBy(Automobile_InsuranceActivity::class.java) { Automobile_InsuranceActivity.launch(it) }
        tap(row(claims.findViewById(R.id.rv_list)).findViewById(R.id.tv_edt))
        val edit = next(claims, Edit_Automobile_insuranceActivity::class.java)
        assertEquals("京A54321", edit.findViewById<TextView>(R.id.edit_input_cph).text.toString())
        // A visible submit means the claim can still be changed in its current state.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.tv_submit).visibility)
        tap(edit.findViewById(R.id.iv_image))
        pickPhoto(edit, ImageSelectActivity::class.java, "new policy".toByteArray())
        // The upload's return is observed through log lines under the urlsss tag that ShadowLog
        // records.
        waitUntil("the photo's upload") { org.robolectric.shadows.ShadowLog.getLogsForTag("urlsss").isNotEmpty() }
        tap(edit.findViewById(R.id.tv_submit))
        waitUntil("the claim to be saved") { edit.isFinishing }
        val image = server.store().user("13900000034").claims[0]["insurancePolicyImg"] as String
        assertEquals("new policy", String(server.store().uploads[image.substringAfter(".example/")]!!))
    }

    @Test // a filed application is listed as 已申请 and opens with its photos; a new application starts with the
    // signing page, which needs a signature; the signature is uploaded and the application form gets it
    fun merchantSettlement() {
        mineTab()
        // An application with two product images and one interior image is filed through the API,
        // so the list has a filed row to open.
        serverCall("app/createMerchantApplyInfo", """{"storeName":"蚂蚁小店","manageTypeId":1,"preferentialType":1,"payChannelType":1,
            "settlementAccountType":1,"productIntroductionImgList":["http://images.example/p1.jpg","http://images.example/p2.jpg"],
            "interiorImgList":["http://images.example/i1.jpg"]}""", server.store().tokenFor(PHONE))
        // The storage permission is granted on the shadow app, so the app's checks for it pass.
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE") // the user allows it
        val list = openFromMine(R.id.tv_add_merchant, Merchant_settlementActivity::class.java)
        val filed = row(list.findViewById(R.id.rv_list))
        assertTrue(texts(filed).contains("已申请"))
        tap(filed)
        val detail = next(list, Merchant_settlementDetailActivity::class.java)
        // The detail's product list holds exactly the two filed URLs, in order.
        assertEquals(listOf("http://images.example/p1.jpg", "http://images.example/p2.jpg"), detail.Image_product_list)
        waitUntil("the regions for the address picker") { detail.City_list.isNotEmpty() }
        // Row 2 of the product images is the empty slot after the two filed ones, as the shown
        // list checked below confirms.
        tap(row(detail.findViewById(R.id.rl_image_product), 2))
        // With tokenExpired set, the upload is expected to fail, and the screen toasts the
        // failure.
        pickPhoto(detail, ImageSelect3_5Activity::class.java, "p3".toByteArray(), tokenExpired = true)
        waitUntil("the failed upload") { lastToast() == "图片上传失败" }
        // After the failure, the new slot keeps an empty string instead of a URL.
        assertEquals(listOf("http://images.example/p1.jpg", "http://images.example/p2.jpg", ""), detail.Image_product_list_show)
        tap(list.titleBar!!.rightView)
        val sign = next(list, Merchant_signingActivity::class.java)
        // Opening the signing screen fetches a fresh upload token; the test waits until
        // UserSession holds one that the store issued.
        waitUntil("a new upload token") { synchronized(server.store()) { UserSession.getQiniuToken() in server.store().uploadTokens } }
        tap(sign.findViewById(R.id.tv_submit))
        assertEquals("请先签名", lastToast())
        tap(sign.findViewById(R.id.imgv))
        val pad = ShadowDialog.getLatestDialog().findViewById<View>(R.id.signatureView)
        // The pad takes touches only with a size, so it is measured and laid out at 600 by 300; a
        // down at (100,100) and an up at (300,200) then draw one stroke.
        pad.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        pad.layout(0, 0, 600, 300)
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 300f, 200f, 0))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_Save))
        // Submit is retried while the sign-first toast answers, since the signature is set only
        // after its upload.
        tapUntilTaken(sign.findViewById(R.id.tv_submit), "请先签名")
        val form = next(sign, Add_Merchant_settlementActivity::class.java)
        // The form receives the signature's URL as the Autograph_url extra, and its key after
        // .example/ must be in the store's uploads.
        assertTrue(server.store().uploads.containsKey(form.intent.getStringExtra("Autograph_url")!!.substringAfter(".example/")))
        tap(row(form.findViewById(R.id.rl_image_product)))
        pickPhoto(form, ImageSelect3_5Activity::class.java, "p1".toByteArray(), tokenExpired = true)
        waitUntil("the failed upload") { lastToast() == "图片上传失败：invalid token" }
        // The form starts with one empty product slot, which stays empty after the failed upload;
        // this toast carries the server's reason.
        assertEquals(listOf(""), form.Image_product_list_show)
    }

    @Test
    fun feedback() {
        mineTab()
        val fb = openFromMine(R.id.tv_mine_feed_back, FeedbackActivity::class.java)
        fb.type(R.id.et_feedback_content, "希望增加夜间模式")
        tap(fb.findViewById(R.id.tv_feedback_commit))
        waitUntil("the feedback to be sent") { fb.isFinishing }
        // The feedback is stored as the first entry of the user's applications, under content.
        assertEquals("希望增加夜间模式", server.store().user(PHONE).applications[0]["content"])
    }

    // ---- rules ----

    @Test // withdrawal: at least 100
    fun withdrawalAtLeast100() {
        mineTab()
        tap(mine.findViewById(R.id.ll_withdrawal))
        val w = next(main, MineWithdrawalActivity::class.java)
        // 99 is one below the minimum of 100, so the toast below refuses it.
        w.type(R.id.et_withdrawal_money, "99")
        tap(w.findViewById(R.id.tv_submit))
        assertEquals("提现金额不能低于100", lastToast())
    }

    @Test // certification gate: an uncertified user is asked to verify first
    fun withdrawalNeedsCertification() {
        newUser("13900000033")
        mineTab("13900000033")
        tap(mine.findViewById(R.id.ll_withdrawal))
        var dialogText = false
        // The dialog's text is searched in the main window's views and polled, since the
        // certification check answers asynchronously.
        waitUntil("the certification dialog") { dialogText = shows(main.window.decorView, "必须先进行身份认证才能现金提现"); dialogText }
        // No activity was started, so the withdrawal screen never opened.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test // agent region: level 1 may not pick
    fun agentRegionNeedsLevel() {
        mineTab()
        val locale = openFromMine(R.id.tv_my_address, LocaleActivity::class.java)
        tap(locale.findViewById(R.id.rl_svip))
        assertEquals("等级权限未达要求", lastToast())
    }

    @Test // nickname must not be empty
    fun nicknameRequired() {
        mineTab()
        val edit = openFromMine(R.id.iv_default_ava, EditMineMessageActivity::class.java)
        tap(edit.findViewById(R.id.sb_mine_nickname))
        val nick = next(edit, EditNickNameActivity::class.java)
        // Confirming with the field left empty is refused.
        tap(nick.titleBar!!.rightView)
        assertEquals("请输入昵称", lastToast())
    }

    @Test // logged out, 我的 and 签到 open the login screen; 完成 closes it
    fun loggedOutTabsOpenLogin() {
        // An empty token marks the session as logged out, and main is then built fresh so it
        // starts logged out.
        UserSession.setToken("")
        main = Robolectric.buildActivity(NewMainActivity::class.java, android.content.Intent(app, NewMainActivity::class.java)).setup().get()
        tap(main.findViewById(R.id.btnMine))
        val login = next(main, LoginActivity::class.java)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.tv_finish).visibility)
        tap(login.findViewById(R.id.tv_finish))
        // The main looper is idled for 300 ms of virtual time, so a delayed finish can run before
        // the check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertTrue(login.isFinishing)
    }

    @Test // a token the server refuses is cleared on start
    fun refusedTokenIsCleared() {
        UserSession.setToken("not-a-token")
        // Only setup is needed: the test polls until the stored token is cleared.
        Robolectric.buildActivity(NewMainActivity::class.java, android.content.Intent(app, NewMainActivity::class.java)).setup()
        waitUntil("the token to be cleared") { UserSession.getToken() == "" }
    }
}
