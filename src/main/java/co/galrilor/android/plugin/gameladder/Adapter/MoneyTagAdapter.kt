/*
 * Shows each string in data as a quick-amount tag in a RecyclerView and reports taps to a single
 * listener set from outside. onCreateViewHolder inflates item_money_tag, and onBindViewHolder
 * writes the text and attaches a click handler. Until setOnItemClickListener is called, a tap does
 * nothing.
 */
package co.galrilor.android.plugin.gameladder.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.galrilor.android.plugin.gameladder.R

/**
 * 快捷金额标签的适配器
 */
class MoneyTagAdapter(context: Context, val data: List<String>) : RecyclerView.Adapter<MoneyTagAdapter.ViewHolder>() {

    private val mContext = context

    private var mOnItemClickListener: ((View, RecyclerView.ViewHolder, Int) -> Unit)? = null

    /**
     * 设置标签点击事件
     */
    fun setOnItemClickListener(listener: (view: View, holder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        mOnItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_money_tag, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_money_tag.text = data[position]
        // The position comes from holder.adapterPosition when the tap happens, not from the bound
        // position, so it follows later moves of the item. It is RecyclerView.NO_POSITION when the
        // holder is no longer bound.
        holder.itemView.setOnClickListener { view ->
            mOnItemClickListener?.invoke(view, holder, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_money_tag: TextView = view.findViewById(R.id.tv_money_tag)
    }
}
