/*
 * Data-binding mapper for this module. It owns no layouts itself and points the framework to three
 * library mappers for theirs.
 */
package com.lorvonix.batteryindicator;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Nothing is ever put into this map, so each lookup returns 0 and both getDataBinder methods
     * return null before any tag is read.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List collectDependencies() {
        // Capacity 3 matches the three dependent mappers added below.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.lorvonix.tools.DataBinderMapperImpl());
        arrayList.add(new com.lorvonix.tools.ads.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = DataBinderMapperImpl.layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) return null;
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array yields null; otherwise only the first view's tag is checked.
        if (views == null || views.length == 0) return null;
        int localizedLayoutId = DataBinderMapperImpl.layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) return null;
        Object tag = views[0].getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        return null;
    }

}
