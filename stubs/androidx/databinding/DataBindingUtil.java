// Stands for androidx.databinding.DataBindingUtil (databinding-runtime, not served):
// setContentView, which binds the layout through the app's mapper and the mappers it depends on.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** Sets the activity's content view and returns the binding of the layout's root view. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last added child is bound, as a single root; the library's setContentView binds
        // all added children as an array when the layout adds more than one.
        View root = content.getChildAt(content.getChildCount() - 1);
        List<DataBinderMapper> mappers = new ArrayList<>();
        addMapper(new com.lorvonix.batteryindicator.DataBinderMapperImpl(), mappers);
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) return (T) binding;
        }
        return null;
    }

    /** Adds the mapper, once per class, then the mappers it depends on. */
    private static void addMapper(DataBinderMapper mapper, List<DataBinderMapper> mappers) {
        for (DataBinderMapper added : mappers) {
            if (added.getClass() == mapper.getClass()) return;
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency, mappers);
        }
    }
}
