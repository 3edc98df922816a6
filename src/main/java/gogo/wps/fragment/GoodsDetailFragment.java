/*
 * Shows a grid of placeholder goods cells and opens the goods list screen when any cell is tapped.
 * initViews builds fifteen identical maps, each with a "goodsname" entry, and hands them to
 * GoodsDetailcellAdapter. The tapped position is not used, so every cell starts the same
 * GoodslistActivity. getDatas only calls the superclass.
 */
package gogo.wps.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import gogo.wps.R;
import gogo.wps.activity.GoodslistActivity;
import gogo.wps.adapter.GoodsDetailcellAdapter;
import gogo.wps.base.BaseFragment;
import gogo.wps.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsDetailFragment extends BaseFragment{
    private NoScrollGridView ngv_goodslist;
    private GoodsDetailcellAdapter goodsDetailcellAdapter;
    /**
     * Rows for the grid adapter, one map per cell, keyed by field name.
     */
    private ArrayList<HashMap<String,String>> list;


    @Override
    protected int contentView() {
        return R.layout.fragment_goodsdetail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ngv_goodslist=(NoScrollGridView)view.findViewById(R.id.ngv_goodslist);
        //适配GridView
        list=new ArrayList<>();
        for(int i=0;i<15;i++){
            HashMap<String,String> map=new HashMap<>();
            map.put("goodsname","面食");
            list.add(map);
        }
        goodsDetailcellAdapter=new GoodsDetailcellAdapter(getActivity(),list);
        ngv_goodslist.setAdapter(goodsDetailcellAdapter);
        //调用商品列表
        ngv_goodslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent carries no extras, so the list screen receives nothing about which
                // cell was tapped.
                Intent intent=new Intent(getActivity(),GoodslistActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void getDatas(Bundle arguments) {
        super.getDatas(arguments);

    }
}
