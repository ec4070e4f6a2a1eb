/*
 * Shows one air ticket order and lets the user refund passengers, edit a passenger's name or ID
 * number, or start a rebooking, all through one overlay panel (rl_change_black). The overlay's
 * mode is read back from the text of tv_air_button. PanheAirTicketOrderDetail fetches the order
 * into show_list, and binding that single row fills people_list and decides whether the refund and
 * change buttons are enabled. The refund button copies eligible passengers into
 * people_list_change, and checking rows collects them in people_list_change_Check, which the
 * refund and rebooking requests read. Proof photos move through Image_product_list_show (grid
 * entries plus a "" add tile) and Image_product_list (uploaded URLs). Each successful refund or
 * change request refetches the order, which clears all of this dialog state.
 */
package com.raltevex.mym.ui.activity.main.aircraft

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyChangePanheAirTicketApi
import com.raltevex.mym.http.api.ApplyRefundPanheAirTicketApi
import com.raltevex.mym.http.api.FullOptionalDateInfoApi
import com.raltevex.mym.http.api.PanheAirTicketOrderDetailApi
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.ChangePanheAirTicketBean
import com.raltevex.mym.http.model.bean.FullOptionalDateInfoBean
import com.raltevex.mym.http.model.bean.PanheAirTicketOrderDetailBean
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.views.calendarview.bean.DateBean

import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.listener.HttpCallback
import com.qiniu.android.storage.UploadManager

import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initView attaches listeners to views of the layout, and initData builds the three adapters
 * before the first order fetch.
 */
class Air_Older_DetailActivity : AppActivity() {
    /**
     * URI of the last image passed to updateCropImage: a content URI when the File is a
     * FileContentResolver, otherwise a file URI.
     */
    private var idUrl: Uri? = null
    /**
     * Adapter over show_list for the order row; its bind fills people_list and wires the pay,
     * change and refund buttons.
     */
    var Adapter: SuperAdapter? = null
    var AdapterImageProduct: SuperAdapter? = null
    /**
     * Adapter over people_list_change for the overlay's passenger list. Each row shows a checkbox
     * when Change_type is 0 and an edit button otherwise.
     */
    var Adapter_Change_Blace: SuperAdapter? = null
    /**
     * Replaced with a new PeopleAdapter over people_list on every bind of the order row.
     */
    var Adapter_People: SuperAdapter? = null
    /**
     * 0 while refunding; it is set by the refund button and by each refetch. 1 makes the confirm
     * step write a name, and any other non-zero value writes an ID number. ChangePanheAirTicket
     * sends this value plus one.
     */
    var Change_type: Int = 0
    /**
     * Index into show_list of the order whose change or refund button was tapped last. The
     * checkbox listeners, SaveChangeData and FullOptionalDateInfo all use that entry's first
     * flight.
     */
    var Select_Position: Int = 0
    /**
     * Index into people_list_change of the passenger whose edit button was tapped; the confirm
     * branch writes the EditText value into this entry.
     */
    var people_Position: Int = 0
    /**
     * Rebuilt from the current order on every bind. The refund dialog filters it into
     * people_list_change.
     */
    var show_list: MutableList<PanheAirTicketOrderDetailBean> = ArrayList()
    /**
     * Passengers of the last bound order, refilled from its passengers list at every bind.
     */
    var people_list: MutableList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity> =
        ArrayList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>()
    /**
     * Copies of the refundable passengers (psgStatus 1, 12, 22 or 23), built by the refund button.
     * They are separate objects, so edits and is_Check flags here leave people_list unchanged.
     */
    var people_list_change: MutableList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity> =
        ArrayList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>()
    /**
     * Checked rows of people_list_change, holding the same objects; the refund and rebooking
     * requests use only these.
     */
    var people_list_change_Check: MutableList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity> =
        ArrayList<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>()
    /**
     * Grid entries: local image URIs or URLs, followed by a "" add tile while fewer than five
     * photos are present.
     */
    var Image_product_list_show: MutableList<String> = ArrayList()
    /**
     * Uploaded proof URLs sent with the refund. A new upload is appended when its callback
     * succeeds, and a re-picked photo replaces the URL at its grid position.
     */
    var Image_product_list: MutableList<String> = ArrayList()
    /**
     * Option labels for the change bottom sheet, refilled each time it opens.
     */
    var MerchantType_list: MutableList<String> = ArrayList()
    /**
     * Parses only the date part of fromDateTime so that a weekday name can be shown.
     */
    val format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Last order returned by the detail request; it supplies the contact, order number and
     * creation time labels.
     */
    var AirData: PanheAirTicketOrderDetailBean = PanheAirTicketOrderDetailBean()

    /**
     * Flight number of the first flight of each order in show_list, rebuilt before each refund
     * request.
     */
    var RefundFlightNoList: MutableList<String> = ArrayList()
    /**
     * Names of the checked passengers, rebuilt before each refund request.
     */
    var RefundPsgNameList: MutableList<String> = ArrayList()
    /**
     * Refund type sent to the server: 1 for voluntary, 10 for involuntary, set from the checkboxes
     * before each request.
     */
    var RefundType: Int = 1
    /**
     * URL built from the key returned by the last successful upload.
     */
    private var qiniuUrl: String = ""


    public override fun getLayoutId(): Int {
        return R.layout.activity_air_older_detail
    }


