/*
 * Supplies the rows of a saved-account list, each showing the account's mobile number, a formatted
 * login time and a delete icon. Tapping delete opens a confirmation dialog. Confirming removes the
 * entry from the caller's list in memory, starts a background delete in HistoryAccountDB, notifies
 * the optional listener and refreshes the list. Rows are recycled by storing each row's binding in
 * its root view's tag.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.privetec.sdk.combo.utils.LogUtils
import com.privetec.sdk.combo.view.AlertDialog
import com.privetec.sdk.core.utils.getStringById
import com.privetec.sdk.core.utils.safelyShow
import com.privetec.sdk.seayooaccount.R
import com.privetec.sdk.seayooaccount.databinding.PrivetecAccountHistoryAccountOptionsItemBinding
import com.privetec.sdk.seayooaccount.entity.HistoryAccount
import com.privetec.sdk.seayooaccount.utils.HistoryAccountDB
import com.privetec.sdk.seayooaccount.utils.LoginTimeFormatter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list is the caller's own MutableList and is changed in place on delete, so the caller sees
 * the removal too.
 */
internal class HistoryAccountAdapter(
    private val context: Context,
    private val list: MutableList<HistoryAccount>,
    private val listener: OnHistoryAccountListener? = null
) : BaseAdapter() {
    companion object {
        const val TAG = "AccountAdapter# "
    }

    /**
     * Only the right button changes data; the left button just logs.
     */
    private fun showWarmingDialog(accountInfo: HistoryAccount) {
        AlertDialog(context)
            .setContentText(
                getStringById(R.string.combo_login_delete_credential_dialog_text),
                Gravity.CENTER
            ).setLeftButtonText(
                getStringById(R.string.combo_cancel_button),
                object :
                    AlertDialog.AlertDialogLeftListener {
                    override fun onLeftClickListener() {
                        LogUtils.debug({ TAG }, { "onCancelListener call" })
                    }
                }).setRightButtonText(
                getStringById(R.string.combo_delete_button),
                object :
                    AlertDialog.AlertDialogRightListener {
                    override fun onRightClickListener() {
                        // remove drops the first element equal to accountInfo and does nothing if
                        // none is found. The in-memory removal happens at once, but the database
                        // delete runs later on the IO dispatcher in a new scope not tied to any
                        // lifecycle, so the listener and notifyDataSetChanged fire before the row
                        // is gone from storage.
                        list.remove(accountInfo)
                        // TODO 需要讨论一下何时删除数据库数据，因为删库之后如无法 remove外部的数据，则 会导致数据源不一致
                        CoroutineScope(Dispatchers.IO).launch {
                            val db = HistoryAccountDB()
                            db.delete(accountInfo)
                        }
                        listener?.onHistoryAccountDeleted()
                        notifyDataSetChanged()
                    }
                })
            .safelyShow()

    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    /**
     * The id is the row position, so every item after a deleted row gets a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: PrivetecAccountHistoryAccountOptionsItemBinding
        if (convertView == null) {
            view = PrivetecAccountHistoryAccountOptionsItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        } else {
            // A recycled row carries its binding in the root tag, set at the end of this method,
            // so it is reused without inflating again.
            view = (convertView.tag as PrivetecAccountHistoryAccountOptionsItemBinding)
        }
        val accountInfo = list[position]
        // 设置数据
        view.tvPhone.text = accountInfo.mobile
        view.tvTime.text = LoginTimeFormatter.formatLoginTime(accountInfo)
        //设置点击事件
        view.privetecAccountSsrlIvDelete.setOnClickListener {
            showWarmingDialog(accountInfo)
        }

        // Setting the tag on every returned view is what makes the convertView branch above valid.
        view.root.tag = view
        return view.root
    }

    /**
     * As a fun interface, it can be passed as a lambda.
     */
    fun interface OnHistoryAccountListener {
        fun onHistoryAccountDeleted()
    }
}
