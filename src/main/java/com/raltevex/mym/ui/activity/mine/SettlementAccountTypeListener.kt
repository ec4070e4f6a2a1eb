/*
 * Handles the settlement-account choice from a bottom menu. It shows the chosen text, stores the
 * item position as settlementAccountType and switches the form's sections to match. Each of the
 * three branches sets the same thirteen rows, so what is shown depends only on the latest choice
 * and not on earlier ones.
 */
package com.raltevex.mym.ui.activity.mine

import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

//实现按钮点击事件处理
//结算账户listener
class SettlementAccountTypeListener(private val activity: Add_Merchant_settlementActivity)
    : OnMenuItemClickListener<BottomMenu> {

    override fun onClick(menu: BottomMenu?, text: CharSequence?, which: Int): Boolean {
        // tv_account must already be bound or this throws; the rows below use safe calls, so a
        // missing row is simply skipped.
        activity.tv_account!!.text = text
        activity.settlementAccountType = which //0-公司账户 1-商户法人 2-商户结算人银行卡
        // For a position other than 0, 1 or 2, the text and type are still stored but no row
        // changes visibility.
        when (which) {
            // Same as case 1 except for four rows: this case shows the settlement person's photo
            // row, that person's ID card row and the authorization row, and hides the bank-user
            // photo row.
            2 -> {
                activity.ll_company?.visibility = android.view.View.GONE
                activity.ll_banckCard_name?.visibility = android.view.View.VISIBLE
                // Bank card number, bank, and bank address rows are visible in all three cases.
                activity.ll_bankCard?.visibility = android.view.View.VISIBLE
                activity.ll_bankWhere?.visibility = android.view.View.VISIBLE
                activity.ll_bankAddress?.visibility = android.view.View.VISIBLE
                activity.ll_email?.visibility = android.view.View.GONE
                activity.ll_iv_account?.visibility = android.view.View.GONE
                activity.ll_iv_bank_photo?.visibility = android.view.View.VISIBLE
                activity.ll_iv_bank_user_getphoto?.visibility = android.view.View.GONE
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = android.view.View.VISIBLE
                activity.ll_iv_settlementperson_get_idcard?.visibility = android.view.View.VISIBLE
                //活体图
                activity.ll_iv_legalperson_get_idcard?.visibility = android.view.View.VISIBLE  //身份证正反面
                activity.ll_iv_grant_authorization?.visibility = android.view.View.VISIBLE   //法定代表人授权书
            }
            // Shows the card-holder name and the bank-user photo row, shows the legal person's ID
            // card row, and hides the company, email, account-image, settlement-person and
            // authorization rows.
            1 -> {
                activity.ll_company?.visibility = android.view.View.GONE
                activity.ll_banckCard_name?.visibility = android.view.View.VISIBLE
                activity.ll_bankCard?.visibility = android.view.View.VISIBLE
                activity.ll_bankWhere?.visibility = android.view.View.VISIBLE
                activity.ll_bankAddress?.visibility = android.view.View.VISIBLE
                activity.ll_email?.visibility = android.view.View.GONE
                activity.ll_iv_account?.visibility = android.view.View.GONE
                activity.ll_iv_bank_photo?.visibility = android.view.View.VISIBLE
                //活体图
                activity.ll_iv_bank_user_getphoto?.visibility = android.view.View.VISIBLE
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = android.view.View.GONE
                //结算人身份证正反面
                activity.ll_iv_settlementperson_get_idcard?.visibility = android.view.View.GONE
                //身份证正反面
                activity.ll_iv_legalperson_get_idcard?.visibility = android.view.View.VISIBLE
                //法定代表人授权书
                activity.ll_iv_grant_authorization?.visibility = android.view.View.GONE
            }
            // The company case: the company, email and account-image rows are shown, the
            // card-holder name row is hidden, and every photo and ID-card row below is hidden.
            0 -> {
                activity.ll_company?.visibility = android.view.View.VISIBLE
                activity.ll_banckCard_name?.visibility = android.view.View.GONE
                activity.ll_bankCard?.visibility = android.view.View.VISIBLE
                activity.ll_bankWhere?.visibility = android.view.View.VISIBLE
                activity.ll_bankAddress?.visibility = android.view.View.VISIBLE
                activity.ll_email?.visibility = android.view.View.VISIBLE
                activity.ll_iv_account?.visibility = android.view.View.VISIBLE
                activity.ll_iv_bank_photo?.visibility = android.view.View.GONE
                activity.ll_iv_bank_user_getphoto?.visibility = android.view.View.GONE
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = android.view.View.GONE  //活体图
                activity.ll_iv_settlementperson_get_idcard?.visibility = android.view.View.GONE  //结算人身份证正反面
                activity.ll_iv_legalperson_get_idcard?.visibility = android.view.View.GONE  //身份证正反面
                activity.ll_iv_grant_authorization?.visibility = android.view.View.GONE  //法定代表人授权书
            }
        }
        return false
    }
}
