/*
 * Binds the information layout's root view. The constructor looks up the tab layout by id once,
 * and setViewModel keeps the view model the screen hands it. The tools DataBinderMapperImpl
 * creates this binding after it checks the layout tag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import app.information.InformationViewModel;

/**
 * What data binding generates from activity_information.xml, written by hand: the tab layout and
 * the viewModel variable.
 */
public class ActivityInformationBinding extends ViewDataBinding {
    public final TabLayout tabLayout;
    private InformationViewModel mViewModel;

    public ActivityInformationBinding(View root) {
        super(root);
        tabLayout = root.findViewById(app.battery.R.id.tabLayout);
    }

    public void setViewModel(InformationViewModel viewModel) {
        mViewModel = viewModel;
    }
}
