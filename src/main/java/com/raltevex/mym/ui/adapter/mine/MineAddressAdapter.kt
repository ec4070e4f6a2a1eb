/*
 * Shows shipping addresses in a vertical RecyclerView, one shipping_address_item row per
 * ShippingAddressBean.RecordsDTO. Each ViewHolder finds its three TextViews lazily, once per
 * holder, and reuses them whenever RecyclerView rebinds it to another position. On bind, it joins
 * the record's address parts into one line, skipping null parts, and shows the contact name and a
 * masked phone number. setDeleteListener stores an OnListener.
 */
package com.raltevex.mym.ui.adapter.mine

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.model.bean.ShippingAddressBean

class MineAddressAdapter(context: Context) : AppAdapter<ShippingAddressBean.RecordsDTO>(context) {

     private var listener: OnListener? = null
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return  LinearLayoutManager(context, RecyclerView.VERTICAL,false)
    }

    fun setDeleteListener(listener: OnListener?){
        this.listener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Binding happens in onBindView, which reads the record for the row through getItem(position).
     */
    inner class ViewHolder : AppViewHolder(R.layout.shipping_address_item) {

       private val tv_address_name by lazy { findViewById<TextView>(R.id.tv_address_name) }

       private val tv_shipping_name by lazy { findViewById<TextView>(R.id.tv_shipping_name) }

       private val tv_shipping_mobile by lazy { findViewById<TextView>(R.id.tv_shipping_mobile) }

        override fun onBindView(position: Int) {
            // Missing parts come back as the string "null" and are left out of the address
            val estate = if(getItem(position).estate.toString() =="null"||getItem(position).estate.toString() =="请选择收货地址"){
                ""
            }else{
                getItem(position).estate.toString()
            }
            val houseNumber = if(getItem(position).houseNumber.toString()=="null"){
                ""
            }else{
                getItem(position).houseNumber.toString()
            }
            val detailedAddress =  if(getItem(position).detailedAddress.toString()=="null"){
                ""
            }else{
                getItem(position).detailedAddress.toString()
            }
            val areaName =  if(getItem(position).areaName.toString()=="null"){
                ""
            }else{
                getItem(position).areaName.toString()
            }
            // Parts are joined in this order: province, city, area, street, detailed address,
            // estate, house number. A null streetName is simply left out, so area A with detail D
            // and no street gives province+city+A+D+estate+house.
            val streetName = if(getItem(position).streetName.toString()=="null"){
                ""+getItem(position).provincName+getItem(position).cityName+areaName+detailedAddress+estate+houseNumber
            }else{
                ""+getItem(position).provincName+getItem(position).cityName+areaName+getItem(position).streetName+detailedAddress+estate+houseNumber
            }

            tv_address_name!!.text = streetName
            tv_shipping_name!!.text = getItem(position).contactName
            // Show only the first three and last four digits of the phone number
            val mobile = getItem(position).contactNumber
            // For 13812345678 this gives 138 and 5678, which are shown as 138****5678.
            val before = mobile?.substring(0, 3)
            val after = mobile?.substring(mobile.length-4,mobile.length)
            tv_shipping_mobile!!.text = "$before****$after"
        }
    }

    /**
     * Callback type accepted by setDeleteListener; it receives an address id as a String.
     */
    interface OnListener{
        fun onDelete(id : String)
    }
}
