/*
 * Maps a layout id and a root view to a binding. Only activity_information is known, and its root
 * must carry the tag "layout/activity_information_0".
 */
package com.lorvonix.tools;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityInformationBinding;

/**
 * What data binding generates for the tools module, written by hand: its one layout is
 * activity_information.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout gives null, meaning this mapper has no binding for it.
        if (layoutId != app.battery.R.layout.activity_information) return null;
        Object tag = view.getTag();
        // For the known layout, a missing or different tag throws instead of returning null.
        if (tag == null) throw new RuntimeException("view must have a tag");
        if ("layout/activity_information_0".equals(tag)) return new ActivityInformationBinding(view);
        throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only <merge> layouts bind several root views; activity_information has one root.
        return null;
    }
}
