/*
 * Reacts to a pick in the settlement-account bottom menu by writing the chosen text and position
 * into the activity, then switching which form rows are shown. Positions 0, 1 and 2 each select a
 * fixed set of visible rows. The bank card, bank location and bank number rows stay visible in all
 * three.
 */
package com.raltevex.mym.ui.activity.mine

import android.view.View
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener

class SettlementAccountMenuListener(private val activity: Merchant_settlementDetailActivity) :
    OnMenuItemClickListener<BottomMenu> {

    /**
     * tv_account is unwrapped with !!, so a null view throws here, while the ll_ rows below use ?.
     * and are skipped when null. settlementAccountType keeps the raw menu index, so the order of
     * menu entries decides the stored value.
     */
    override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
        activity.tv_account!!.setText(text)
        activity.settlementAccountType = (index)
        // Each branch sets all thirteen rows, so switching types never leaves a row from the
        // previous choice showing. Any index other than 0 to 2 only updates the text and type and
        // leaves the visibilities as they were.
        when (index) {
            // Index 0 shows the company, email and account-permit photo rows, and hides the
            // settlement card name and every personal photo or ID row.
            0->{
                activity.ll_company?.visibility = (View.VISIBLE) //公司
                activity.ll_banckCard_name?.visibility = (View.GONE) //结算卡姓名
                activity.ll_bankCard?.visibility = (View.VISIBLE) //对公银行卡号
                activity.ll_bankWhere?.visibility = (View.VISIBLE) //银行所在地
                activity.ll_bankAddress?.visibility = (View.VISIBLE) //银行行号
                activity.ll_email?.visibility = (View.VISIBLE) //邮箱
                activity.ll_iv_account?.visibility = (View.VISIBLE) //开户许可证照片
                activity.ll_iv_bank_photo?.visibility = (View.GONE) //银行卡正反面照片
                activity.ll_iv_bank_user_getphoto?.visibility = (View.GONE) //银行卡责任人手持照片
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = (View.GONE) //结算卡负责人手持照片
                activity.ll_iv_settlementperson_get_idcard?.visibility = (View.GONE) //结算卡人身份证正反面照片
                activity.ll_iv_legalperson_get_idcard?.visibility = (View.GONE) //身份证正反面照片
                activity.ll_iv_grant_authorization?.visibility = (View.GONE) //法人授权申请书照片
            }
            // Index 1 hides the company and email rows, shows the card name, and asks for bank
            // card photos, the bank card holder's handheld photo and the ID card photos.
            1->{
                activity.ll_company?.visibility = (View.GONE) //公司
                activity.ll_banckCard_name?.visibility = (View.VISIBLE) //结算卡姓名
                activity.ll_bankCard?.visibility = (View.VISIBLE) //对公银行卡号
                activity.ll_bankWhere?.visibility = (View.VISIBLE) //银行所在地
                activity.ll_bankAddress?.visibility = (View.VISIBLE) //银行行号
                activity.ll_email?.visibility = (View.GONE) //邮箱
                activity.ll_iv_account?.visibility = (View.GONE) //开户许可证照片
                activity.ll_iv_bank_photo?.visibility = (View.VISIBLE) //银行卡正反面照片
                activity.ll_iv_bank_user_getphoto?.visibility = (View.VISIBLE) //银行卡责任人手持照片
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = (View.GONE) //结算卡负责人手持照片
                activity.ll_iv_settlementperson_get_idcard?.visibility = (View.GONE) //结算卡人身份证正反面照片
                activity.ll_iv_legalperson_get_idcard?.visibility = (View.VISIBLE) //身份证正反面照片
                activity.ll_iv_grant_authorization?.visibility = (View.GONE) //法人授权申请书照片
            }
            // Index 2 is like index 1, but swaps the bank card holder's handheld photo for the
            // settlement card holder's handheld photo and adds the settlement person's ID and
            // authorization letter rows.
            2->{
                activity.ll_company?.visibility = (View.GONE) //公司
                activity.ll_banckCard_name?.visibility = (View.VISIBLE) //结算卡姓名
                activity.ll_bankCard?.visibility = (View.VISIBLE) //对公银行卡号
                activity.ll_bankWhere?.visibility = (View.VISIBLE) //银行所在地
                activity.ll_bankAddress?.visibility = (View.VISIBLE) //银行行号
                activity.ll_email?.visibility = (View.GONE) //邮箱
                activity.ll_iv_account?.visibility = (View.GONE) //开户许可证照片
                activity.ll_iv_bank_photo?.visibility = (View.VISIBLE) //银行卡正反面照片
                activity.ll_iv_bank_user_getphoto?.visibility = (View.GONE) //银行卡责任人手持照片
                activity.ll_iv_bank_settlementuser_getphoto?.visibility = (View.VISIBLE) //结算卡负责人手持照片
                activity.ll_iv_settlementperson_get_idcard?.visibility = (View.VISIBLE) //结算卡人身份证正反面照片
                activity.ll_iv_legalperson_get_idcard?.visibility = (View.VISIBLE) //身份证正反面照片
                activity.ll_iv_grant_authorization?.visibility = (View.VISIBLE) //法人授权申请书照片
            }
        }
        return false
    }
}
