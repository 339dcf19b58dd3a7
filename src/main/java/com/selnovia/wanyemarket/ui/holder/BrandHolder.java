/*
 * Shows one brand group: its name in a text view and its items in a grid, with a new grid adapter
 * made on every bind.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.ui.adapter.BrandGridAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;

public class BrandHolder extends RecyclerView.ViewHolder{
    Context context;
    TextView                 brandName;
    MyGridView               brandGrid;

    public BrandHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        brandName = (TextView) itemView.findViewById(R.id.textView1);
        brandGrid = (MyGridView) itemView.findViewById(R.id.gridView1);
    }

    public void bind(Brand brand){
        brandName.setText(brand.getName());
        // A new adapter each bind keeps a reused holder from showing the previous group's items.
        BrandGridAdapter adapter = new BrandGridAdapter(context, brand.getBrands());
        brandGrid.setAdapter(adapter);
    }
}