    /**
     * Registers with EventBus only if not yet registered, because registering twice throws.
     * tv_finsh, tv_cean and tv_air_button each pick their action by comparing tv_air_button's text
     * with four labels, so that text is the overlay's mode and must only be set to those exact
     * strings.
     */
    public override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The empty listener makes the overlay clickable, so taps on its background are consumed
        // instead of reaching the order list underneath.
        findViewById<RelativeLayout>(R.id.rl_change_black).setOnClickListener(View.OnClickListener { view: View? -> })
        // In refund mode the close button stores the overlay's state in the selected flight
        // through SaveChangeData, which also hides the overlay. In any other mode it only hides
        // the overlay.
        findViewById<TextView>(R.id.tv_finsh).setOnClickListener(View.OnClickListener { v: View? ->
            if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "立即退票") {
                SaveChangeData()
            } else {
                findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.GONE)
            }
        })
        // Leaves the single-passenger edit panel and sets the button back to "变更", whose branch
        // submits ChangePanheAirTicket.
        findViewById<TextView>(R.id.tv_finsh_change).setOnClickListener(View.OnClickListener { v: View? ->
            findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_return).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_air_button).setText("变更")
        })
        // Cancel acts by mode. Refund mode saves the state like the close button does, and "确定"
        // (editing one passenger) returns to the passenger list. "变更" and "改签" hide the overlay.
        findViewById<TextView>(R.id.tv_cean).setOnClickListener(View.OnClickListener { v: View? ->
            if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "立即退票") {
                SaveChangeData()
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "变更") {
                findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.GONE)
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "确定") {
                findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_return).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_air_button).setText("变更")
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "改签") {
                findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.GONE)
            }
        })
        // Main action button. The label picks the step: send the refund, submit the passenger
        // edits, confirm one edit, or start rebooking.
        findViewById<TextView>(R.id.tv_air_button).setOnClickListener(View.OnClickListener { v: View? ->
            if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "立即退票") {
                applyRefundPanheAirTicket()
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "变更") {
                ChangePanheAirTicket()
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "确定") {
                findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_air_button).setText("变更")
                // Change_type 1 writes the typed text as the name, and any other value writes it
                // as the card number. The value stays in people_list_change until
                // ChangePanheAirTicket sends it.
                if (Change_type == 1) {
                    people_list_change.get(people_Position)
                        .name = findViewById<EditText>(R.id.et_user).getText().toString()
                } else {
                    people_list_change.get(people_Position)
                        .cardNo = findViewById<EditText>(R.id.et_user).getText().toString()
                }
                // Refreshes only the edited row so the new name or masked number shows.
                Adapter_Change_Blace!!.notifyItemChanged(people_Position)
            } else if (findViewById<TextView>(R.id.tv_air_button).getText().toString() == "改签") {
                FullOptionalDateInfo()
            }
            for (p in people_list) {
                Log.e("", "people_list: " + p.name)
            }
        })
        //自愿退票
        findViewById<CheckBox>(R.id.cb_check1)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {//自愿退票
                    // Unchecking the other box here keeps the two boxes exclusive. Change_Type 1
                    // is stored on the selected flight's first segment and the proof section is
                    // hidden. Both listeners act only when a box becomes checked, so unchecking a
                    // box by hand changes nothing else.
                    findViewById<CheckBox>(R.id.cb_check2).setChecked(false)
                    show_list.get(Select_Position)
                        .flights!!.get(0).Change_Type = 1
                    findViewById<LinearLayout>(R.id.ll_fzyzm).setVisibility(View.GONE)
                    findViewById<RecyclerView>(R.id.rv_list_pic).setVisibility(View.GONE)
                }
            })
        // Involuntary refund stores type 10 and shows the proof section with the photo grid.
        // applyRefundPanheAirTicket requires at least one uploaded proof for this type.
        findViewById<CheckBox>(R.id.cb_check2)
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {//非自愿
                    findViewById<CheckBox>(R.id.cb_check1).setChecked(false)
                    show_list.get(Select_Position)
                        .flights!!.get(0).Change_Type = 10
                    findViewById<LinearLayout>(R.id.ll_fzyzm).setVisibility(View.VISIBLE)
                    findViewById<RecyclerView>(R.id.rv_list_pic).setVisibility(View.VISIBLE)
                }
            })
    }



    /**
     * Fetches an upload token first and builds the order, passenger and photo adapters. The order
     * request comes last: its callback calls Adapter!!, and the buttons it enables use
     * Adapter_Change_Blace!! and AdapterImageProduct!!.
     */
    public override fun initData() {
        getToken()
        Adapter = object : SuperAdapter(
            getApplication(), show_list, R.layout.item_air_older_detail
        ) {
            // The bind calls Context.getColor(int), which needs API 23.
            @RequiresApi(23)
            override fun setWidget(
                holder: SuperAdapter.BaseViewHolder?, position: Int
            ) {
                // tv_start_time holds the item's tv_state view and is later handed to
                // ChangeTypeAdapter.
                val tv_start_time = holder!!.itemView.findViewById<TextView>(
                    R.id.tv_state
                )
                val tv_start_time1 = holder.itemView.findViewById<TextView>(
                    R.id.tv_start_time
                )
                val tv_start_city = holder.itemView.findViewById<TextView>(
                    R.id.tv_start_city
                )
                val tv_air_type = holder.itemView.findViewById<TextView>(
                    R.id.tv_air_type
                )
                val tv_end_time = holder.itemView.findViewById<TextView>(
                    R.id.tv_end_time
                )
                val tv_end_city = holder.itemView.findViewById<TextView>(
                    R.id.tv_end_city
                )
                val tv_time = holder.itemView.findViewById<TextView>(
                    R.id.tv_time
                )
                val tv_class = holder.itemView.findViewById<TextView>(
                    R.id.tv_class
                )
                val tv_change_ticket =
                    holder.itemView.findViewById<TextView>(R.id.tv_change_ticket)
                val tv_return_ticket =
                    holder.itemView.findViewById<TextView>(R.id.tv_return_ticket)
                val tv_pay =
                    holder.itemView.findViewById<TextView>(R.id.tv_pay)
                var rv_list_people =
                    holder.itemView.findViewById<RecyclerView?>(R.id.rv_list_people)
                // orderStatus 1 shows the pay button and any other status hides it; both branches
                // are set because rows are recycled.
                if (show_list.get(position).orderStatus == 1) {
                    tv_pay.setVisibility(View.VISIBLE)
                } else {
                    tv_pay.setVisibility(View.GONE)
                }
                // Only the first flight of the order is shown and acted on. fromDateTime and
                // toDateTime are read as a date and a time separated by one space.
                val flightsEntity = show_list.get(position).flights!!.get(0)
                val split =
                    flightsEntity.fromDateTime!!.split(" ")
                // Keeps hours and minutes only, so "08:30:00" becomes "08:30".
                tv_start_time1.setText(
                    split[1].split(":")[0] + ":" + split[1].split(":")[1])
                tv_start_city.setText(
                    flightsEntity.fromCityName + flightsEntity
                        .fromTerminal
                )
                // A remark, when present, is appended after a bar separator.
                if (flightsEntity.flightRemark == null) {
                    tv_air_type.setText(
                        flightsEntity.airlineCompany + "  " + flightsEntity
                            .flightNo
                    )
                } else {
                    tv_air_type.setText(
                        (flightsEntity.airlineCompany + "  " + flightsEntity
                            .flightNo) + "  ｜ " + flightsEntity.flightRemark
                    )
                }

                val split1 =
                    flightsEntity.toDateTime!!.split(" ")
                tv_end_time.setText(
                    split1[1].split(":")[0] + ":" + split1[1].split(":")[1])

                tv_end_city.setText(
                    flightsEntity.toCityName + flightsEntity
                        .toTerminal
                )
                // Only the date part is parsed, for the weekday name.
                val parse = format.parse(
                    flightsEntity.fromDateTime!!
                        .split(" ")[0]
                )

                // The hh:mm duration becomes hour and minute text after " 历时约"; for example,
                // "2:15" becomes "2时15分".
                tv_time.setText(
                    flightsEntity.fromDateTime!!
                        .split(" ")[0] + " " + AppUtils2.getWeekDayName(
                        parse
                    ) + " 历时约" + flightsEntity.flyDuration!!
                        .replace(":", "时", false) + "分"
                )
                tv_class.setText(
                    flightsEntity.cabinName + "(" + flightsEntity
                        .cabinCode + ")"
                )
                // people_list is shared, so the refund button filters the passengers of whichever
                // order was bound last.
                people_list.clear()
                people_list.addAll(show_list.get(position).passengers!!)
                // Passengers with psgStatus 1, 12, 22 or 23 are copied into the flight's
                // change_people by serializing with fastjson and reading back with Gson. An empty
                // change_people disables both action buttons below.
                var p = 0
                while (p < people_list.size) {
                    val json = JSON.toJSONString(people_list[p])
                    if (people_list[p].psgStatus == 1 || people_list[p].psgStatus == 12 || people_list[p].psgStatus == 22 || people_list[p].psgStatus == 23) {
                        show_list[position].flights!!.get(0).change_people!!.add(
                            Gson().fromJson<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>(
                                json,
                                PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity::class
                                    .java
                            )
                        )
                    }
                    p++
                }
                // A new adapter is set on each bind so the nested list shows this order's
                // passengers.
                Adapter_People = PeopleAdapter(this@Air_Older_DetailActivity, getApplication(), people_list)
                if (rv_list_people != null) {
                    rv_list_people.setLayoutManager(
                        LinearLayoutManager(this@Air_Older_DetailActivity)
                    )
                    rv_list_people.setAdapter(Adapter_People)
                }
                // Opens the payment screen for the order number from the launching intent, with 1
                // as the type argument.
                tv_pay.setOnClickListener(View.OnClickListener { v: View? ->
                    val olderNo = intent.getStringExtra("OlderNo")!!
                    Air_OlderPayActivity.startWithOlderNo(this@Air_Older_DetailActivity, olderNo, 1)
                })
                // Stores the row first so that FullOptionalDateInfo and the checkbox listeners use
                // this order's flight. The bottom sheet lists three options and is built with
                // setCancelable(false). ChangeTypeAdapter receives the dialog and this row's
                // tv_state view.
                tv_change_ticket.setOnClickListener(View.OnClickListener { v: View? ->
                    Select_Position = position
                    BottomDialog.build().setCustomView(object :
                        OnBindView<BottomDialog>(R.layout.add_people_type) {
                        override fun onBind(
                            dialog: BottomDialog?,
                            v: View
                        ) {
                            val recycleView =
                                v.findViewById<RecyclerView>(
                                    R.id.recycleView
                                )
                            val tvTitle = v.findViewById<TextView>(R.id.tv_title)

                            tvTitle.setText("飞机票改签/变更")
                            // Cleared first because the sheet is rebuilt on every tap and the list
                            // is a shared field.
                            MerchantType_list.clear()
                            MerchantType_list.add("改签")
                            MerchantType_list.add("更改乘客姓名")
                            MerchantType_list.add("更改乘客证件号")
                            val changeTypeAdapter =
                                ChangeTypeAdapter(
                                    this@Air_Older_DetailActivity,
                                    tv_start_time,
                                    dialog,
                                    getApplication(),
                                    MerchantType_list
                                )
                            recycleView.setLayoutManager(LinearLayoutManager(recycleView.context))
                            recycleView.setAdapter(changeTypeAdapter)
                        }
                    }).setCancelable(false).show()
                })
                // Both buttons are grey and disabled while change_people is empty; otherwise both
                // are enabled and use the active color.
                if (flightsEntity.change_people!!.size == 0) {
                    tv_return_ticket.setEnabled(false)
                    tv_return_ticket.setTextColor(getColor(R.color.login_phone_hint_color))
                    tv_change_ticket.setEnabled(false)
                    tv_change_ticket.setTextColor(getColor(R.color.login_phone_hint_color))
                } else {
                    tv_return_ticket.setEnabled(true)
                    tv_return_ticket.setTextColor(getColor(R.color.product_tab))
                    tv_change_ticket.setEnabled(true)
                    tv_change_ticket.setTextColor(getColor(R.color.product_tab))
                }
                // Opens the overlay in refund mode. Change_type 0 makes the passenger rows show
                // checkboxes, and both selection lists start empty.
                tv_return_ticket.setOnClickListener(View.OnClickListener { view: View? ->
                    Select_Position = position
                    Change_type = 0
                    people_list_change.clear()
                    people_list_change_Check.clear()
                    findViewById<TextView>(R.id.tv_air_button).setText("立即退票")
                    findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_return).setVisibility(View.VISIBLE)
                    // 只有这些状态的乘客可以退票
                    for (people in people_list) {
                        if (people.psgStatus == 1 || people.psgStatus == 12 || people.psgStatus == 22 || people.psgStatus == 23) {
                            // The JSON round trip gives each passenger a separate object, so
                            // checking or editing a row does not touch people_list.
                            val jsonStr = JSON.toJSONString(people)
                            people_list_change.add(
                                Gson().fromJson<PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity>(
                                    jsonStr,
                                    PanheAirTicketOrderDetailBean.PanheAirOrderPassengerInfoResponseEntity::class
                                        .java
                                )
                            )
                            Log.e("", "people_list: " + people.name)
                        }
                    }
                    // Refreshed before the early return, so an order with no refundable passenger
                    // shows an empty list instead of the previous rows.
                    Adapter_Change_Blace!!.notifyDataSetChanged()
                    // With no refundable passenger the overlay stays open, but the type, reason
                    // and photos are not restored.
                    if (people_list_change.size == 0) {
                        return@OnClickListener
                    }
                    // Select_Position must already be set at this point, because setChecked fires
                    // the checkbox listeners, which write Change_Type into show_list at that
                    // index. Any stored type other than 1 opens as involuntary.
                    if (flightsEntity.Change_Type != 1) {
                        findViewById<CheckBox>(R.id.cb_check1).setChecked(false)
                        findViewById<CheckBox>(R.id.cb_check2).setChecked(true)
                    } else {
                        findViewById<CheckBox>(R.id.cb_check1).setChecked(true)
                        findViewById<CheckBox>(R.id.cb_check2).setChecked(false)
                    }
                    // Restores the reason stored by SaveChangeData, otherwise clears the field.
                    if (flightsEntity.Change_message != null && flightsEntity.Change_message != "") {
                        findViewById<EditText>(R.id.et_message).setText(flightsEntity.Change_message)
                    } else {
                        findViewById<EditText>(R.id.et_message).setText("")
                    }
                    // Restores the saved photos, or starts with only the add tile when none were
                    // saved.
                    Image_product_list_show.clear()
                    Image_product_list.clear()
                    if (flightsEntity.Image_product_list_show.size == 0) {
                        Image_product_list_show.add("")
                    } else {
                        Image_product_list_show.addAll(flightsEntity.Image_product_list_show)
                        Image_product_list.addAll(flightsEntity.Image_product_list)
                    }
                    AdapterImageProduct!!.notifyDataSetChanged()
                    findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.VISIBLE)
                })
            }
        }
        if (findViewById<RecyclerView?>(R.id.rv_list_air) != null) {
            findViewById<RecyclerView>(R.id.rv_list_air).setLayoutManager(
                LinearLayoutManager(this)
            )
            if (findViewById<RecyclerView?>(R.id.rv_list_air) != null) {
                findViewById<RecyclerView>(R.id.rv_list_air).setAdapter(Adapter)
            }
        }


        // Passenger rows for the refund and edit dialog. Name, type, ID and prices are read from
        // people_list_change.
        Adapter_Change_Blace = object : SuperAdapter(
            getApplication(), people_list_change, R.layout.item_air_older_detail_people
        ) {
            @RequiresApi(23)
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val cb_check = holder!!.itemView.findViewById<CheckBox>(R.id.cb_check)
                val tv_people_type =
                    holder.itemView.findViewById<TextView>(R.id.tv_people_type)
                val tv_user = holder.itemView.findViewById<TextView>(R.id.tv_user)
                val tv_price = holder.itemView.findViewById<TextView>(R.id.tv_price)
                val tv_edit = holder.itemView.findViewById<TextView>(R.id.tv_edit)
                val tv_IdCard = holder.itemView.findViewById<TextView>(R.id.tv_IdCard)
                // Each row reads people_list_change at the bound position.
                tv_user.setText(people_list_change.get(position).name)
                tv_people_type.setText(people_list_change.get(position).ticketTypeName)
                // 会员按6倍、非会员按10倍换算积分
                val memberLevel = UserSession.getUserInfo()!!.memberLevel!!
                // Worked example: fare 500, tax 50 and oil 0 give 550, which is 3300 points when
                // memberLevel is above 0 and 5500 otherwise.
                val price: Double =
                    if (memberLevel > 0) {
                        (people_list_change.get(position).farePrice!! + people_list_change.get(position).tax!! + people_list_change.get(position).oil!!) * 6
                    } else {
                        (people_list_change.get(position).farePrice!! + people_list_change.get(position).tax!! + people_list_change.get(position).oil!!) * 10
                    }
                // Rounded half-up to two decimals before display; for example, 3300.125 becomes
                // 3300.13.
                val bigDecimal = BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP)
                val sizeFp = bigDecimal.toDouble()
                // buyType 1 shows the points amount; any other value shows the fare plus tax plus
                // oil as a yuan price.
                if (people_list_change.get(position).buyType != 1) {
                    tv_price.setText(
                        "¥" + AppUtils2.trimTrailingZeros(
                            (people_list_change.get(position).farePrice!! + people_list_change.get(position).tax!! + people_list_change.get(position).oil!!).toString()
                        )
                    )
                } else {
                    tv_price.setText(AppUtils2.trimTrailingZeros(sizeFp.toString()) + "积分")
                }
                // Masks the ID as the first four characters, eleven asterisks and the last three,
                // so "ABCD12345678901XYZ" shows as "ABCD***********XYZ". The card number needs at
                // least four characters.
                tv_IdCard.setText(
                    (people_list_change.get(position).cardNo!!
                        .substring(0, 4) + "***********"
                            ) + people_list_change.get(position).cardNo!!.substring(
                        people_list_change.get(
                            position
                        ).cardNo!!.length - 3, people_list_change.get(position).cardNo!!.length
                    )
                )
                // Change_type 0 (refund) shows the checkbox; any other value shows the edit
                // button.
                if (Change_type == 0) {
                    cb_check.setVisibility(View.VISIBLE)
                    tv_edit.setVisibility(View.GONE)
                } else {
                    cb_check.setVisibility(View.GONE)
                    tv_edit.setVisibility(View.VISIBLE)
                }
                // Remembers the row and switches the overlay to the single-field panel, with the
                // title and hint for a name (1) or an ID number (2). The main button becomes "确定",
                // whose branch writes the value back.
                tv_edit.setOnClickListener(View.OnClickListener { v: View? ->
                    people_Position = position
                    if (Change_type == 1) {
                        findViewById<TextView>(R.id.tv_title_change)
                            .setText("更改乘客姓名")
                        findViewById<EditText>(R.id.et_user)
                            .setHint("请输入乘客姓名")
                        findViewById<EditText>(R.id.et_user)
                            .setText("")
                    } else if (Change_type == 2) {
                        findViewById<TextView>(R.id.tv_title_change)
                            .setText("更改乘客证件号")
                        findViewById<EditText>(R.id.et_user)
                            .setHint("请输入乘客证件号")
                        findViewById<EditText>(R.id.et_user)
                            .setText("")
                    }
                    findViewById<LinearLayout>(R.id.ll_change).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.ll_black).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tv_air_button).setText("确定")
                })
                // The listener is removed before setChecked so that restoring a recycled row's
                // state does not fire the previous binding's listener and add or remove the wrong
                // passenger.
                cb_check.setOnCheckedChangeListener(null)
                if (people_list_change.get(position).is_Check) {
                    cb_check.setChecked(true)
                } else {
                    cb_check.setChecked(false)
                }
                // Checking adds this row's object to people_list_change_Check and sets is_Check so
                // the state survives recycling. Unchecking removes the object by equals and clears
                // the flag.
                cb_check.setOnCheckedChangeListener(
                    CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        if (isChecked) {
                            people_list_change_Check.add(people_list_change.get(position))
                            people_list_change.get(position)
                                .is_Check = true
                        } else {
                            people_list_change_Check.remove(people_list_change.get(position))
                            people_list_change.get(position)
                                .is_Check = false
                        }
                    })
            }
        }
        if (findViewById<RecyclerView?>(R.id.rv_list) != null) {
            findViewById<RecyclerView>(R.id.rv_list).setLayoutManager(LinearLayoutManager(this))
            if (findViewById<RecyclerView?>(R.id.rv_list) != null) {
                findViewById<RecyclerView>(R.id.rv_list).setAdapter(Adapter_Change_Blace)
            }
        }


        // The grid starts with only the add tile. The first order load clears it, and the refund
        // button puts it back.
        Image_product_list_show.add("")
        AdapterImageProduct = object : SuperAdapter(
            getApplication(),
            Image_product_list_show,
            R.layout.item_image
        ) {
            // An empty string is drawn as the add tile with no delete badge. Any other entry is
            // loaded with Glide as a photo, with a delete badge.
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val iv_xx =
                    holder!!.itemView.findViewById<ImageView>(R.id.iv_xx)
                val imageView =
                    holder.itemView.findViewById<ImageView>(R.id.iv_image)
                if (Image_product_list_show.get(position) == "") {
                    imageView.setImageDrawable(getDrawable(R.drawable.ico_add_image))
                    iv_xx.setVisibility(View.GONE)
                } else {
                    GlideApp.with(this@Air_Older_DetailActivity)
                        .load(Image_product_list_show.get(position))
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(imageView)
                    iv_xx.setVisibility(View.VISIBLE)
                }
                // Deleting removes the entry from both lists at the same position, then restores
                // the add tile if it is missing.
                iv_xx.setOnClickListener(View.OnClickListener { v: View? ->
                    //移除
                    Image_product_list_show.removeAt(position)
                    Image_product_list.removeAt(position)
                    if (Image_product_list_show.size != 5 && Image_product_list_show
                            .indexOf("") == -1
                    ) {
                        Image_product_list_show.add("")
                    }
                    // The counter counts photos only, so it subtracts one while the add tile is
                    // present. For example, two photos plus the tile show "(2/5)", and five photos
                    // with no tile show "(5/5)".
                    if (Image_product_list_show.indexOf("") ==
                        -1
                    ) {
                        (findViewById<View?>(R.id.tv_fzyzm_sum) as TextView).setText(
                            "(" + Image_product_list_show.size + "/5)"
                        )
                    } else {
                        (findViewById<View?>(R.id.tv_fzyzm_sum) as TextView).setText(
                            "(" + (Image_product_list_show.size - 1) + "/5)"
                        )
                    }
                    AdapterImageProduct!!.notifyDataSetChanged()
                })
                // Tapping the add tile removes it, then opens the multi-picker with a limit of 5
                // minus the remaining count; two photos allow three more. Cancelling puts the tile
                // back. Tapping a photo opens the single picker to replace it at that position.
                holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
                    if (Image_product_list_show.get(position) == "") {
                        Image_product_list_show.removeAt(position)
                        ImageSelect3_5Activity.start(
                            this@Air_Older_DetailActivity,
                            5 - Image_product_list_show.size,
                            Image_product_list_show as ArrayList<String>,
                            object : ImageSelect3_5Activity.OnPhotoSelectListener {
                                override fun onSelected(data: List<String>) {
                                    Log.e("data", "onSelected: " + data.size)
                                    for (img in data) {
                                        // Each picked file is shown in the grid at once as a local
                                        // URI and uploaded in the background; -1 means append.
                                        updateCropImage(File(img), -1, 5, null)
                                        val cropImageFile =
                                            File(img).path
                                        beginUpload(
                                            cropImageFile,
                                            -1,
                                            5
                                        )
                                    }
                                }

                                override fun onCancel() {
                                    if (!Image_product_list_show
                                            .contains("")
                                    ) {
                                        Image_product_list_show.add("")
                                    }
                                }
                            })
                    } else {
                        ImageSelectActivity.start(
                            this@Air_Older_DetailActivity,
                            object : ImageSelectActivity.OnPhotoSelectListener {
                                override fun onSelected(data: List<String>) {
                                    Log.e("data", "onSelected: " + data.size)
                                    for (img in data) {
                                        // For a replacement, the grid entry is swapped now and the
                                        // URL at the same position is swapped once the upload
                                        // succeeds.
                                        updateCropImage(File(img), position, 5, null)
                                        val cropImageFile =
                                            File(img).path
                                        beginUpload(
                                            cropImageFile,
                                            position,
                                            5
                                        )
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }
                })
            }
        }
        if (findViewById<RecyclerView?>(R.id.rv_list_pic) != null) {
            findViewById<RecyclerView>(R.id.rv_list_pic).setLayoutManager(
                GridLayoutManager(this, 4)
            )
            if (findViewById<RecyclerView?>(R.id.rv_list_pic) != null) {
                findViewById<RecyclerView>(R.id.rv_list_pic).setAdapter(AdapterImageProduct)
            }
        }

        PanheAirTicketOrderDetail()
    }

    /**
     * 上传图片
     */
    private fun beginUpload(path: String, postion: Int, type: Int) {
        // Uploads one file with the token that getToken stored in UserSession. The wait dialog
        // stays up until the upload callback runs.
        val c = Calendar.getInstance()
        // The object key is "images/" plus the current time in milliseconds, "_", a random UUID and ".jpg".
        val key = "images/" + c.getTimeInMillis() + "_" + UUID.randomUUID() + ".jpg"

        val mToken = UserSession.getQiniuToken().toString()
        val uploadManager = UploadManager()
        WaitDialog.show("正在上传图片")
        uploadManager.put(path, key, mToken,
            { key, info, res ->
                if (info.isOK()) {
                    qiniuUrl = "http://images.cdn.example/" + res.getString("key")
                    if (postion == -1) {
                        Image_product_list.add(qiniuUrl)
                    } else {
                        Image_product_list.removeAt(postion)
                        Image_product_list.add(postion, qiniuUrl)
                    }

                    Log.e("MerchantSigningDialog", "qiniuUrl: " + qiniuUrl)
                } else {
                    toast("图片上传失败：" + info.error)
                    Log.e("messagesss", "失败" + info.error)
                    // An added photo that was not uploaded leaves the grid again, so grid positions
                    // keep matching Image_product_list.
                    if (postion == -1 && Image_product_list_show.remove(Uri.fromFile(File(path)).toString())) {
                        if (!Image_product_list_show.contains("")) Image_product_list_show.add("")
                        (findViewById<View?>(R.id.tv_fzyzm_sum) as TextView).setText("(" + (Image_product_list_show.size - 1) + "/5)")
                        AdapterImageProduct!!.notifyDataSetChanged()
                    }
                }
                // Dismissed after both success and failure.
                WaitDialog.dismiss()
            },
            null
        )
    }

    /**
     * Fetches the upload token when the screen starts and stores it in UserSession for
     * beginUpload. A failure only shows a toast.
     */
    private fun getToken() {
        val api = QiNiuTokenApi()
        api.setMayimaToken(UserSession.getToken())
        EasyHttp.get(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean>> {
                override fun onSucceed(result: HttpData<QiNiuTokenBean>?) {
                    UserSession.setQiniuToken(result?.getData()?.qiuNiuUpdateToken.toString())
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)

                }
            })
    }

    /**
     * Copies the refund overlay's state into the selected flight: the passenger copies, both photo
     * lists, the refund type and the reason. The refund button reads the type, reason and photos
     * back when the overlay reopens, and a refetch replaces the order and drops all of it.
     */
    fun SaveChangeData() {
        findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.GONE)
        var flightsEntity = show_list.get(Select_Position)
            .flights!!.get(0)
        flightsEntity.change_people!!.clear()
        flightsEntity.change_people!!.addAll(people_list_change)
        flightsEntity.Image_product_list_show.clear()
        flightsEntity.Image_product_list_show.addAll(Image_product_list_show)
        flightsEntity.Image_product_list.clear()
        flightsEntity.Image_product_list.addAll(Image_product_list)
        if (findViewById<CheckBox>(R.id.cb_check1).isChecked) {
            //自愿退票
            flightsEntity.Change_Type = 1
        } else if (findViewById<CheckBox>(R.id.cb_check2).isChecked) {
            //非自愿退票
            flightsEntity.Change_Type = 10
        }
        flightsEntity.Change_message = findViewById<EditText>(R.id.et_message).getText().toString()
    }

    //退票
    private fun applyRefundPanheAirTicket() {
        // Checks run in order: at least one checked passenger, a non-empty reason, and for
        // involuntary refunds at least one uploaded proof. The first failed check shows a toast
        // and nothing is sent.
        if (people_list_change_Check.size == 0) {
            toast("请选择需要退票的乘客")
            return
        }
        if (findViewById<EditText>(R.id.et_message).getText().toString().isEmpty()) {
            toast("请填写退票原因")
            return
        }
        if (findViewById<CheckBox>(R.id.cb_check2).isChecked && Image_product_list.size == 0) {
            toast("请上传非自愿退票证明")
            return
        }
        WaitDialog.show("正在退票")
        // Flight numbers are taken from every order in show_list, which holds the single fetched
        // order.
        RefundFlightNoList.clear()
        for (f in show_list) {
            RefundFlightNoList.add(f.flights!!.get(0).flightNo!!)
        }
        RefundPsgNameList.clear()
        for (p in people_list_change_Check) {
            RefundPsgNameList.add(p.name!!)
        }
        if (findViewById<CheckBox>(R.id.cb_check1).isChecked) {
            //自愿退票
            RefundType = 1
        } else if (findViewById<CheckBox>(R.id.cb_check2).isChecked) {
            //非自愿退票
            RefundType = 10
        }
        val api = ApplyRefundPanheAirTicketApi()
        api.setMayimaToken(UserSession.getToken())
        api.setOrderNo(intent.getStringExtra("OlderNo")!!)
        api.setRefundFlightNoList(RefundFlightNoList)
        api.setRefundPsgNameList(RefundPsgNameList)
        api.setRefundType(RefundType)
        api.setRefundReason(findViewById<EditText>(R.id.et_message).getText().toString())
        // The uploaded URLs are sent whichever refund type is chosen.
        api.setInvoluntaryProveUrlList(Image_product_list)
        EasyHttp.post(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<Void>> {
                // Success reloads the order, which closes the overlay and clears all selections.
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result!!.getMessage())
                    WaitDialog.dismiss()
                    PanheAirTicketOrderDetail()
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    private fun FullOptionalDateInfo() {
        // Builds the rebooking passenger forms from the checked rows only, including the ticket
        // type name. With no checked passenger it stops with a toast and sends nothing.
        ChangePassengerInfoList.clear()
        for (p in people_list_change_Check) {
            val panheChangePassengerInfoForm = ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm()
            panheChangePassengerInfoForm.setTicketNo(p.ticketNo)
            panheChangePassengerInfoForm.setName(p.name)
            panheChangePassengerInfoForm.setCardNo(p.cardNo)
            panheChangePassengerInfoForm.setTicketType(p.ticketTypeName)
            ChangePassengerInfoList.add(panheChangePassengerInfoForm)
        }

        if (ChangePassengerInfoList.size == 0) {
            toast("请选择需要改签的乘客")
            return
        }
        // The selected flight's departure date becomes the calendar's preselected date.
        // fromDateTime must follow "yyyy-MM-dd HH:mm:ss", because the seconds part is split out as
        // well.
        val flightsEntity =
            show_list.get(Select_Position).flights!!.get(0)
        val fromDateTime = flightsEntity.fromDateTime!!
        val date = fromDateTime.split(" ")[0]
        val year = date.split("-")[0]
        val month = date.split("-")[1]
        val day = date.split("-")[2]
        val time = flightsEntity.fromDateTime!!.split(" ")[1]
        val hour = time.split(":")[0]
        val minute = time.split(":")[1]
        val second = time.split(":")[2]
        // Date parts are converted with toInt, so a month of "05" becomes 5. The fourth argument
        // is 2.
        val selectDate = DateBean(
            year.toInt(),
            month.toInt(),
            day.toInt(), 2
        )

        // Requests the selectable dates with panheType 2; the result is carried in the sticky
        // event.
        val api = FullOptionalDateInfoApi()
        api.setMayima_token(UserSession.getToken())
        api.setPanheType(2)
        EasyHttp.post(this)
            .api(api)
            .request(object :
                HttpCallback<HttpData<FullOptionalDateInfoBean>>(this@Air_Older_DetailActivity) {
                override fun onSucceed(result: HttpData<FullOptionalDateInfoBean>?) {
                    // Posted sticky, so Air_ListActivity, started just below, receives it when it
                    // registers.
                    EventBus.getDefault().postSticky(
                        TravelActivity.AirDataEvent(
                            flightsEntity.fromCityCode!!,
                            2,
                            flightsEntity.toCityCode!!,
                            2,
                            flightsEntity.discount!!,
                            flightsEntity.airlineCode!!,
                            flightsEntity.flightNo!!,
                            intent.getStringExtra("OlderNo")!!,
                            ChangePassengerInfoList,
                            selectDate,
                            result!!.getData()!!
                        )
                    )
                    Air_ListActivity.start(this@Air_Older_DetailActivity)
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })
    }

    private fun ChangePanheAirTicket() {
        // Submits edits for every passenger in people_list_change, checked or not, with ticket
        // number, name and card number. The change type is Change_type plus one, so 1 (name) sends
        // 2, and the flight list is sent empty.
        WaitDialog.show("正提交变更数据")
        val changePassengerInfoList: MutableList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm> =
            ArrayList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>()
        for (p in people_list_change) {
            val panheChangePassengerInfoForm = ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm()
            panheChangePassengerInfoForm.setTicketNo(p.ticketNo)
            panheChangePassengerInfoForm.setName(p.name)
            panheChangePassengerInfoForm.setCardNo(p.cardNo)
            changePassengerInfoList.add(panheChangePassengerInfoForm)
        }
        var changeFlightInfoList: MutableList<ApplyChangePanheAirTicketApi.PanheChangeFlightInfoForm> =
            ArrayList<ApplyChangePanheAirTicketApi.PanheChangeFlightInfoForm>()

        val api = ApplyChangePanheAirTicketApi()
        api.setMayimaToken(UserSession.getToken())
        api.withOrderNo(intent.getStringExtra("OlderNo")!!)
        api.withChangeType(Change_type + 1)
        api.withRemark("")
        api.withChangePassengerInfoList(changePassengerInfoList)
        api.withChangeFlightInfoList(changeFlightInfoList)
        EasyHttp.post(this)
            .api(api)
            .request(object : OnHttpListener<HttpData<ChangePanheAirTicketBean>> {
                override fun onSucceed(result: HttpData<ChangePanheAirTicketBean>?) {
                    // Success reloads the order; on failure the edited values remain in
                    // people_list_change.
                    WaitDialog.dismiss()
                    PanheAirTicketOrderDetail()
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    private fun PanheAirTicketOrderDetail() {
        // Resets to refund mode, hides the overlay and clears the reason before fetching, so every
        // caller ends with the overlay closed. The Type extra from the launching intent defaults
        // to 2.
        Change_type = 0
        findViewById<RelativeLayout>(R.id.rl_change_black).setVisibility(View.GONE)
        (findViewById<EditText?>(R.id.et_message) as EditText).setText("")
        WaitDialog.show("正在获取订单数据")
        val api = PanheAirTicketOrderDetailApi()
        api.setMayimaToken(UserSession.getToken())
        api.setOrderNo(intent.getStringExtra("OlderNo")!!)
        api.setGetType(intent.getIntExtra("Type", 2))
        EasyHttp.post(this)
            .api(api)
            .request(object :
                HttpCallback<HttpData<PanheAirTicketOrderDetailBean>>(this@Air_Older_DetailActivity) {
                override fun onSucceed(result: HttpData<PanheAirTicketOrderDetailBean>?) {
                    AirData = result!!.getData()!!
                    findViewById<TextView>(R.id.tv_phone).setText(AirData.contactMobile)
                    findViewById<TextView>(R.id.tv_older_number).setText(AirData.customerOrderNo)
                    findViewById<TextView>(R.id.tv_older_time).setText(AirData.createTime)
                    // All dialog lists are emptied and show_list is replaced by the fresh order,
                    // so anything SaveChangeData stored on the old flight object is gone.
                    // Rebinding the row refills people_list.
                    Image_product_list.clear()
                    Image_product_list_show.clear()
                    people_list_change.clear()
                    people_list_change_Check.clear()
                    show_list.clear()
                    show_list.add(result.getData()!!)
                    Adapter!!.notifyDataSetChanged()
                    WaitDialog.dismiss()
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    /**
     * Passenger forms for rebooking, rebuilt by FullOptionalDateInfo and passed in the sticky
     * event.
     */
    var ChangePassengerInfoList: MutableList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm> =
        ArrayList<ApplyChangePanheAirTicketApi.PanheChangePassengerInfoForm>()

    /**
     * Closes this screen when a TrainFinshActivityEvent is posted. EventBus delivers it on the
     * main thread in posting order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun TrainFinshActivityEvent(event: TravelActivity.TrainFinshActivityEvent) {
        finish()
    }

    /**
     * Unregisters so that EventBus no longer holds or calls this destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 更新上传裁剪后的图片
     */
    private fun updateCropImage(file: File, postion: Int, type: Int, view: ImageView?) {
        // Adds or replaces a grid entry with the local URI, so the photo shows before its upload
        // finishes.
        idUrl = if (file is FileContentResolver) {
            file.getContentUri()
        } else {
            Uri.fromFile(file)
        }
        // Appending removes the trailing add tile, adds the photo, then adds the tile back unless
        // five entries are reached. For example, one photo plus the tile becomes two photos plus
        // the tile, and four plus the tile become five with no tile.
        if (postion == -1) {
            if (Image_product_list_show.size != 0) {
                if (Image_product_list_show[Image_product_list_show.size - 1] == "") {
                    Image_product_list_show.removeAt(Image_product_list_show.size - 1)
                }
            }
            Image_product_list_show.add(idUrl.toString())
            if (Image_product_list_show.size != 5) {
                Image_product_list_show.add("")
            }
        } else {
            // Replacing keeps the list size and the add tile unchanged.
            Image_product_list_show.removeAt(postion)
            Image_product_list_show.add(postion, idUrl.toString())
        }
        if (Image_product_list_show.indexOf("") == -1) {
            (findViewById<View?>(R.id.tv_fzyzm_sum) as TextView).setText(
                "(" + Image_product_list_show.size + "/5)"
            )
        } else {
            (findViewById<View?>(R.id.tv_fzyzm_sum) as TextView).setText(
                "(" + (Image_product_list_show.size - 1) + "/5)"
            )
        }

        AdapterImageProduct?.notifyDataSetChanged()
    }

    public override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * Opens the screen without an order number or Type extra, though the order fetch reads
         * OlderNo from the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, Air_Older_DetailActivity::class.java))
        }

        /**
         * Entry point that passes the order number and the Type extra that
         * PanheAirTicketOrderDetail reads.
         */
        fun startWithOlderNo(context: Context, olderNo: String, type: Int) {
            val intent = Intent(context, Air_Older_DetailActivity::class.java)
            intent.putExtra("OlderNo", olderNo)
            intent.putExtra("Type", type)
            context.startActivity(intent)
        }
    }
}
