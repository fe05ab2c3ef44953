/*
 * Binds a list of RechageBean products to item_rechage_product rows, each showing name, sale price
 * and price. The list is held by reference and replaced whole by updateData, which redraws every
 * row. getItemCount reads the list's size, so a null list is not allowed. A row tap goes to the
 * optional listener with the holder's current adapter position, not the position it was bound at.
 */
package com.wellano.applet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellano.applet.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

/**
 * Grid of membership products: each item shows the product's name, sale price and price, and a
 * tap on it reports its position.
 */
public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private List<RechageBean> list;
    private OnItemClickListener onItemClickListener;

    public RechageProductDataAdapter(Context context, List<RechageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateData(List<RechageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rechage_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RechageBean rechageBean = list.get(position);
        holder.name.setText(rechageBean.getProductName());
        // Prices are shown as the stored text with ¥ in front, with no formatting: salePrice
        // "68.00" shows ¥68.00.
        holder.salePrice.setText("¥" + rechageBean.getSalePrice());
        holder.price.setText("¥" + rechageBean.getPrice());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // After updateData and before the next layout, getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1), so a tap on a stale row passes -1 and the
                // listener has to ignore it.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name, salePrice, price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_product_name);
            salePrice = itemView.findViewById(R.id.item_sale_price);
            price = itemView.findViewById(R.id.item_price);
        }
    }
}
